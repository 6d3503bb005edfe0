/*
 * Shows the current user's profile pictures in a two-column grid and lets them add a new one. The
 * upload button opens a chooser, and the picked image goes to startCrop, which hands it to UCrop
 * for a square crop. The cropped file is decoded and passed to uploadPicture, which shows a
 * loading dialog and starts PictureUploader. UploadCallback then sends a command over the socket
 * with the user name, room id and returned URL. The list reloads in onResume and when
 * ChatCommandHandler reports a changed picture, and that reload also closes the dialog.
 */
package com.soldeza.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import app.chat.commands.ChatCommandHandler;
import app.chat.settings.IdLabel;
import app.chat.ui.ChatRegistry;
import app.chat.ui.ArgChecker;
import app.chat.ui2.ProfilePictureAdapter;
import app.lobby.PictureUploader;
import app.lobby.ProfilePicturesLoader;
import util.StringBuilderHelper;
import com.soldeza.chat.socket.SocketService;
import strings.StringDecoder;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;

public class ProfilePicturesActivity extends AppCompatActivity {
    /**
     * Request code for the image chooser; onActivityResult matches it to send the picked image on
     * to cropping rather than treating it as a crop result.
     */
    private static final int RQ_CHOOSE_PICTURE = 5;

    public RelativeLayout toolbar;
    public RelativeLayout container;
    public View bottomBorder;

    /**
     * Null until the first upload, hence the null check in the reload callback; each call to
     * uploadPicture replaces it with a new dialog.
     */
    public AlertDialog loadingDialog;
    /**
     * Built once when the activity is constructed, from Main's base value plus a decoded suffix,
     * and passed unchanged to every PictureUploader.
     */
    public String uploadUrl = Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv() + StringDecoder.decode(-149308214554055L);
    public ProfilePictureAdapter pictureAdapter;

    /**
     * The crop output always goes to the same file name in the cache directory, so each crop
     * overwrites the previous one. The result comes back to onActivityResult under
     * UCrop.REQUEST_CROP.
     */
    public final void startCrop(Uri source) {
        Uri destination = Uri.fromFile(new File(getCacheDir(), StringDecoder.decode(-149510078016967L)));
        Intent ucropIntent = new Intent();

        Bundle ucropBundle = new Bundle();
        ucropBundle.putParcelable(UCrop.EXTRA_INPUT_URI, source);
        ucropBundle.putParcelable(UCrop.EXTRA_OUTPUT_URI, destination);
        // Equal X and Y ratios force a square crop.
        ucropBundle.putFloat(UCrop.EXTRA_ASPECT_RATIO_X, 1);
        ucropBundle.putFloat(UCrop.EXTRA_ASPECT_RATIO_Y, 1);
        // Caps the cropped result at 450 by 450 pixels, so larger selections are scaled down
        // before upload.
        int imageSize = 450;
        ucropBundle.putInt(UCrop.EXTRA_MAX_SIZE_X, imageSize);
        ucropBundle.putInt(UCrop.EXTRA_MAX_SIZE_Y, imageSize);

        Bundle styleBundle = new Bundle();
        styleBundle.putString("com.yalantis.ucrop.UcropToolbarTitleText", getString(R.string.edit_photo));
        styleBundle.putInt("com.yalantis.ucrop.UcropToolbarWidgetColor", Color.WHITE);
        styleBundle.putInt("com.yalantis.ucrop.StatusBarColor", ContextCompat.getColor(this, R.color.mainColor));
        styleBundle.putInt("com.yalantis.ucrop.ToolbarColor", ContextCompat.getColor(this, R.color.mainColor));
        // The style options are merged into the same bundle because UCropActivity reads all its
        // options from the one set of intent extras.
        ucropBundle.putAll(styleBundle);

        ucropIntent.setClass(this, UCropActivity.class);
        ucropIntent.putExtras(ucropBundle);
        startActivityForResult(ucropIntent, UCrop.REQUEST_CROP);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RQ_CHOOSE_PICTURE && resultCode == RESULT_OK) {
            if (data == null) return;
            Uri source = data.getData();
            // If startCrop throws, the error is printed and the picked image is dropped; the
            // screen stays as it was.
            try {
                startCrop(source);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // The output URI is read back from the result extras rather than rebuilt from the
            // cache path.
            final Uri resultUri = data.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
            if (resultUri == null) return;
            // Try-with-resources closes the stream once the bitmap is decoded. On an IOException
            // nothing is uploaded and no dialog is shown.
            try (InputStream stream = getContentResolver().openInputStream(resultUri)) {
                final Bitmap bitmap = BitmapFactory.decodeStream(stream);
                uploadPicture(bitmap);
            } catch (IOException error) {
                error.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_pictures);

        bottomBorder = findViewById(R.id.bottom_border);
        toolbar = findViewById(R.id.toolbar);
        container = findViewById(R.id.container);

        ImageView back = findViewById(R.id.back);
        ImageView uploadPicture = findViewById(R.id.upload_picture);
        RecyclerView picturesGrid = findViewById(R.id.pictures_grid);

        final Context context = getApplicationContext();
        // The adapter is attached to the grid only when the first list arrives in the loader
        // callback below, so the grid stays empty until then.
        pictureAdapter = new ProfilePictureAdapter(context);
        picturesGrid.setLayoutManager(new GridLayoutManager(context, 2));

        {
            back.setImageBitmap(ArgChecker.loadEncryptedBitmap(this, StringDecoder.decode(-149376934030791L)));
        }
        {
            uploadPicture.setImageBitmap(ArgChecker.loadEncryptedBitmap(this, StringDecoder.decode(-149338279325127L)));
            uploadPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A chooser is built around the first intent. The second intent targets
                    // MediaStore's external image collection and is added as an array extra, so
                    // both sources can be offered. Whichever app the user picks returns under
                    // RQ_CHOOSE_PICTURE.
                    Intent getContentIntent = new Intent(StringDecoder.decode(-147920940117447L));
                    getContentIntent.setType(StringDecoder.decode(-148049789136327L));

                    Intent pickIntent = new Intent(StringDecoder.decode(-148152868351431L), MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    pickIntent.setType(StringDecoder.decode(-148724099001799L));

                    Intent chooserIntent = Intent.createChooser(getContentIntent, StringDecoder.decode(-148827178216903L));
                    chooserIntent.putExtra(StringDecoder.decode(-148908782595527L), new Intent[]{pickIntent});

                    startActivityForResult(chooserIntent, RQ_CHOOSE_PICTURE);
                }
            });
        }

