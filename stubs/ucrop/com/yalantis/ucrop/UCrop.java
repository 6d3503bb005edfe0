/*
 * Holds only constants, while uCrop's own UCrop also offers the of, start and getOutput helpers.
 */
package com.yalantis.ucrop;

/**
 * Stand-in for the uCrop library (only a build on the old support library is served): the request
 * code and the extra names that the app's callers put on the Intent that starts UCropActivity.
 * The names are the ones the app also writes out in full.
 */
public final class UCrop {
    public static final int REQUEST_CROP = 69;

    public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    public static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";
    public static final String EXTRA_MAX_SIZE_X = "com.yalantis.ucrop.MaxSizeX";
    public static final String EXTRA_MAX_SIZE_Y = "com.yalantis.ucrop.MaxSizeY";
}
