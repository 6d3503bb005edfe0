/*
 * Runs a screen where the current user picks a background for a preview of their own entry, which
 * shows their name, status and picture. The constructor builds a static upload path from
 * ChatRegistry. onCreate then applies the locale, binds the views and styles them by userType. It
 * also sets the stored background, calls ImageLoader.loadInto for each of the 103 back tiles and
 * 54 backo tiles, and wires every listener before applying the theme colours. A back tile writes
 * its result to the static chosenBackground. The preview's popup starts an image picker, and
 * onActivityResult passes the picked image through startCrop to uCrop, then decodes the crop into
 * croppedBitmap and the preview. Save hands imagePath and croppedBitmap to ImageShareTask once,
 * guarded by sharing, while back, cancel and closeScreen all leave through superOnBackPressed.
 */
package com.soldeza.chat;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.imageview.ShapeableImageView;
import com.soldeza.chat.view.StrokedTextView;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import util.StringBuilderHelper;
import strings.StringDecoder;
import images.ImageLoader;
import app.chat.ui.ChatRegistry;
import app.chat.ui.ArgChecker;
import app.lobby.ImageShareTask;
import app.chat.ui2.UsersAdapter;
import app.chat.ui2.ViewBackgroundCallback;
import app.chat.settings.RoomUser;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class prvimg extends AppCompatActivity {
    /**
     * Request code for the chooser started from the popup's upload entry. onActivityResult
     * compares it with the returned requestCode to send a picked image on to startCrop. It has to
     * differ from CROP_IMAGE_REQUEST, or a finished crop would be taken for a fresh pick and
     * cropped again.
     */
    private static final int PICK_IMAGE_REQUEST = 100;
    /**
     * Request code sent with the uCrop intent in startCrop. onActivityResult uses it to choose the
     * branch that reads the output URI and decodes the crop. The two codes, 100 and 69, keep the
     * pick and crop results apart.
     */
    private static final int CROP_IMAGE_REQUEST = 69;
    /**
     * Root view found by R.id.lolo. applyThemeColors paints it with the theme's background colour,
     * so it must be bound before that call runs.
     */
    public View contentView;
    /**
     * Top bar coloured by applyThemeColors from the theme's toolbar colour.
     */
    public RelativeLayout toolbar;
    /**
     * Bound in onCreate. Save starts the upload, cancel leaves the screen, and delete, found by
     * R.id.img_delet, resets chosenBackground.
     */
    public Button saveButton, cancelButton, deleteButton;
    /**
     * Shows currentUser.name. For userType 3 and 5, onCreate changes its text colour and outline
     * stroke, and for 5 it also sets bold weight.
     */
    public StrokedTextView usernameText;
    public StrokedTextView stateText;
    /**
     * The user's round picture. onCreate sets its ring colour from the role and its image from
     * myProfile.imageUrl, or from the built-in drawable when that URL is null or empty.
     */
    public ShapeableImageView userImage;
    /**
     * Preview whose background shows the current choice. At start it shows the stored background;
     * afterwards a tile tap hands it to applyBackground and a finished crop replaces its
     * background. Tapping it opens the upload popup.
     */
    public RelativeLayout previewLayout;
    /**
     * onCreate makes uuLayout visible for userType 5 and uuoLayout for userType 3. For any other
     * type both keep the visibility given by the layout file.
     */
    public LinearLayout uuLayout, uuoLayout;
    /**
     * Follow the same rule as the layouts above: kikiScroll is made visible for userType 5 and
     * kikioScroll for userType 3.
     */
    public ScrollView kikiScroll, kikioScroll;
    /**
     * The back tiles, each a separate field. Adding one means a new field, a findViewById, a
     * loadInto call and a listener, all with matching numbers, because nothing loops over them.
     */
    public ImageView back1, back2, back3, back4, back5, back6, back7, back8, back9, back10,
            back11, back12, back13, back14, back15, back16, back17, back18, back19, back20,
            back21, back22, back23, back24, back25, back26, back27, back28, back29, back30,
            back31, back32, back33, back34, back35, back36, back37, back38, back39, back40,
            back41, back42, back43, back44, back45, back46, back47, back48, back49, back50;
    public ImageView back51, back52, back53, back54, back55, back56, back57, back58, back59, back60,
            back61, back62, back63, back64, back65, back66, back67, back68, back69, back70,
            back71, back72, back73, back74, back75, back76, back77, back78, back79, back80,
            back81, back82, back83, back84, back85, back86, back87, back88, back89, back90,
            back91, back92, back93, back94, back95, back96, back97, back98, back99, back100,
            back101, back102, back103;
    /**
     * The backo tiles. Each gets an image through ImageLoader.loadInto and a new instance of its
     * own listener class. Unlike the back tiles, their taps assign nothing in this class.
     */
    public ImageView backo1, backo2, backo3, backo4, backo5, backo6, backo7, backo8, backo9, backo10,
            backo11, backo12, backo13, backo14, backo15, backo16, backo17, backo18, backo19, backo20,
            backo21, backo22, backo23, backo24, backo25, backo26, backo27, backo28, backo29, backo30,
            backo31, backo32, backo33, backo34, backo35, backo36, backo37, backo38, backo39, backo40,
            backo41, backo42, backo43, backo44, backo45, backo46, backo47, backo48, backo49, backo50,
            backo51, backo52, backo53, backo54;
    /**
     * Image found by R.id.clr_type1. onCreate requests one id into it for every user, then a
     * second, different id for userType 3 or 5, so for those types two loads target the same view.
     */
    public ImageView colorImgType;
    /**
     * Sets up the whole screen in one pass: locale, layout, view binding, role styling, tile
     * images, the stored background, listeners and theme colours. Nearly every step reads static
     * state in ChatRegistry (currentUser, myProfile, roomSettings). A null there, or an unparsable
     * colour or userType string, throws out of onCreate and the activity fails to start.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so that the resources used during inflation already carry the
        // chosen locale. Called after inflation, it would leave the layout's text in the previous
        // language.
        applyLocale();
        setContentView(R.layout.activity_prvimg);

        // This and the bindings below must happen before applyThemeColors and the listeners use
        // these fields. findViewById returns null for an id that activity_prvimg lacks, and the
        // first call on that field then throws.
        contentView = findViewById(R.id.lolo);


        toolbar = findViewById(R.id.toolbar);
        saveButton = findViewById(R.id.save);
        cancelButton = findViewById(R.id.cancel);
        deleteButton = findViewById(R.id.img_delet);
        usernameText = findViewById(R.id.username);
        stateText =  findViewById(R.id.txt_state);
        userImage = findViewById(R.id.user_image10);

        // The preview is found by R.id.users_list_view. Later steps set its background, attach the
        // popup listener to it and hand it to every back tile's applyBackground call.
        previewLayout = findViewById(R.id.users_list_view);
        uuLayout = findViewById(R.id.uu);
        uuoLayout = findViewById(R.id.uuo);
        RelativeLayout backList = findViewById(R.id.back_list);
        colorImgType = findViewById(R.id.clr_type1);
        kikiScroll = findViewById(R.id.kiki);
        kikioScroll = findViewById(R.id.kikio);
        // Kept local because only the listener set further down uses it.
        ImageView backButton = findViewById(R.id.back);
        back1 = findViewById(R.id.back1);

        back2 = findViewById(R.id.back2);
        back3 = findViewById(R.id.back3);
        back4 = findViewById(R.id.back4);
        back5 = findViewById(R.id.back5);

        back6 = findViewById(R.id.back6);
        back7 = findViewById(R.id.back7);
        back8 = findViewById(R.id.back8);

        back9 = findViewById(R.id.back9);

        back10 = findViewById(R.id.back10);
        back11 = findViewById(R.id.back11);
        back12 = findViewById(R.id.back12);
        back13 = findViewById(R.id.back13);
        back14 = findViewById(R.id.back14);
        back15 = findViewById(R.id.back15);
        back16 = findViewById(R.id.back16);

        back17 = findViewById(R.id.back17);
        back18 = findViewById(R.id.back18);
        back19 = findViewById(R.id.back19);

        back20 = findViewById(R.id.back20);

        back21 = findViewById(R.id.back21);

        back22 = findViewById(R.id.back22);
        back23 = findViewById(R.id.back23);
        back24 = findViewById(R.id.back24);

        back25 = findViewById(R.id.back25);
        back26 = findViewById(R.id.back26);

        back27 = findViewById(R.id.back27);

        back28 = findViewById(R.id.back28);
        back29 = findViewById(R.id.back29);
        back30 = findViewById(R.id.back30);

        back31 = findViewById(R.id.back31);
        back32 = findViewById(R.id.back32);

        back33 = findViewById(R.id.back33);
        back34 = findViewById(R.id.back34);

        back35 = findViewById(R.id.back35);
        back36 = findViewById(R.id.back36);
        back37 = findViewById(R.id.back37);
        back38 = findViewById(R.id.back38);
        back39 = findViewById(R.id.back39);
        back40 = findViewById(R.id.back40);

        back41 = findViewById(R.id.back41);
        back42 = findViewById(R.id.back42);
        back43 = findViewById(R.id.back43);
        back44 = findViewById(R.id.back44);

        back45 = findViewById(R.id.back45);
        back46 = findViewById(R.id.back46);
        back47 = findViewById(R.id.back47);
        back48 = findViewById(R.id.back48);

        back49 = findViewById(R.id.back49);
        back50 = findViewById(R.id.back50);
        back51 = findViewById(R.id.back51);
        back52 = findViewById(R.id.back52);

        back53 = findViewById(R.id.back53);
        back54 = findViewById(R.id.back54);
        back55 = findViewById(R.id.back55);
        back56 = findViewById(R.id.back56);

        back57 = findViewById(R.id.back57);
        back58 = findViewById(R.id.back58);
        back59 = findViewById(R.id.back59);
        back60 = findViewById(R.id.back60);

        back61 = findViewById(R.id.back61);
        back62 = findViewById(R.id.back62);
        back63 = findViewById(R.id.back63);
        back64 = findViewById(R.id.back64);

        back65 = findViewById(R.id.back65);
        back66 = findViewById(R.id.back66);
        back67 = findViewById(R.id.back67);
        back68 = findViewById(R.id.back68);

        back69 = findViewById(R.id.back69);
        back70 = findViewById(R.id.back70);
        back71 = findViewById(R.id.back71);
        back72 = findViewById(R.id.back72);

        back73 = findViewById(R.id.back73);
        back74 = findViewById(R.id.back74);
        back75 = findViewById(R.id.back75);
        back76 = findViewById(R.id.back76);

        back77 = findViewById(R.id.back77);
        back78 = findViewById(R.id.back78);
        back79 = findViewById(R.id.back79);
        back80 = findViewById(R.id.back80);

        back81 = findViewById(R.id.back81);
        back82 = findViewById(R.id.back82);
        back83 = findViewById(R.id.back83);
        back84 = findViewById(R.id.back84);

        back85 = findViewById(R.id.back85);
        back86 = findViewById(R.id.back86);
        back87 = findViewById(R.id.back87);
        back88 = findViewById(R.id.back88);

        back89 = findViewById(R.id.back89);
        back90 = findViewById(R.id.back90);
        back91 = findViewById(R.id.back91);
        back92 = findViewById(R.id.back92);

        back93 = findViewById(R.id.back93);
        back94 = findViewById(R.id.back94);
        back95 = findViewById(R.id.back95);
        back96 = findViewById(R.id.back96);

        back97 = findViewById(R.id.back97);
        back98 = findViewById(R.id.back98);
        back99 = findViewById(R.id.back99);
        back100 = findViewById(R.id.back100);

        back101 = findViewById(R.id.back101);
        back102 = findViewById(R.id.back102);
        back103 = findViewById(R.id.back103);

        backo1 = findViewById(R.id.backo1);
        backo2 = findViewById(R.id.backo2);
        backo3 = findViewById(R.id.backo3);
        backo4 = findViewById(R.id.backo4);
        backo5 = findViewById(R.id.backo5);
        backo6 = findViewById(R.id.backo6);
        backo7 = findViewById(R.id.backo7);

        backo8 = findViewById(R.id.backo8);
        backo9 = findViewById(R.id.backo9);
        backo10 = findViewById(R.id.backo10);
        backo11 = findViewById(R.id.backo11);
        backo12 = findViewById(R.id.backo12);
        backo13 = findViewById(R.id.backo13);
        backo14 = findViewById(R.id.backo14);

        backo15 = findViewById(R.id.backo15);
        backo16 = findViewById(R.id.backo16);
        backo17 = findViewById(R.id.backo17);
        backo18 = findViewById(R.id.backo18);
        backo19 = findViewById(R.id.backo19);
        backo20 = findViewById(R.id.backo20);
        backo21 = findViewById(R.id.backo21);

        backo22 = findViewById(R.id.backo22);
        backo23 = findViewById(R.id.backo23);
        backo24 = findViewById(R.id.backo24);
        backo25 = findViewById(R.id.backo25);
        backo26 = findViewById(R.id.backo26);
        backo27 = findViewById(R.id.backo27);
        backo28 = findViewById(R.id.backo28);

        backo29 = findViewById(R.id.backo29);
        backo30 = findViewById(R.id.backo30);
        backo31 = findViewById(R.id.backo31);
        backo32 = findViewById(R.id.backo32);
        backo33 = findViewById(R.id.backo33);
        backo34 = findViewById(R.id.backo34);
        backo35 = findViewById(R.id.backo35);

        backo36 = findViewById(R.id.backo36);
        backo37 = findViewById(R.id.backo37);
        backo38 = findViewById(R.id.backo38);
        backo39 = findViewById(R.id.backo39);
        backo40 = findViewById(R.id.backo40);
        backo41 = findViewById(R.id.backo41);
        backo42 = findViewById(R.id.backo42);

        backo43 = findViewById(R.id.backo43);
        backo44 = findViewById(R.id.backo44);
        backo45 = findViewById(R.id.backo45);
        backo46 = findViewById(R.id.backo46);
        backo47 = findViewById(R.id.backo47);
        backo48 = findViewById(R.id.backo48);
        backo49 = findViewById(R.id.backo49);

        backo50 = findViewById(R.id.backo50);
        backo51 = findViewById(R.id.backo51);
        backo52 = findViewById(R.id.backo52);
        backo53 = findViewById(R.id.backo53);
        backo54 = findViewById(R.id.backo54);

        // Each tap inflates a new popup view and a new PopupWindow, so no earlier popup is reused
        // and the upload entry starts visible again each time.
        previewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Inflated without a parent, so the root's layout parameters in profile_popup are
                // not applied and the PopupWindow's WRAP_CONTENT size decides.
                View popupView = getLayoutInflater().inflate(R.layout.profile_popup, null);
                // The last argument makes the popup focusable. Together with outside touches
                // enabled on the next line, a tap outside it dismisses it.
                PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setOutsideTouchable(true);

                // Set the popup window to be displayed in the center of the screen
                popupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
                // Set up the upload button click listener
                TextView uploadOption = popupView.findViewById(R.id.upload_photo);
                // The delete entry is hidden here, so of the two entries the user sees only
                // upload, whose label comes from a decoded string.
                TextView deleteOption = popupView.findViewById(R.id.delete_picture);
                deleteOption.setVisibility(View.GONE);
                uploadOption.setText(StringDecoder.decode(-149544437755335L));
                // Upload builds a chooser around a typed intent, offers galleryIntent as an extra
                // choice, and starts it under PICK_IMAGE_REQUEST so the picked URI comes back to
                // onActivityResult.
                uploadOption.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {

                        // Primary intent: its action and MIME type both come from decoded strings,
                        // and createChooser wraps it below.
                        Intent intent = new Intent(StringDecoder.decode(-149037631614407L));
                        intent.setType(StringDecoder.decode(-149166480633287L));

                        // Second intent aimed at MediaStore's external images URI, with its own
                        // decoded action and type. It is not started on its own but offered inside
                        // the chooser.
                        Intent galleryIntent = new Intent(StringDecoder.decode(-149132120894919L), MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        galleryIntent.setType(StringDecoder.decode(-149840790498759L));

                        // The chooser title is a decoded string. Whichever app the user picks, its
                        // result is delivered under PICK_IMAGE_REQUEST.
                        Intent chooserIntent = Intent.createChooser(intent, StringDecoder.decode(-149943869713863L));

                        // galleryIntent goes into a one-element Intent array under a decoded extra
                        // name, so the chooser can list it next to the targets that match intent.
                        chooserIntent.putExtra(StringDecoder.decode(-149892330106311L), new Intent[]{galleryIntent});
                        // This extra is set after galleryIntent was placed in the array. The array
                        // holds that same Intent object, so the extra is already on it when the
                        // chooser starts a few lines later.
                        galleryIntent.putExtra(StringDecoder.decode(-149595977362887L), true);


                        startActivityForResult(chooserIntent, PICK_IMAGE_REQUEST);
                        // Only the upload entry is hidden after the picker starts; the popup
                        // itself stays until dismissed. Tapping the preview again builds a fresh
                        // popup with the entry shown.
                        uploadOption.setVisibility(View.GONE);
                    }
                });
            }
        });

        // The ring colour comes from UsersAdapter.getColorCode applied to role. An unparsable
        // colour code throws here.
        userImage.setStrokeColor((ColorStateList.valueOf(Color.parseColor(UsersAdapter.getColorCode(ChatRegistry.currentUser.role)))));
        // First load into colorImgType, made for every user before the userType checks below.
        ImageLoader.loadInto(-161729259974087L,this,colorImgType);
        // userType is parsed as an integer here and again in the next check. A value that is not a
        // number throws NumberFormatException and onCreate stops. For type 3 the name gets new
        // text and outline colours with a 2.0 stroke, the preview is hidden, and uuoLayout with
        // its kikio scroll is shown.
        if(Integer.parseInt(ChatRegistry.currentUser.userType)==3){
            usernameText.setTextColor(Color.parseColor(StringDecoder.decode(-161797979450823L)));
            usernameText.setStroke(2.0f,Color.parseColor(StringDecoder.decode(-161901058665927L)));
            // With previewLayout gone, a type 3 user has no way to reach the upload popup attached
            // to it. The background set on it later is also not on screen.
            previewLayout.setVisibility(View.GONE);
            ImageLoader.loadInto(-161866698927559L,this,colorImgType);
            uuoLayout.setVisibility(View.VISIBLE);
            kikioScroll.setVisibility(View.VISIBLE);
        }
        // Type 5 colours both the name and the status, makes the name bold and the status normal
        // weight, and shows uuLayout with its kiki scroll. The preview stays visible.
        if(Integer.parseInt(ChatRegistry.currentUser.userType)==5){
            usernameText.setTextColor(Color.parseColor(StringDecoder.decode(-162489469185479L)));
            usernameText.setStroke(2.0f,Color.parseColor(StringDecoder.decode(-162455109447111L)));
            // A null typeface keeps the view's default family and applies only the bold style.
            usernameText.setTypeface(null, Typeface.BOLD);
            stateText.setTextColor(Color.parseColor(StringDecoder.decode(-162558188662215L)));
            stateText.setTypeface(null,Typeface.NORMAL);
            ImageLoader.loadInto(-162523828923847L,this,colorImgType);
            uuLayout.setVisibility(View.VISIBLE);
            kikiScroll.setVisibility(View.VISIBLE);
        }
        // Each id pairs with one tile only by its place in these calls. Moving a call changes
        // which tile shows which image, since nothing ties the id to the tile's number.
        ImageLoader.loadInto(-162605433302471L,this,back1);
        ImageLoader.loadInto(-162244656049607L,this,back2);
        ImageLoader.loadInto(-162296195657159L,this,back3);
        ImageLoader.loadInto(-162347735264711L,this,back4);
        ImageLoader.loadInto(-162399274872263L,this,back5);
        ImageLoader.loadInto(-163138009247175L,this,back6);
        ImageLoader.loadInto(-163189548854727L,this,back7);
        ImageLoader.loadInto(-163241088462279L,this,back8);

        ImageLoader.loadInto(-162742872255943L,this,back9);
        ImageLoader.loadInto(-162931850816967L,this,back10);
        ImageLoader.loadInto(-162979095457223L,this,back11);
        ImageLoader.loadInto(-163576095911367L,this,back12);

        ImageLoader.loadInto(-163623340551623L,this,back13);
        ImageLoader.loadInto(-163808024145351L,this,back14);
        ImageLoader.loadInto(-163305512971719L,this,back15);
        ImageLoader.loadInto(-163352757611975L,this,back16);

        ImageLoader.loadInto(-163537441205703L,this,back17);
        ImageLoader.loadInto(-164134441659847L,this,back18);
        ImageLoader.loadInto(-164181686300103L,this,back19);
        ImageLoader.loadInto(-164366369893831L,this,back20);

        ImageLoader.loadInto(-163863858720199L,this,back21);
        ImageLoader.loadInto(-163911103360455L,this,back22);
        ImageLoader.loadInto(-164095786954183L,this,back23);
        ImageLoader.loadInto(-164692787408327L,this,back24);
        ImageLoader.loadInto(-164740032048583L,this,back25);
        ImageLoader.loadInto(-164924715642311L,this,back26);

        ImageLoader.loadInto(-164422204468679L,this,back27);
        ImageLoader.loadInto(-164469449108935L,this,back28);
        ImageLoader.loadInto(-164516693749191L,this,back29);
        ImageLoader.loadInto(-165251133156807L,this,back30);

        ImageLoader.loadInto(-165298377797063L,this,back31);
        ImageLoader.loadInto(-165345622437319L,this,back32);
        ImageLoader.loadInto(-164980550217159L,this,back33);
        ImageLoader.loadInto(-165027794857415L,this,back34);

        ImageLoader.loadInto(-165075039497671L,this,back35);
        ImageLoader.loadInto(-165809478905287L,this,back36);
        ImageLoader.loadInto(-165856723545543L,this,back37);
        ImageLoader.loadInto(-165903968185799L,this,back38);
        ImageLoader.loadInto(-165538895965639L,this,back39);
        ImageLoader.loadInto(-165586140605895L,this,back40);

        ImageLoader.loadInto(-165633385246151L,this,back41);
        ImageLoader.loadInto(-166367824653767L,this,back42);
        ImageLoader.loadInto(-166415069294023L,this,back43);
        ImageLoader.loadInto(-166462313934279L,this,back44);

        ImageLoader.loadInto(-166509558574535L,this,back45);
        ImageLoader.loadInto(-166144486354375L,this,back46);
        ImageLoader.loadInto(-166191730994631L,this,back47);
        ImageLoader.loadInto(-166238975634887L,this,back48);

        ImageLoader.loadInto(-166973415042503L,this,back49);
        ImageLoader.loadInto(-167020659682759L,this,back50);
        ImageLoader.loadInto(-167067904323015L,this,back51);
        ImageLoader.loadInto(-166702832102855L,this,back52);

        ImageLoader.loadInto(-166750076743111L,this,back53);
        ImageLoader.loadInto(-166797321383367L,this,back54);
        ImageLoader.loadInto(-167531760790983L,this,back55);
        ImageLoader.loadInto(-167579005431239L,this,back56);

        ImageLoader.loadInto(-167626250071495L,this,back57);
        ImageLoader.loadInto(-167261177851335L,this,back58);
        ImageLoader.loadInto(-167308422491591L,this,back59);
        ImageLoader.loadInto(-167355667131847L,this,back60);

        ImageLoader.loadInto(-167952667585991L,this,back61);
        ImageLoader.loadInto(-168137351179719L,this,back62);
        ImageLoader.loadInto(-168184595819975L,this,back63);

        ImageLoader.loadInto(-167682084646343L,this,back64);

        ImageLoader.loadInto(-167866768240071L,this,back65);
        ImageLoader.loadInto(-167914012880327L,this,back66);
        ImageLoader.loadInto(-168511013334471L,this,back67);

        ImageLoader.loadInto(-168695696928199L,this,back68);
        ImageLoader.loadInto(-168742941568455L,this,back69);
        ImageLoader.loadInto(-168240430394823L,this,back70);

        ImageLoader.loadInto(-168425113988551L,this,back71);

        ImageLoader.loadInto(-168472358628807L,this,back72);
        ImageLoader.loadInto(-169069359082951L,this,back73);

        ImageLoader.loadInto(-169254042676679L,this,back74);
        ImageLoader.loadInto(-169301287316935L,this,back75);

        ImageLoader.loadInto(-168798776143303L,this,back76);
        ImageLoader.loadInto(-168846020783559L,this,back77);

        ImageLoader.loadInto(-169030704377287L,this,back78);

        ImageLoader.loadInto(-169627704831431L,this,back79);
        ImageLoader.loadInto(-169674949471687L,this,back80);
        ImageLoader.loadInto(-169859633065415L,this,back81);

        ImageLoader.loadInto(-169357121891783L,this,back82);

        ImageLoader.loadInto(-169404366532039L,this,back83);

        ImageLoader.loadInto(-169589050125767L,this,back84);

        ImageLoader.loadInto(-170186050579911L,this,back85);
        ImageLoader.loadInto(-170233295220167L,this,back86);
        ImageLoader.loadInto(-170417978813895L,this,back87);

        ImageLoader.loadInto(-169915467640263L,this,back88);
        ImageLoader.loadInto(-169962712280519L,this,back89);
        ImageLoader.loadInto(-170147395874247L,this,back90);

        ImageLoader.loadInto(-170744396328391L,this,back91);
        ImageLoader.loadInto(-170791640968647L,this,back92);
        ImageLoader.loadInto(-170838885608903L,this,back93);

        ImageLoader.loadInto(-170473813388743L,this,back94);

        ImageLoader.loadInto(-170521058028999L,this,back95);
        ImageLoader.loadInto(-170568302669255L,this,back96);

        ImageLoader.loadInto(-171302742076871L,this,back97);
        ImageLoader.loadInto(-171349986717127L,this,back98);

        ImageLoader.loadInto(-171397231357383L,this,back99);
        ImageLoader.loadInto(-171032159137223L,this,back100);

        ImageLoader.loadInto(-171075108810183L,this,back101);
        ImageLoader.loadInto(-171118058483143L,this,back102);

        ImageLoader.loadInto(-171848202923463L,this,back103);
        // The backo tiles are loaded the same way right after back103, each with its own id.
        ImageLoader.loadInto(-171891152596423L,this,backo1);
        ImageLoader.loadInto(-172062951288263L,this,backo2);
        ImageLoader.loadInto(-171547555212743L,this,backo3);
        ImageLoader.loadInto(-171719353904583L,this,backo4);
        ImageLoader.loadInto(-171753713642951L,this,backo5);

        ImageLoader.loadInto(-172475268148679L,this,backo6);
        ImageLoader.loadInto(-172509627887047L,this,backo7);
        ImageLoader.loadInto(-172131670764999L,this,backo8);
        ImageLoader.loadInto(-172166030503367L,this,backo9);
        ImageLoader.loadInto(-172337829195207L,this,backo10);

        ImageLoader.loadInto(-172917649780167L,this,backo11);
        ImageLoader.loadInto(-173085153504711L,this,backo12);
        ImageLoader.loadInto(-173115218275783L,this,backo13);

        ImageLoader.loadInto(-172732966186439L,this,backo14);
        ImageLoader.loadInto(-172763030957511L,this,backo15);
        ImageLoader.loadInto(-173480290495943L,this,backo16);

        ImageLoader.loadInto(-173647794220487L,this,backo17);
        ImageLoader.loadInto(-173677858991559L,this,backo18);
        ImageLoader.loadInto(-173295606902215L,this,backo19);

        ImageLoader.loadInto(-173325671673287L,this,backo20);
        ImageLoader.loadInto(-174042931211719L,this,backo21);
        ImageLoader.loadInto(-174072995982791L,this,backo22);
        ImageLoader.loadInto(-174240499707335L,this,backo23);

        ImageLoader.loadInto(-173858247617991L,this,backo24);
        ImageLoader.loadInto(-173888312389063L,this,backo25);
        ImageLoader.loadInto(-174605571927495L,this,backo26);
        ImageLoader.loadInto(-174635636698567L,this,backo27);

        ImageLoader.loadInto(-174803140423111L,this,backo28);
        ImageLoader.loadInto(-174283449380295L,this,backo29);
        ImageLoader.loadInto(-174450953104839L,this,backo30);
        ImageLoader.loadInto(-174481017875911L,this,backo31);

        ImageLoader.loadInto(-175198277414343L,this,backo32);
        ImageLoader.loadInto(-175365781138887L,this,backo33);
        ImageLoader.loadInto(-174846090096071L,this,backo34);
        ImageLoader.loadInto(-175013593820615L,this,backo35);

        ImageLoader.loadInto(-175043658591687L,this,backo36);
        ImageLoader.loadInto(-175760918130119L,this,backo37);
        ImageLoader.loadInto(-175790982901191L,this,backo38);
        ImageLoader.loadInto(-175408730811847L,this,backo39);


        ImageLoader.loadInto(-175576234536391L,this,backo40);
        ImageLoader.loadInto(-175606299307463L,this,backo41);
        ImageLoader.loadInto(-176323558845895L,this,backo42);
        ImageLoader.loadInto(-176353623616967L,this,backo43);


        ImageLoader.loadInto(-175971371527623L,this,backo44);
        ImageLoader.loadInto(-176001436298695L,this,backo45);
        ImageLoader.loadInto(-176168940023239L,this,backo46);
        ImageLoader.loadInto(-176748760608199L,this,backo47);


        ImageLoader.loadInto(-176916264332743L,this,backo48);
        ImageLoader.loadInto(-176534012243399L,this,backo49);
        ImageLoader.loadInto(-176564077014471L,this,backo50);
        ImageLoader.loadInto(-176731580739015L,this,backo51);


        ImageLoader.loadInto(-177311401323975L,this,backo52);
        ImageLoader.loadInto(-177478905048519L,this,backo53);
        ImageLoader.loadInto(-177508969819591L,this,backo54);

        // A note of four or more characters after trimming goes to Picasso, with a
        // ViewBackgroundCallback bound to previewLayout. For example, "  ab  " trims to 2 and
        // takes the else branch. Both branches use the untrimmed note, and a null note throws
        // here.
        if (ChatRegistry.currentUser.background.trim().length()>3) {
            // Picasso gets the untrimmed note as its request path, so any leading or trailing
            // spaces stay in it. The load is asynchronous, so the callback reaches previewLayout
            // after onCreate has returned.
            Picasso.get().load(ChatRegistry.currentUser.background).into(new ViewBackgroundCallback(previewLayout));
        }else{
            // A short or empty note is wrapped between two decoded strings, and the result is
            // handed to ArgChecker.loadBitmapDrawable.
            previewLayout.setBackgroundDrawable(ArgChecker.loadBitmapDrawable(getApplicationContext(), StringDecoder.decode(-177126717730247L)+ChatRegistry.currentUser.background+StringDecoder.decode(-177199732174279L)));
        }
        // Because chosenBackground is static, this reset outlives the current instance and is the
        // value a later instance starts with. The field's initializer runs only once, when the
        // class loads.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete only resets chosenBackground and shows a toast. The preview and croppedBitmap
                // keep their current contents.
                chosenBackground = StringDecoder.decode(-153229519695303L);
                Toast.makeText(getApplicationContext(), StringDecoder.decode(-153220929760711L), Toast.LENGTH_SHORT).show();
            }
        });

        // The field keeps this reference to the registry's user even if the registry later points
        // to another user. The styling above read ChatRegistry.currentUser directly.
        currentUser = ChatRegistry.currentUser;
        usernameText.setText(currentUser.name);
        stateText.setText(currentUser.status);
        // The picture URL comes from ChatRegistry.myProfile, not from currentUser, and the branch
        // reads that same field a second time when building the request.
        String iconUrl = ChatRegistry.myProfile.imageUrl;
        // A null or empty URL falls back to the built-in drawable. Otherwise its placeholder is set to
        // that same drawable before into is called with userImage.
        if (iconUrl != null && !iconUrl.isEmpty()) {
            RequestCreator request = Picasso.get().load(ChatRegistry.myProfile.imageUrl);
            request.placeholder(R.drawable.soldeza);
            request.into(userImage);
        } else {
            userImage.setImageResource(R.drawable.soldeza);
        }


        // Applied only after every binding above, because applyThemeColors writes to contentView
        // and toolbar. An invalid colour string in roomSettings throws from here.
        applyThemeColors();

        // The back arrow goes through the static backPressed helper, which ends in
        // AppCompatActivity's onBackPressed.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPressed(prvimg.this);
            }
        });
        // Each back tile passes two ids to applyBackground with previewLayout and stores the
        // returned value in chosenBackground. The most recent tap decides what the save step sees.
        back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tile tap does not clear croppedBitmap, so a crop finished earlier is still
                // what Save passes, whatever tile was tapped after it.
                chosenBackground = ImageLoader.applyBackground(-155359823474119L, getApplicationContext(), previewLayout, -155411363081671L);
            }
        });
        back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-156433565298119L, getApplicationContext(), previewLayout, -156485104905671L);
            }
        });
        back3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-157507307122119L, getApplicationContext(), previewLayout, -157696285683143L);
            }
        });
        back4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-158718487899591L, getApplicationContext(), previewLayout, -158770027507143L);
            }
        });
        back5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-159792229723591L, getApplicationContext(), previewLayout, -159843769331143L);
            }
        });
        back6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-161003410501063L, getApplicationContext(), previewLayout, -161054950108615L);
            }
        });
        back7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-149729121349063L, getApplicationContext(), previewLayout, -149780660956615L);
            }
        });
        back8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-151051971276231L, getApplicationContext(), previewLayout, -150691194023367L);
            }
        });

        back9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-150716963827143L, getApplicationContext(), previewLayout, -150905942388167L);
            }
        });
        back10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-151593137155527L, getApplicationContext(), previewLayout, -151640381795783L);
            }
        });
        back11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-151223769968071L, getApplicationContext(), previewLayout, -151271014608327L);
            }
        });
        back12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-151404158594503L, getApplicationContext(), previewLayout, -152138598002119L);
            }
        });
        back13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-152271741988295L, getApplicationContext(), previewLayout, -151769230814663L);
            }
        });
        back14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-152301806759367L, getApplicationContext(), previewLayout, -152486490353095L);
            }
        });
        back15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-152473605451207L, getApplicationContext(), previewLayout, -152520850091463L);
            }
        });
        back16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-152507965189575L, getApplicationContext(), previewLayout, -153242404597191L);
            }
        });
        back17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-153298239172039L, getApplicationContext(), previewLayout, -153345483812295L);
            }
        });
        back18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-153332598910407L, getApplicationContext(), previewLayout, -152967526690247L);
            }
        });
        back19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-152954641788359L, getApplicationContext(), previewLayout, -153001886428615L);
            }
        });
        back20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-152989001526727L, getApplicationContext(), previewLayout, -153723440934343L);
            }
        });
        back21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-153710556032455L, getApplicationContext(), previewLayout, -153757800672711L);
            }
        });
        back22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-153744915770823L, getApplicationContext(), previewLayout, -153929599364551L);
            }
        });
        back23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-153916714462663L, getApplicationContext(), previewLayout, -153414203289031L);
            }
        });
        back24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-153401318387143L, getApplicationContext(), previewLayout, -153586001980871L);
            }
        });
        back25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-153573117078983L, getApplicationContext(), previewLayout, -153620361719239L);
            }
        });
        back26.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-153607476817351L, getApplicationContext(), previewLayout, -154341916224967L);
            }
        });
        back27.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-154329031323079L, getApplicationContext(), previewLayout, -154376275963335L);
            }
        });
        back28.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-154363391061447L, getApplicationContext(), previewLayout, -153998318841287L);
            }
        });
        back29.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-153985433939399L, getApplicationContext(), previewLayout, -154032678579655L);
            }
        });
        back30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-154019793677767L, getApplicationContext(), previewLayout, -154204477271495L);
            }
        });
        back31.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-154191592369607L, getApplicationContext(), previewLayout, -154788592823751L);
            }
        });
        back32.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-154775707921863L, getApplicationContext(), previewLayout, -154960391515591L);
            }
        });
        back33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-154947506613703L, getApplicationContext(), previewLayout, -154994751253959L);
            }
        });
        back34.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-154981866352071L, getApplicationContext(), previewLayout, -154616794131911L);
            }
        });
        back35.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-154603909230023L, getApplicationContext(), previewLayout, -154651153870279L);
            }
        });
        back36.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-154638268968391L, getApplicationContext(), previewLayout, -155372708376007L);
            }
        });
        back37.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-155402773147079L, getApplicationContext(), previewLayout, -155450017787335L);
            }
        });
        back38.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-155574571838919L, getApplicationContext(), previewLayout, -155072060665287L);
            }
        });
        back39.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-155059175763399L, getApplicationContext(), previewLayout, -155106420403655L);
            }
        });
        back40.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-155230974455239L, getApplicationContext(), previewLayout, -155278219095495L);
            }
        });
        back41.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-155265334193607L, getApplicationContext(), previewLayout, -155862334647751L);
            }
        });
        back42.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-155986888699335L, getApplicationContext(), previewLayout, -156034133339591L);
            }
        });
        back43.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-156021248437703L, getApplicationContext(), previewLayout, -156068493077959L);
            }
        });
        back44.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-155643291315655L, getApplicationContext(), previewLayout, -155690535955911L);
            }
        });
        back45.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-155677651054023L, getApplicationContext(), previewLayout, -155724895694279L);
            }
        });
        back46.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-155849449745863L, getApplicationContext(), previewLayout, -156446450200007L);
            }
        });
        back47.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-156476514971079L, getApplicationContext(), previewLayout, -156661198564807L);
            }
        });
        back48.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-156648313662919L, getApplicationContext(), previewLayout, -156145802489287L);
            }
        });
        back49.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-156132917587399L, getApplicationContext(), previewLayout, -156317601181127L);
            }
        });
        back50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-156304716279239L, getApplicationContext(), previewLayout, -156351960919495L);
            }
        });
        back51.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-156339076017607L, getApplicationContext(), previewLayout, -157073515425223L);
            }
        });
        back52.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-157060630523335L, getApplicationContext(), previewLayout, -157107875163591L);
            }
        });
        back53.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-157094990261703L, getApplicationContext(), previewLayout, -156729918041543L);
            }
        });
        back54.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-156717033139655L, getApplicationContext(), previewLayout, -156764277779911L);
            }
        });
        back55.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-156751392878023L, getApplicationContext(), previewLayout, -156936076471751L);
            }
        });
        back56.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-156923191569863L, getApplicationContext(), previewLayout, -157520192024007L);
            }
        });
        back57.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-157687695748551L, getApplicationContext(), previewLayout, -157734940388807L);
            }
        });
        back58.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-157722055486919L, getApplicationContext(), previewLayout, -157356983266759L);
            }
        });
        back59.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-157344098364871L, getApplicationContext(), previewLayout, -157391343005127L);
            }
        });
        back60.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-157378458103239L, getApplicationContext(), previewLayout, -158112897510855L);
            }
        });
        back61.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-158100012608967L, getApplicationContext(), previewLayout, -158147257249223L);
            }
        });
        back62.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-158134372347335L, getApplicationContext(), previewLayout, -158319055941063L);
            }
        });
        back63.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-158306171039175L, getApplicationContext(), previewLayout, -157803659865543L);
            }
        });
        back64.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-157790774963655L, getApplicationContext(), previewLayout, -157975458557383L);
            }
        });
        back65.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-157962573655495L, getApplicationContext(), previewLayout, -158009818295751L);
            }
        });
        back66.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-157996933393863L, getApplicationContext(), previewLayout, -158731372801479L);
            }
        });
        back67.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-158761437572551L, getApplicationContext(), previewLayout, -158396365352391L);
            }
        });
        back68.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-158383480450503L, getApplicationContext(), previewLayout, -158430725090759L);
            }
        });
        back69.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-158417840188871L, getApplicationContext(), previewLayout, -158602523782599L);
            }
        });
        back70.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-158589638880711L, getApplicationContext(), previewLayout, -159186639334855L);
            }
        });
        back71.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-159173754432967L, getApplicationContext(), previewLayout, -159358438026695L);
            }
        });
        back72.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-159345553124807L, getApplicationContext(), previewLayout, -159392797765063L);
            }
        });
        back73.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-159379912863175L, getApplicationContext(), previewLayout, -159014840643015L);
            }
        });
        back74.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-159001955741127L, getApplicationContext(), previewLayout, -159049200381383L);
            }
        });
        back75.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-159036315479495L, getApplicationContext(), previewLayout, -159770754887111L);
            }
        });
        back76.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-159757869985223L, getApplicationContext(), previewLayout, -159805114625479L);
            }
        });
        back77.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-159972618350023L, getApplicationContext(), previewLayout, -159470107176391L);
            }
        });
        back78.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-159457222274503L, getApplicationContext(), previewLayout, -159504466914759L);
            }
        });
        back79.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-159629020966343L, getApplicationContext(), previewLayout, -159676265606599L);
            }
        });
        back80.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-159663380704711L, getApplicationContext(), previewLayout, -160260381158855L);
            }
        });
        back81.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-160384935210439L, getApplicationContext(), previewLayout, -160432179850695L);
            }
        });
        back82.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-160419294948807L, getApplicationContext(), previewLayout, -160466539589063L);
            }
        });
        back83.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-160041337826759L, getApplicationContext(), previewLayout, -160088582467015L);
            }
        });
        back84.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-160075697565127L, getApplicationContext(), previewLayout, -160122942205383L);
            }
        });
        back85.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-160247496256967L, getApplicationContext(), previewLayout, -160844496711111L);
            }
        });
        back86.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-160831611809223L, getApplicationContext(), previewLayout, -160878856449479L);
            }
        });
        back87.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-161046360174023L, getApplicationContext(), previewLayout, -160543849000391L);
            }
        });
        back88.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-160530964098503L, getApplicationContext(), previewLayout, -160715647692231L);
            }
        });
        back89.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-160702762790343L, getApplicationContext(), previewLayout, -160750007430599L);
            }
        });
        back90.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-160737122528711L, getApplicationContext(), previewLayout, -161471561936327L);
            }
        });
        back91.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-161458677034439L, getApplicationContext(), previewLayout, -161505921674695L);
            }
        });
        back92.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-161493036772807L, getApplicationContext(), previewLayout, -161127964552647L);
            }
        });
        back93.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-161115079650759L, getApplicationContext(), previewLayout, -161162324291015L);
            }
        });
        back94.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-161149439389127L, getApplicationContext(), previewLayout, -161334122982855L);
            }
        });
        back95.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-161321238080967L, getApplicationContext(), previewLayout, -161918238535111L);
            }
        });
        back96.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-161905353633223L, getApplicationContext(), previewLayout, -162090037226951L);
            }
        });
        back97.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-149772071022023L, getApplicationContext(), previewLayout, -150369071476167L);
            }
        });
        back98.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-150493625527751L, getApplicationContext(), previewLayout, -150540870168007L);
            }
        });
        back99.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-150527985266119L, getApplicationContext(), previewLayout, -150575229906375L);
            }
        });
        back100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-150150028144071L, getApplicationContext(), previewLayout, -150192977817031L);
            }
        });
        back101.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-150175797947847L, getApplicationContext(), previewLayout, -150356186574279L);
            }
        });
        back102.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-150339006705095L, getApplicationContext(), previewLayout, -150931712191943L);
            }
        });
        back103.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenBackground = ImageLoader.applyBackground(-150914532322759L, getApplicationContext(), previewLayout, -151094920949191L);
            }
        });



        // Each backo tile gets a new instance of its own separately named listener class, built
        // with no arguments. These listeners are given nothing from this activity when they are
        // created.
        backo1.setOnClickListener(new prvimg$StatusOption150639654415815());
        backo2.setOnClickListener(new prvimg$StatusOption150648244350407());
        backo3.setOnClickListener(new prvimg$StatusOption150656834284999());

        backo4.setOnClickListener(new prvimg$StatusOption150665424219591());
        backo5.setOnClickListener(new prvimg$StatusOption150674014154183());
        backo6.setOnClickListener(new prvimg$StatusOption150682604088775());
        backo7.setOnClickListener(new prvimg$StatusOption150729848729031());

        backo8.setOnClickListener(new prvimg$StatusOption150742733630919());
        backo9.setOnClickListener(new prvimg$StatusOption150755618532807());
        backo10.setOnClickListener(new prvimg$StatusOption150768503434695());

        backo11.setOnClickListener(new prvimg$StatusOption150845812846023());
        backo12.setOnClickListener(new prvimg$StatusOption150858697747911());
        backo13.setOnClickListener(new prvimg$StatusOption150871582649799());

        backo14.setOnClickListener(new prvimg$StatusOption150884467551687());
        backo15.setOnClickListener(new prvimg$StatusOption150897352453575());
        backo16.setOnClickListener(new prvimg$StatusOption151060561210823());

        backo17.setOnClickListener(new prvimg$StatusOption151069151145415());
        backo18.setOnClickListener(new prvimg$StatusOption151077741080007());
        backo19.setOnClickListener(new prvimg$StatusOption151236654869959());

        backo20.setOnClickListener(new prvimg$StatusOption151249539771847());
        backo21.setOnClickListener(new prvimg$StatusOption151258129706439());
        backo22.setOnClickListener(new prvimg$StatusOption151331144150471());
        backo23.setOnClickListener(new prvimg$StatusOption151344029052359());

        backo24.setOnClickListener(new prvimg$StatusOption151356913954247());
        backo25.setOnClickListener(new prvimg$StatusOption151369798856135());
        backo26.setOnClickListener(new prvimg$StatusOption151382683758023());
        backo27.setOnClickListener(new prvimg$StatusOption151417043496391());

        backo28.setOnClickListener(new prvimg$StatusOption151429928398279());
        backo29.setOnClickListener(new prvimg$StatusOption151442813300167());
        backo30.setOnClickListener(new prvimg$StatusOption151455698202055());
        backo31.setOnClickListener(new prvimg$StatusOption151468583103943());

        backo32.setOnClickListener(new prvimg$StatusOption151481468005831());
        backo33.setOnClickListener(new prvimg$StatusOption151494352907719());
        backo34.setOnClickListener(new prvimg$StatusOption151507237809607());

        backo35.setOnClickListener(new prvimg$StatusOption151520122711495());
        backo36.setOnClickListener(new prvimg$StatusOption151601727090119());
        backo37.setOnClickListener(new prvimg$StatusOption151614611992007());

        backo38.setOnClickListener(new prvimg$StatusOption151627496893895());
        backo39.setOnClickListener(new prvimg$StatusOption151674741534151());
        backo40.setOnClickListener(new prvimg$StatusOption151687626436039());

        backo41.setOnClickListener(new prvimg$StatusOption151700511337927());
        backo42.setOnClickListener(new prvimg$StatusOption151713396239815());
        backo43.setOnClickListener(new prvimg$StatusOption151726281141703());

        backo44.setOnClickListener(new prvimg$StatusOption151756345912775());
        backo45.setOnClickListener(new prvimg$StatusOption152087058394567());
        backo46.setOnClickListener(new prvimg$StatusOption152099943296455());
        backo47.setOnClickListener(new prvimg$StatusOption152112828198343());

        backo48.setOnClickListener(new prvimg$StatusOption152125713100231());
        backo49.setOnClickListener(new prvimg$StatusOption152147187936711());
        backo50.setOnClickListener(new prvimg$StatusOption152160072838599());

        backo51.setOnClickListener(new prvimg$StatusOption152172957740487());
        backo52.setOnClickListener(new prvimg$StatusOption152185842642375());
        backo53.setOnClickListener(new prvimg$StatusOption152198727544263());
        backo54.setOnClickListener(new prvimg$StatusOption152211612446151());


        // Set up the "Cancel" button
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves by the same route as the back arrow. Neither resets
                // chosenBackground, croppedBitmap or sharing.
                cancelPressed(prvimg.this);
            }
        });

        // The sharing flag is set before the task is created, so repeated taps cannot start a
        // second upload. Nothing in this class clears it again; ImageShareFinisher does once the
        // upload has ended, and after a failed upload of my own picture the screen stays, so Save
        // can be tapped again. croppedBitmap is passed as it stands, which is null if no crop has
        // finished.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first tap starts an upload
                if (sharing) {
                    return;
                }
                sharing = true;
                // The task receives this activity, the path built in the constructor, the current
                // croppedBitmap and a ShareHandler that wraps an UploadAction pointing back here.
                // The new task object is not stored in any field.
                new ImageShareTask(prvimg.this, imagePath, croppedBitmap, new UploadAction.ShareHandler(new UploadAction(prvimg.this)));
            }
        });
    }

    /**
     * Static, so every instance shares it and it survives leaving and reopening the screen within
     * the same process. It is set once from a decoded string when the class loads, then
     * overwritten by back-tile taps and by the delete button.
     */
    public static  String chosenBackground = StringDecoder.decode(-177255566749127L);
    /**
     * Holds the last crop decoded in onActivityResult. It is null until a crop finishes, and null
     * again if decodeStream cannot read the output file.
     */
    public  Bitmap croppedBitmap;
    /**
     * Static path rebuilt by every constructor call, so creating a second instance replaces the
     * value the first one would send.
     */
    public static String imagePath;

    /**
     * The registry's current user, taken in onCreate and used for the name and status texts.
     */
    public RoomUser currentUser;
    /**
     * Upload guard read and set by the Save listener. A recreated activity is a new instance, so
     * it starts false again and one more tap can start another upload.
     */
    public boolean sharing;

    /**
     * Android builds the activity through this public no-argument constructor, before onCreate
     * runs. ChatRegistry.currentUser and ChatRegistry.currentLogin must already be set at that
     * point. If either is null, construction throws and the screen never opens.
     */
    public prvimg() {
        // Filled here in the constructor, so these registry reads happen before onCreate and
        // before applyLocale changes any locale.
        StringBuilder builder = new StringBuilder();
        // The base part comes from Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv, called again for
        // each new instance.
        builder.append(Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv());
        builder.append(StringDecoder.decode(-162077152325063L));
        StringBuilderHelper.append(builder, ChatRegistry.currentUser.name, -161669130431943L);
        StringBuilderHelper.append(builder, ChatRegistry.currentLogin.id, -161639065660871L);
        // imagePath is the base path, then a decoded segment, the user name, the server id and the
        // server name, in that fixed order. StringBuilderHelper adds the separating parts. The
        // path keeps the values as they were when the activity was built, even if
        // the registry changes later.
        imagePath = builder.append(ChatRegistry.currentLogin.name).toString();
        // Matches the default for a boolean field; Save sets it true on the first tap.
        sharing = false;
    }

    /**
     * Colours the status bar, the content and the toolbar from ChatRegistry.roomSettings.theme.
     * Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB and throws
     * IllegalArgumentException otherwise, so a bad theme string stops the rest of the method.
     * contentView and toolbar must already be bound.
     */
    public final void applyThemeColors() {
        // Status Bar (Top)
        Window window = getWindow();
        // Window.setStatusBarColor takes effect only when the window draws the system bar
        // backgrounds and the status bar is not translucent, and these two flag changes set up
        // both.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // For example, a primaryColor of #FF0000 gives a red status bar, while #F00 throws because
        // parseColor has no three-digit form.
        window.setStatusBarColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));

        // Content (Center)
        contentView.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.backgroundColor));

        // Top Bar
        toolbar.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.toolbarColor));
    }

    // Handle the result of the photo selection and of the crop
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so AppCompatActivity can route results meant for its fragments before
        // this activity checks its own two codes.
        super.onActivityResult(requestCode, resultCode, data);

        // Worked cases: (100, RESULT_OK) starts a crop of the picked URI, and (69, RESULT_OK)
        // decodes the crop. A cancelled picker or crop, or any other code, matches neither branch,
        // so the preview and croppedBitmap stay as they were.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {
            // A successful pick that came back without an Intent has no URI to crop, so the method
            // returns here.
            if (data == null) {
                return;
            }

            // getData can be null when the picking app returns its result another way. That null
            // is passed on to startCrop and into uCrop's input extra.
            Uri selectedImageUri = data.getData();
            try {
                // Any exception while building or starting the crop is printed and dropped,
                // leaving the screen unchanged.
                startCrop(selectedImageUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == RESULT_OK && requestCode == CROP_IMAGE_REQUEST) {
            // The key read here is the one startCrop used for the destination URI, so the cache
            // file written by uCrop is read from this location.
            final Uri resultUri = data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
            // Without a URI there is nothing to read, so the preview keeps its current background.
            if (resultUri == null) {
                return;
            }
            // try-with-resources closes the stream after decoding, even when decoding fails. A
            // missing file arrives as FileNotFoundException, which the IOException catch handles.
            try (InputStream stream = getContentResolver().openInputStream(resultUri)) {
                // decodeStream returns null when the data is not a decodable image. croppedBitmap
                // then becomes null and the preview gets a BitmapDrawable with no bitmap.
                croppedBitmap = BitmapFactory.decodeStream(stream);
                // The crop replaces whatever background a tile or the stored note put on the
                // preview, but chosenBackground is left as the last tile tap or delete made it.
                previewLayout.setBackground(new BitmapDrawable(getResources(), croppedBitmap));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sends uri to UCropActivity for a 4:1 crop, which is written to a fixed file in the cache
     * directory, and starts it under CROP_IMAGE_REQUEST. The extras use uCrop's key strings as
     * literals, so each must match the key uCrop reads.
     */
    public final void startCrop(Uri uri) {
        // The file name is a decoded string and is the same on every call, so each crop overwrites
        // the previous one in getCacheDir.
        String destinationFileName = StringDecoder.decode(-177178257337799L);
        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), destinationFileName));
        Intent intent = new Intent();

        // Put parameters into intent
        Bundle options = new Bundle();
        // uCrop reads the image from the picked content URI and writes its result to the file URI.
        // onActivityResult reads the output key back.
        options.putParcelable("com.yalantis.ucrop.InputUri", uri);
        options.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);
        // Aspect ratio 4 by 1, so a crop box 400 pixels wide is 100 high.
        options.putFloat("com.yalantis.ucrop.AspectRatioX", 4);
        options.putFloat("com.yalantis.ucrop.AspectRatioY", 1);
        // Caps the result at 250 pixels wide and 41 high. At 4:1, a height of 41 matches a width
        // of 164, so the height cap is the one reached first; a 1000 by 250 crop must come down to
        // 164 by 41 to fit both caps.
        options.putInt("com.yalantis.ucrop.MaxSizeX", 250);
        options.putInt("com.yalantis.ucrop.MaxSizeY", 41);


        // UI customizations
        Bundle uxSettings = new Bundle();
        // The toolbar title comes from R.string.edit_photo, resolved in the locale set by
        // applyLocale. Toolbar widgets are white, and the status bar and toolbar both take
        // mainColor.
        uxSettings.putString("com.yalantis.ucrop.UcropToolbarTitleText", getString(R.string.edit_photo));
        uxSettings.putInt("com.yalantis.ucrop.UcropToolbarWidgetColor", Color.WHITE);
        uxSettings.putInt("com.yalantis.ucrop.StatusBarColor", ContextCompat.getColor(this, R.color.mainColor));
        uxSettings.putInt("com.yalantis.ucrop.ToolbarColor", ContextCompat.getColor(this, R.color.mainColor));

        // The UI keys are merged into the same bundle, so a single putExtras call carries both the
        // crop options and the colours.
        options.putAll(uxSettings);

        // The intent names UCropActivity by class, so it opens that activity inside this app, and
        // no action is set.
        intent.setClass(this, UCropActivity.class);
        intent.putExtras(options);
        startActivityForResult(intent, CROP_IMAGE_REQUEST);
    }

    /**
     * Static helper used by the back arrow. It calls the private superOnBackPressed on the given
     * activity, which must not be null.
     */
    public static void backPressed(prvimg activity) {
        activity.superOnBackPressed();
    }

    /**
     * Same route as backPressed, used by the cancel button. Neither changes sharing,
     * chosenBackground or croppedBitmap.
     */
    public static void cancelPressed(prvimg activity) {
        activity.superOnBackPressed();
    }

    /**
     * Has the same body as backPressed and cancelPressed; it is public and static, so any code
     * holding a prvimg can close it this way.
     */
    public static void closeScreen(prvimg activity) {
        activity.superOnBackPressed();
    }

    /**
     * Applies ChatRegistry.languageCode to this activity's resources and to the process-wide
     * default locale. It must run before setContentView, as onCreate does, so inflated strings use
     * it.
     */
    public final void applyLocale() {
        String languageCode = ChatRegistry.languageCode;
        // The code is used as a language as given. For example, "ar" yields an Arabic locale and
        // an empty string a locale with no language, while a null code throws
        // NullPointerException.
        Locale locale = new Locale(languageCode);
        // setDefault changes the default for the whole process, so later formatting anywhere in
        // the app uses this locale too.
        Locale.setDefault(locale);

        // The new Configuration carries only the locale set here, and updateConfiguration applies
        // it together with the current display metrics.
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        // Writes back the value read at the start, so the registry is left unchanged.
        ChatRegistry.languageCode = languageCode;
    }

    /**
     * Bridge that lets the static helpers run AppCompatActivity's onBackPressed on a given
     * instance. That call finishes the activity unless a registered back callback takes the event
     * first.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * The Save tap's upload. ImageShareTask hands its ShareHandler to ImageShareFinisher, which
     * reaches this screen through action.activity once the upload has finished.
     */
    public static final class UploadAction {
        /**
         * The screen this upload belongs to. It is final and set once by the constructor, so the
         * handler chain always leads back to the instance whose Save was tapped.
         */
        public final prvimg activity;

        public UploadAction(prvimg activity) {
            this.activity = activity;
        }

        /**
         * Callback given to ImageShareTask. It declares no methods of its own here, only a final
         * link to the UploadAction that leads on to the activity.
         */
        public static final class ShareHandler implements ImageShareTask.ShareCallback {
            /**
             * Set once. Through it and UploadAction.activity, the screen stays reachable for as
             * long as the task holds this handler.
             */
            public final UploadAction action;

            public ShareHandler(UploadAction action) {
                this.action = action;
            }
        }
    }
}