        // The name is read once here. The reload paths read ChatRegistry.currentUser.name again
        // each time they run.
        String username = ChatRegistry.currentUser.name;
        new ProfilePicturesLoader(this, username, new ProfilePicturesLoader.PicturesCallback() {
            @Override
            public void onPicturesLoaded(ArrayList<IdLabel> pictures) {
                pictureAdapter.pictures = pictures;
                picturesGrid.setAdapter(pictureAdapter);
            }
        });
        pictureAdapter.listener = new ProfilePictureAdapter.OnPictureClickListener() {
            @Override
            public void onPictureClick(Bitmap bitmap, IdLabel picture) {
                // The bitmap and label are passed through static fields, so they must be set
                // before PreviewPictureActivity starts and reads them.
                PreviewPictureActivity.pendingBitmap = bitmap;
                PreviewPictureActivity.pendingLabel = picture;
                startActivity(new Intent(getApplicationContext(), PreviewPictureActivity.class));
            }
        };
        // This static listener is replaced each time the screen is created and cleared when it is
        // destroyed. Work is posted with runOnUiThread so the adapter and dialog are touched only
        // on the main thread, whatever thread the handler calls from.
        ChatCommandHandler.profilePictureListener = new ChatCommandHandler.ProfilePictureUpdateListener() {
            @Override
            public void onProfilePictureChanged() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is fetched again for whoever is the current user at the time of
                        // the notification.
                        new ProfilePicturesLoader(getApplicationContext(), ChatRegistry.currentUser.name, new ProfilePicturesLoader.PicturesCallback() {
                            @Override
                            public void onPicturesLoaded(ArrayList<IdLabel> pictures) {
                                pictureAdapter.pictures = pictures;
                                pictureAdapter.notifyDataSetChanged();

                                // Closes the dialog opened by uploadPicture, which ends a
                                // successful upload from the user's point of view.
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                            }
                        });
                    }
                });
            }
        };

        {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        // The theme values must be strings Color.parseColor accepts, such as "#RRGGBB"; any other
        // value throws IllegalArgumentException here and onCreate fails.
        bottomBorder.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
        toolbar.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.toolbarColor));
        container.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.backgroundColor));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clearing the static listener stops the command handler from reloading into this
        // activity's adapter after it is gone.
        ChatCommandHandler.profilePictureListener = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        {
            // Runs on every return to the screen, including straight after onCreate. Because it
            // only replaces the list and notifies, it refreshes the grid without re-attaching the
            // adapter.
            new ProfilePicturesLoader(getApplicationContext(), ChatRegistry.currentUser.name, new ProfilePicturesLoader.PicturesCallback() {
                @Override
                public void onPicturesLoaded(ArrayList<IdLabel> pictures) {
                    pictureAdapter.pictures = pictures;
                    pictureAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * The dialog cannot be cancelled by the user. In this class it is dismissed when the list is
     * reloaded after a profile-picture-changed notification, or when the upload brings no URL.
     */
    public final void uploadPicture(Bitmap bitmap) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.loading_dialog, null);
        builder.setView(dialogView);
        loadingDialog = builder.create();
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // Passed to PictureUploader unchanged.
        int quality = 100;
        // Only the constructor is called. The result arrives later in UploadCallback.onResult on
        // this activity.
        new PictureUploader(getApplicationContext(), uploadUrl, bitmap, quality, new UploadCallback());
    }

    /**
     * Builds its command from ChatRegistry; it holds the activity to close the loading dialog when
     * the upload brings no URL, as no reload will then close it.
     */
    public final class UploadCallback implements PictureUploader.UploadCallback {
        @Override
        public final void onResult(String url) {
            // An empty URL means the upload produced nothing to announce, so no command is sent
            // and no reload will follow.
            if (url.length() == 0) {
                loadingDialog.dismiss();
                return;
            }
            // The command is built in order: two decoded prefix pieces, the user name through
            // StringBuilderHelper.appendField, the room id, a decoded separator, the URL and a
            // decoded closing piece. The dialog stays open until the server's change notification
            // triggers the reload.
            StringBuilder command = new StringBuilder();
            command.append(StringDecoder.decode(-148474990898631L));
            command.append(StringDecoder.decode(-148638199655879L));
            StringBuilderHelper.appendField(command, ChatRegistry.currentUser.name, -148599544950215L);
            command.append(ChatRegistry.currentRoom.id);
            command.append(StringDecoder.decode(-148698329198023L));
            command.append(url);
            command.append(StringDecoder.decode(-148659674492359L));
            SocketService.SocketClient.send(command.toString());
        }
    }
}
