/*
 * Shows one picture handed over through the static pendingBitmap and pendingLabel fields, which
 * the opening screen sets before starting this activity. A non-null pendingLabel marks a picture
 * the user can delete or set as their profile image; a null one leaves only the report button.
 * Deleting sends a socket command and keeps a non-cancelable loading dialog open until
 * ChatCommandHandler calls the pictureListener registered here, which closes the dialog and leaves
 * the screen. Setting the profile image first loads the current user's profile through
 * ProfileLoader, then sends a profile command that carries the picture's label.
 */
package com.soldeza.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.soldeza.chat.socket.SocketService;

import util.StringBuilderHelper;
import app.chat.commands.ChatCommandHandler;
import app.chat.settings.IdLabel;
import app.chat.settings.UserProfile;
import app.chat.ui.ChatRegistry;
import app.chat.ui.ArgChecker;
import app.lobby.ProfileLoader;
import strings.StringDecoder;
import androidx.appcompat.app.AppCompatActivity;

public class PreviewPictureActivity extends AppCompatActivity {
    /**
     * The bottom border, toolbar and container are kept as fields only so onCreate can color them
     * from the room theme.
     */
    public View bottomBorder;

    public RelativeLayout toolbar;

    public RelativeLayout container;

    /**
     * Set by the caller before startActivity and read in onCreate and by the delete handler;
     * nothing here clears it, so it keeps the last picture until a caller replaces it.
     */
    public static Bitmap pendingBitmap;

    /**
     * Null selects report mode; ProfileActivity always passes null for another user's picture.
     * onPause and onDestroy reset it, so each handler checks it again when tapped.
     */
    public static IdLabel pendingLabel;

    /**
     * Held as a field so the deletion listener can close the dialog that the delete handler
     * opened.
     */
    public AlertDialog loadingDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preview_picture);

        bottomBorder = findViewById(R.id.bottom_border);
        toolbar = findViewById(R.id.toolbar);
        container = findViewById(R.id.container);
        ImageView previewImageView = findViewById(R.id.image_preview);
        ImageView backImg = findViewById(R.id.back);
        ImageView deleteImg = findViewById(R.id.delete_image);
        ImageView blockImg = findViewById(R.id.blockimg);
        Button setProfileImg = findViewById(R.id.set_as_profile_image);

        // The toolbar icons are loaded at runtime through ArgChecker from decoded keys, not from
        // layout drawables.
        backImg.setImageBitmap(ArgChecker.loadEncryptedBitmap(this, StringDecoder.decode(-147109191298503L)));
        blockImg.setImageBitmap(ArgChecker.loadEncryptedBitmap(this, StringDecoder.decode(-147070536592839L)));
        deleteImg.setImageBitmap(ArgChecker.loadEncryptedBitmap(this, StringDecoder.decode(-147165025873351L)));

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so each
        // theme color must be in a form such as "#RRGGBB", and ChatRegistry.roomSettings must
        // already be set.
        bottomBorder.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
        toolbar.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.toolbarColor));
        container.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.backgroundColor));

        // With no bitmap, the preview keeps whatever the layout shows.
        if (pendingBitmap != null) {
            previewImageView.setImageBitmap(pendingBitmap);
        }

        // Exactly one mode is shown: report only, or delete plus set-as-profile.
        if (pendingLabel == null) {
            deleteImg.setVisibility(View.GONE);
            setProfileImg.setVisibility(View.GONE);
            blockImg.setVisibility(View.VISIBLE);
        }
        else {
            deleteImg.setVisibility(View.VISIBLE);
            setProfileImg.setVisibility(View.VISIBLE);
            blockImg.setVisibility(View.GONE);
        }

        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // onPause nulls pendingLabel and onCreate does not run again on resume, so after
                // the screen has been left and resumed this tap does nothing.
                if (pendingBitmap == null || pendingLabel == null) {
                    return;
                }

                // The dialog cannot be dismissed by the user; only the pictureListener's
                // onFinished closes it, once the deletion result comes back.
                AlertDialog.Builder builder = new AlertDialog.Builder(PreviewPictureActivity.this);
                builder.setView(getLayoutInflater().inflate(R.layout.loading_dialog, null));

                loadingDialog = builder.create();
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setCancelable(false);
                loadingDialog.show();

                // StringBuilderHelper appends each value together with a decoded fragment picked
                // by the long key; the command ends with the picture id and a closing fragment.
                StringBuilder cmd = new StringBuilder();
                cmd.append(StringDecoder.decode(-146220133068231L));
                cmd.append(StringDecoder.decode(-145696147058119L));
                StringBuilderHelper.appendText(cmd, ChatRegistry.currentUser.name, -145794931305927L);
                StringBuilderHelper.appendValue(cmd, ChatRegistry.currentRoom.id, -145756276600263L);

                // send does not wait for a reply; the reply arrives through
                // ChatCommandHandler.pictureListener.
                SocketService.SocketClient.send(cmd.append(pendingLabel.id)
                        .append(StringDecoder.decode(-145855060848071L)).toString());
            }
        });

        // Confirming only shows a toast; nothing is sent from this dialog.
        blockImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PreviewPictureActivity.this);
                builder.setTitle(R.string.report_now);
                builder.setMessage(R.string.report_pro)
                        .setCancelable(false)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog,
                                                int id) {
                                Toast.makeText(PreviewPictureActivity.this, R.string.report_yes, Toast.LENGTH_LONG).show();
                            }
                        })
                        .setNegativeButton(R.string.close_no, new ReportCancelListener());
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // The handler holds one static listener, so the most recently created preview screen
        // replaces any earlier one until onDestroy clears it.
        ChatCommandHandler.pictureListener = new ChatCommandHandler.OnPictureDeletionListener() {
            @Override
            public final void onFinished() {
                // runOnUiThread moves the dialog and navigation work to the main thread, whatever
                // thread raises onFinished.
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        // The field stays null if onFinished arrives before this instance's delete
                        // button was used.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        onBackPressed();
                    }
                });
            }
        };

        setProfileImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Returns early in report mode and after a pause, when there is no own picture to
                // use.
                if (pendingLabel == null) {
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(PreviewPictureActivity.this);
                builder.setView(getLayoutInflater().inflate(R.layout.loading_dialog, null));
                // This local dialog shadows the field, so the deletion listener never dismisses
                // it. Only the onProfileLoaded callback below does.
                final AlertDialog loadingDialog = builder.create();
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setCancelable(false);
                loadingDialog.show();
                // Taken at the tap: onPause clears pendingLabel if the user leaves before the load
                // ends.
                final IdLabel picture = pendingLabel;

                // The profile is loaded again at tap time so the command resends the user's
                // current field values with only the picture changed.
                new ProfileLoader(getApplicationContext(), ChatRegistry.currentUser.name, false, new ProfileLoader.ProfileCallback() {
                    @Override
                    public final void onProfileLoaded(UserProfile roomInfo) {
                        // A failed load delivers no profile to send the picture with.
                        if (roomInfo == null) {
                            loadingDialog.dismiss();
                            return;
                        }

                        // The fields go in a fixed order (name, gender, birthday, from, current
                        // living, relationship, work, picture label, description, user name,
                        // status), so any reordering changes the command that is sent.
                        StringBuilder profileCommand = new StringBuilder();
                        profileCommand.append(StringDecoder.decode(-145953845095879L));
                        StringBuilderHelper.appendText(profileCommand, roomInfo.name, -146619565026759L);
                        StringBuilderHelper.appendText(profileCommand, roomInfo.gender, -146580910321095L);
                        StringBuilderHelper.appendText(profileCommand, roomInfo.birthday, -146679694568903L);
                        StringBuilderHelper.appendText(profileCommand, roomInfo.from, -146778478816711L);
                        StringBuilderHelper.appendText(profileCommand, roomInfo.currentLiving, -146739824111047L);
                        StringBuilderHelper.appendText(profileCommand, roomInfo.relationship, -146288852544967L);
                        StringBuilderHelper.appendText(profileCommand, roomInfo.work, -146250197839303L);
                        // The picture is the one shown when the button was tapped.
                        StringBuilderHelper.appendText(profileCommand, picture.label, -146348982087111L);

                        // replaceAll treats its first argument as a regex and gives '$' and '\' a
                        // special meaning in the second; description must be non-null or this line
                        // throws.
                        profileCommand.append(roomInfo.description
                                .replaceAll(StringDecoder.decode(-146310327381447L), StringDecoder.decode(-146439176400327L))
                                .replaceAll(StringDecoder.decode(-146421996531143L), StringDecoder.decode(-146409111629255L)));

                        profileCommand.append(StringDecoder.decode(-146400521694663L));
                        StringBuilderHelper.appendText(profileCommand, ChatRegistry.currentUser.name, -146499305942471L);

                        // Status is appended as it is, without a helper fragment, right before the
                        // closing fragment.
                        SocketService.SocketClient.send(profileCommand.append(roomInfo.status)
                                .append(StringDecoder.decode(-146460651236807L)).toString());

                        // The dialog closes and the toast shows as soon as the command is sent,
                        // with no reply awaited.
                        loadingDialog.dismiss();
                        Toast.makeText(PreviewPictureActivity.this, R.string.profile_image_has_been_set,Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                PreviewPictureActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clearing the static listener stops later deletion results from calling onBackPressed on
        // a destroyed activity.
        pendingLabel = null;
        ChatCommandHandler.pictureListener = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Only the label is reset; the bitmap stays, so a resumed screen still shows the picture
        // but its delete and set buttons do nothing.
        pendingLabel = null;
    }
}
