/*
 * Builds a room settings form: it fills the widgets from the shared ChatRegistry.roomSettings,
 * shows or hides sections by the current user's lock permission and level, and on Save sends the
 * edited values over SocketService.SocketClient as five separate text messages. A new room picture
 * takes two activity results: the picker returns under request code 2, startCrop sends that image
 * to a square crop screen, and the cropped file is decoded into roomBitmap and shown in roomImage.
 * RoomPictureUploader then receives roomBitmap together with roomKey, and its callback builds the
 * messages around the returned url. A colour dialog built in onCreateView stores a picked
 * ColorTheme in selectedColorTheme, and Save copies it into the registry before recolouring. The
 * constructor reads ChatRegistry.currentRoom and currentLogin, so both must be set before the
 * fragment is created.
 */
package app.account.manage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.imageview.ShapeableImageView;
import com.soldeza.chat.Main;
import com.soldeza.chat.R;
import com.soldeza.chat.RoomManage.RoomManagementActivity;
import com.soldeza.chat.socket.SocketService;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import app.chat.ui2.ColorAdapter;
import androidx.core.content.ContextCompat;
import images.ImageManager;
import images.ImageLoader;
import app.lobby.RoomPictureUploader;
import app.chat.settings.ColorTheme;
import strings.StringDecoder;
import util.StringBuilderHelper;
import app.chat.ui.ChatRegistry;
import app.chat.ui.ArgChecker;

public class RoomSettingsFragment extends Fragment {

    /**
     * Each group is loaded and saved by child position, not by view id, so the order of the
     * RadioButtons in the layout is the value scale: index 0 is the first child.
     */
    public RadioGroup speakGroup, cameraGroup, privateChatGroup, roomLockGroup;
    /**
     * The five time fields are written as plain decimal text on load and sent back exactly as
     * typed on Save, with no parsing here.
     */
    public EditText timeVisitor, timeMember, timeAdmin, timeSuperAdmin, timeMaster, lockReason;
    public CheckBox allowAddMaster, allowChangeRoomSettings;
    public ShapeableImageView roomImage;
    /**
     * Stays null until a crop result is decoded in onActivityResult. Save and the delete action
     * both pass whatever it holds to RoomPictureUploader, so a save made without picking a photo
     * passes null.
     */
    public Bitmap roomBitmap;
    public RelativeLayout photoLayout;
    /**
     * Fixed once in the constructor from the room id and the login name and code current at that
     * moment. Later changes to ChatRegistry do not alter it.
     */
    public final String roomKey;
    /**
     * Built once in each onCreateView and reused by every tap on the theme row, so the adapter and
     * its listener are created only once per view.
     */
    public AlertDialog colorDialog;
    public View colorDialogView;
    /**
     * Null until a colour is tapped in the dialog. Save overwrites the room theme only when it is
     * non-null, so saving without picking a colour keeps the current theme.
     */
    public ColorTheme selectedColorTheme;
    public View statusBar, bottomBorder, topBorder, line, line1, line3, line4;
    public RelativeLayout toolbar, settingsContainer, footer;
    public Button saveButton;

    /**
     * Concatenates Main's value, a decoded piece, the current room id, the login name and the
     * login code into roomKey. The id and name go through StringBuilderHelper with their number
     * keys, and the code is appended last, unchanged.
     */
    public RoomSettingsFragment() {
        StringBuilder builder = new StringBuilder();
        builder.append(Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv());
        builder.append(StringDecoder.decode(-190621504974279L));
        StringBuilderHelper.appendInt(builder, ChatRegistry.currentRoom.id, -190630094908871L);
        StringBuilderHelper.appendString(builder, ChatRegistry.currentLogin.name, -190737469091271L);
        roomKey = builder.append(ChatRegistry.currentLogin.code).toString();
    }

    /**
     * Loaded from roomSettings in onCreateView and read back only when a save or delete callback
     * runs.
     */
    public EditText welcomeMessage, roomTitle, description;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_room_settings, container, false);
        LinearLayout theme = root.findViewById(R.id.theme);
        allowChangeRoomSettings = root.findViewById(R.id.allow_change_room_settings);
        allowAddMaster = root.findViewById(R.id.allow_add_master);
        statusBar = root.findViewById(R.id.status_bar);
        toolbar = root.findViewById(R.id.toolbar);
        bottomBorder = root.findViewById(R.id.bottom_border);
        topBorder = root.findViewById(R.id.top_border);
        footer = root.findViewById(R.id.footer);
        saveButton = root.findViewById(R.id.save_settings);
        settingsContainer = root.findViewById(R.id.room_settings_container);
        line = root.findViewById(R.id.line);
        line1 = root.findViewById(R.id.line1);
        line3 = root.findViewById(R.id.line3);
        line4 = root.findViewById(R.id.line4);
        welcomeMessage = root.findViewById(R.id.welcome_message);
        roomTitle = root.findViewById(R.id.room_title);
        speakGroup = root.findViewById(R.id.speak_group);
        cameraGroup = root.findViewById(R.id.camera_group);
        privateChatGroup = root.findViewById(R.id.private_chat_group);
        roomLockGroup = root.findViewById(R.id.room_lock_group);
        cameraGroup = root.findViewById(R.id.camera_group);
        timeVisitor = root.findViewById(R.id.time_visitor);
        timeMember = root.findViewById(R.id.time_member);
        timeAdmin = root.findViewById(R.id.time_admin);
        timeSuperAdmin = root.findViewById(R.id.time_super_admin);
        timeMaster = root.findViewById(R.id.time_master);
        lockReason = root.findViewById(R.id.lock_reason);
        description = root.findViewById(R.id.description);
        roomImage = root.findViewById(R.id.room_img);
        photoLayout = root.findViewById(R.id.rel0);
        TextView permText = root.findViewById(R.id.perm_text);
        LinearLayout allowMasterLockPanel = root.findViewById(R.id.allow_master_lock_panel);
        // Tapping the photo area opens a small popup under roomImage with two actions. A new popup
        // is built on every tap.
        photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content view is set after construction, from an inflated layout.
                PopupWindow popupWindow = new PopupWindow((View) null);
                LayoutInflater inflater = getLayoutInflater();
                View popupLayout = inflater.inflate(R.layout.profile_popup, null);
                popupWindow.setContentView(popupLayout);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                // Outside touches and focus let a tap elsewhere or the back key close the popup.
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.showAsDropDown(roomImage);
                TextView uploadPhoto = popupLayout.findViewById(R.id.upload_photo);
                TextView deletePicture = popupLayout.findViewById(R.id.delete_picture);
                uploadPhoto.setText(StringDecoder.decode(-188151898779079L));
                uploadPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a chooser around a main intent and adds, as an extra initial
                        // intent, one aimed at the external image store. Whichever app the user
                        // picks returns its result to onActivityResult under request code 2.
                        Intent mainIntent = new Intent(StringDecoder.decode(-187000847543751L));
                        mainIntent.setType(StringDecoder.decode(-187129696562631L));
                        Intent imagesIntent = new Intent(StringDecoder.decode(-187782531591623L), MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        imagesIntent.setType(StringDecoder.decode(-187941445381575L));
                        Intent chooserIntent = Intent.createChooser(mainIntent, StringDecoder.decode(-187907085643207L));
                        chooserIntent.putExtra(StringDecoder.decode(-187992984989127L), new Intent[]{imagesIntent});
                        // This extra is added after imagesIntent went into the array, but the
                        // array holds the same Intent object and is only parcelled when the
                        // chooser starts, so the extra still goes with it.
                        imagesIntent.putExtra(StringDecoder.decode(-187559193292231L), true);
                        startActivityForResult(chooserIntent, 2);
                        popupWindow.dismiss();
                    }
                });
                deletePicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Applies the same decoded substitution to the welcome text that Save
                        // applies, so both paths send the text in one form.
                        final String welcome = welcomeMessage.getText().toString().replace(StringDecoder.decode(-188512676031943L), StringDecoder.decode(-188504086097351L));
                        // Read from the theme in the registry at tap time. A colour picked in the
                        // dialog is used only if Save has already copied it there.
                        final int styleId = ChatRegistry.roomSettings.theme.id;
                        // Goes through the same uploader as Save, but its callback sends only the
                        // first settings message and puts 0 where Save puts the uploaded url.
                        new RoomPictureUploader(getContext(), roomKey, roomBitmap, new RoomPictureUploader.UrlCallback() {
                            @Override
                            public void onUploaded(String url) {
                                // send update data
                                StringBuilder message = new StringBuilder();
                                message.append(StringDecoder.decode(-187645092638151L));
                                StringBuilderHelper.appendString(message, welcome, -188332287405511L);
                                StringBuilderHelper.appendInt(message, styleId, -188293632699847L);
                                message.append(roomTitle.getText().toString());
                                message.append(StringDecoder.decode(-188392416947655L));
                                StringBuilderHelper.appendInt(message, ChatRegistry.currentRoom.id, -188491201195463L);
                                SocketService.SocketClient.send(message.append(ChatRegistry.currentUser.name).append(StringDecoder.decode(-188452546489799L))
                                        .append(0).append(StringDecoder.decode(-188551330737607L)).toString());
                                // The popup closes only when the uploader's callback runs, while
                                // the toast below appears as soon as the uploader is created.
                                popupWindow.dismiss();
                            }
                        });
                        Toast.makeText(getContext(), StringDecoder.decode(-188074589367751L), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // An empty url clears the image instead of starting a load. Resource id 0 sets no
        // drawable.
        if (ChatRegistry.roomSettings.roomImageUrl.length() != 0) {
            ImageManager.getInstance().load(ChatRegistry.roomSettings.roomImageUrl).into(roomImage, null);
        } else {
            roomImage.setImageResource(0);
        }
        // Three backgrounds and the menu icon come from decoded asset names through ArgChecker,
        // and the users group image comes through ImageLoader by its number key.
        root.findViewById(R.id.private_messages).setBackground(ArgChecker.loadBitmapDrawable(getContext(), StringDecoder.decode(-190277907590599L)));
        root.findViewById(R.id.toggle_audio).setBackground(ArgChecker.loadBitmapDrawable(getContext(), StringDecoder.decode(-190226367983047L)));
        ((ImageView) root.findViewById(R.id.menu_option)).setImageBitmap(ArgChecker.loadEncryptedBitmap(getContext(), StringDecoder.decode(-190320857263559L)));
        ImageLoader.setImage(-190419641511367L, getContext(), root.findViewById(R.id.users_group));
        // The settings form is shown only to users with canLock who also have either room-wide
        // permission to change settings or level 6 or above. Everyone else sees only the
        // permission text.
        if (ChatRegistry.currentUser.permissions.canLock && (ChatRegistry.roomSettings.allowChangeRoomSettings || ChatRegistry.currentUser.role >= 6)) {
            permText.setVisibility(View.GONE);
            settingsContainer.setVisibility(View.VISIBLE);
        } else {
            permText.setVisibility(View.VISIBLE);
            settingsContainer.setVisibility(View.GONE);
        }
        // Level 6 and above alone gates the master lock panel and the room photo, independent of
        // canLock.
        if (ChatRegistry.currentUser.role >= 6) {
            allowMasterLockPanel.setVisibility(View.VISIBLE);
            photoLayout.setVisibility(View.VISIBLE);
        } else {
            allowMasterLockPanel.setVisibility(View.GONE);
            photoLayout.setVisibility(View.GONE);
        }
        // The dialog is created once and left hidden. The theme row's click shows it, and a colour
        // pick dismisses it again.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        colorDialogView = inflater.inflate(R.layout.chat_color_dialog, null);
        builder.setView(colorDialogView);
        colorDialog = builder.create();
        colorDialog.dismiss();
        // Color.parseColor throws IllegalArgumentException on a malformed string, so every theme
        // colour must be a form it accepts, such as "#RRGGBB". One bad value stops the view from
        // being built.
        statusBar.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
        toolbar.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.toolbarColor));
        bottomBorder.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
        line.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
        line1.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
        line3.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
        line4.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
        GridView gridView = colorDialogView.findViewById(R.id.colors_grid_view);
        // Picking a colour only stores it and closes the dialog. No view changes colour until
        // Save.
        gridView.setAdapter(new ColorAdapter(getContext(), new ColorAdapter.ColorPickListener() {
            @Override
            public void onColorPicked(ColorTheme color) {
                selectedColorTheme = color;
                colorDialog.dismiss();
            }
        }));
        theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorDialog.show();
            }
        });
        settingsContainer.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.backgroundColor));
        saveButton.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
        topBorder.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
        footer.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.toolbarColor));
        roomTitle.setText(ChatRegistry.roomSettings.roomTitle);
        // Loading applies its own decoded substitution to the stored welcome message before
        // putting it in the EditText.
        welcomeMessage.setText(ChatRegistry.roomSettings.welcomeMessage.replace(StringDecoder.decode(-190376691838407L), StringDecoder.decode(-190359511969223L)));
        description.setText(ChatRegistry.roomSettings.description);
        // The stored permission is a child index. For example, 0 checks the first button. An index
        // outside the group's children makes getChildAt return null, and setChecked then throws,
        // so each stored value must be a valid position. The same holds for the camera, private
        // chat and lock groups below.
        RadioButton speakPermission = (RadioButton) speakGroup.getChildAt(ChatRegistry.roomSettings.speakPermission);
        speakPermission.setChecked(true);
        timeVisitor.setText(String.valueOf(ChatRegistry.roomSettings.timeVisitor));
        timeMember.setText(String.valueOf(ChatRegistry.roomSettings.timeMember));
        timeAdmin.setText(String.valueOf(ChatRegistry.roomSettings.timeAdmin));
        timeSuperAdmin.setText(String.valueOf(ChatRegistry.roomSettings.timeSuperAdmin));
        timeMaster.setText(String.valueOf(ChatRegistry.roomSettings.timeMaster));
        RadioButton cameraPermission = (RadioButton) cameraGroup.getChildAt(ChatRegistry.roomSettings.cameraPermission);
        cameraPermission.setChecked(true);
        RadioButton privateChatPermission = (RadioButton) privateChatGroup.getChildAt(ChatRegistry.roomSettings.privateChatPermission);
        privateChatPermission.setChecked(true);
        RadioButton roomLockPermission = (RadioButton) roomLockGroup.getChildAt(ChatRegistry.roomSettings.roomLockPermission);
        roomLockPermission.setChecked(true);
        lockReason.setText(ChatRegistry.roomSettings.lockReason);
        allowAddMaster.setChecked(ChatRegistry.roomSettings.allowAddMaster);
        allowChangeRoomSettings.setChecked(ChatRegistry.roomSettings.allowChangeRoomSettings);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The registry's theme changes at once, before anything is sent, so other readers
                // of ChatRegistry see the new theme whether or not the uploader's callback ever
                // runs.
                if (selectedColorTheme != null) {
                    ChatRegistry.roomSettings.theme = selectedColorTheme;
                }
                // Only these four views are recoloured here. The status bar, toolbar, bottom
                // border and divider lines keep the colours set in onCreateView.
                settingsContainer.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.backgroundColor));
                saveButton.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
                topBorder.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
                footer.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.toolbarColor));
                // The same substitution as the delete action, applied at tap time, so later edits
                // to the welcome field are not sent.
                final String welcome = welcomeMessage.getText().toString().replace(StringDecoder.decode(-190509835824583L), StringDecoder.decode(-190501245889991L));
                // With nothing checked, getCheckedRadioButtonId returns -1, findViewById(-1) gives
                // null and indexOfChild(null) gives -1, so -1 would be sent. Normally one button
                // is checked because onCreateView checks one in every group.
                RadioButton selectedSpeak = root.findViewById(speakGroup.getCheckedRadioButtonId());
                final int speakIndex = speakGroup.indexOfChild(selectedSpeak);
                RadioButton selectedCamera = root.findViewById(cameraGroup.getCheckedRadioButtonId());
                final int cameraIndex = cameraGroup.indexOfChild(selectedCamera);
                RadioButton selectedPrivate = root.findViewById(privateChatGroup.getCheckedRadioButtonId());
                final int privateChatIndex = privateChatGroup.indexOfChild(selectedPrivate);
                RadioButton selectedLock = root.findViewById(roomLockGroup.getCheckedRadioButtonId());
                final int lockIndex = roomLockGroup.indexOfChild(selectedLock);
                // Read after the assignment above, so it holds the id of the newly picked theme
                // when there is one.
                final int styleId = ChatRegistry.roomSettings.theme.id;
                // The group indexes, styleId and welcome text are fixed now. The title, times,
                // description, lock reason and checkboxes are read only when the callback runs.
                new RoomPictureUploader(getContext(), roomKey, roomBitmap, new RoomPictureUploader.UrlCallback() {
                    @Override
                    public void onUploaded(String url) {
                        // send update data
                        StringBuilder message = new StringBuilder();
                        // The first message carries the welcome text, style id, title, room id,
                        // user name and the url returned by the uploader.
                        message.append(StringDecoder.decode(-188104654138823L));
                        StringBuilderHelper.appendString(message, welcome, -188242093092295L);
                        StringBuilderHelper.appendInt(message, styleId, -188890633153991L);
                        message.append(roomTitle.getText().toString());
                        message.append(StringDecoder.decode(-188851978448327L));
                        StringBuilderHelper.appendInt(message, ChatRegistry.currentRoom.id, -188950762696135L);
                        SocketService.SocketClient.send(message.append(ChatRegistry.currentUser.name).append(StringDecoder.decode(-188912107990471L)).append(url)
                                .append(StringDecoder.decode(-189010892238279L)).toString());
                        // The camera index is appended as bare decimal between decoded pieces. For
                        // example, the third button is sent as 2.
                        StringBuilder cameraMessage = new StringBuilder();
                        cameraMessage.append(StringDecoder.decode(-189109676486087L));
                        cameraMessage.append(StringDecoder.decode(-188589985443271L));
                        cameraMessage.append(cameraIndex);
                        cameraMessage.append(StringDecoder.decode(-188688769691079L));
                        cameraMessage.append(StringDecoder.decode(-188650114985415L));
                        cameraMessage.append(StringDecoder.decode(-188641525050823L));
                        StringBuilderHelper.appendInt(cameraMessage, ChatRegistry.currentRoom.id, -188740309298631L);
                        SocketService.SocketClient.send(cameraMessage.append(ChatRegistry.currentUser.name).append(StringDecoder.decode(-188839093546439L)).toString());
                        // The private chat index goes through appendInt, unlike the camera index,
                        // and is followed by the room id and user name.
                        StringBuilder privateChatMessage = new StringBuilder();
                        privateChatMessage.append(StringDecoder.decode(-188800438840775L));
                        privateChatMessage.append(StringDecoder.decode(-189513403411911L));
                        StringBuilderHelper.appendInt(privateChatMessage, privateChatIndex, -189474748706247L);
                        StringBuilderHelper.appendInt(privateChatMessage, ChatRegistry.currentRoom.id, -189573532954055L);
                        SocketService.SocketClient.send(privateChatMessage.append(ChatRegistry.currentUser.name).append(StringDecoder.decode(-189534878248391L)).toString());
                        // The speak index comes first, then the times in the order visitor,
                        // member, super admin, admin, master. Super admin comes before admin here,
                        // so the receiver's field order must match this order, not the order of
                        // the fields on screen.
                        StringBuilder timesMessage = new StringBuilder();
                        timesMessage.append(StringDecoder.decode(-189633662496199L));
                        StringBuilderHelper.appendInt(timesMessage, speakIndex, -189221345635783L);
                        timesMessage.append(timeVisitor.getText().toString());
                        timesMessage.append(StringDecoder.decode(-189320129883591L));
                        timesMessage.append(timeMember.getText().toString());
                        timesMessage.append(StringDecoder.decode(-189281475177927L));
                        timesMessage.append(timeSuperAdmin.getText().toString());
                        timesMessage.append(StringDecoder.decode(-189380259425735L));
                        timesMessage.append(timeAdmin.getText().toString());
                        timesMessage.append(StringDecoder.decode(-189341604720071L));
                        timesMessage.append(timeMaster.getText().toString());
                        timesMessage.append(StringDecoder.decode(-189990144781767L));
                        StringBuilderHelper.appendInt(timesMessage, ChatRegistry.currentRoom.id, -189951490076103L);
                        SocketService.SocketClient.send(timesMessage.append(ChatRegistry.currentUser.name).append(StringDecoder.decode(-190050274323911L)).toString());
                        // Each checkbox is sent as 1 when checked and 0 otherwise. A constant 0
                        // sits between the description and the lock index, and the lock reason
                        // follows the lock index.
                        StringBuilder optionsMessage = new StringBuilder();
                        optionsMessage.append(StringDecoder.decode(-190011619618247L));
                        optionsMessage.append(StringDecoder.decode(-190170533408199L));
                        optionsMessage.append(allowAddMaster.isChecked() ? 1 : 0);
                        optionsMessage.append(StringDecoder.decode(-189719561842119L));
                        optionsMessage.append(allowChangeRoomSettings.isChecked() ? 1 : 0);
                        optionsMessage.append(StringDecoder.decode(-189680907136455L));
                        optionsMessage.append(description.getText().toString());
                        optionsMessage.append(StringDecoder.decode(-189779691384263L));
                        optionsMessage.append(0);
                        optionsMessage.append(StringDecoder.decode(-189741036678599L));
                        StringBuilderHelper.appendInt(optionsMessage, lockIndex, -189839820926407L);
                        optionsMessage.append(lockReason.getText().toString());
                        optionsMessage.append(StringDecoder.decode(-189938605174215L));
                        StringBuilderHelper.appendInt(optionsMessage, ChatRegistry.currentRoom.id, -189899950468551L);
                        SocketService.SocketClient.send(optionsMessage.append(ChatRegistry.currentUser.name).append(StringDecoder.decode(-190548490530247L)).toString());
                        // The host activity, if still attached, recolours itself after the
                        // messages are sent. The toast takes the Save button's context: a fragment
                        // detached before this callback has none.
                        if (getActivity() != null)
                            ((RoomManagementActivity) getActivity()).applyThemeColors();
                        Toast.makeText(v.getContext(), R.string.room_settings_modified, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        return root;
    }

    /**
     * Sends the picked image to the crop screen with a 1:1 aspect ratio and an output of at most
     * 600 by 600 pixels. The output is one fixed file in the cache directory, so each crop
     * overwrites the previous one. getContext() must be non-null here.
     */
    public final void startCrop(Uri uri) {
        Uri destinationUri = Uri.fromFile(new File(getContext().getCacheDir(), StringDecoder.decode(-190488360988103L)));

        Intent intent = new Intent();
        Bundle options = new Bundle();
        // These are the extra keys that the crop activity reads directly, so the Intent is built
        // by hand instead of through the UCrop builder.
        options.putParcelable("com.yalantis.ucrop.InputUri", uri);
        options.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);
        options.putFloat("com.yalantis.ucrop.AspectRatioX", 1.0F);
        options.putFloat("com.yalantis.ucrop.AspectRatioY", 1.0F);
        options.putInt("com.yalantis.ucrop.MaxSizeX", 600);
        options.putInt("com.yalantis.ucrop.MaxSizeY", 600);

        Bundle appearance = new Bundle();
        appearance.putString("com.yalantis.ucrop.UcropToolbarTitleText", getString(R.string.edit_photo));
        appearance.putInt("com.yalantis.ucrop.UcropToolbarWidgetColor", Color.WHITE);
        appearance.putInt("com.yalantis.ucrop.StatusBarColor", ContextCompat.getColor(getContext(), R.color.mainColor));
        appearance.putInt("com.yalantis.ucrop.ToolbarColor", ContextCompat.getColor(getContext(), R.color.mainColor));
        // Appearance keys are merged into the same flat bundle because the crop activity reads
        // them from the intent's extras alongside the size options.
        options.putAll(appearance);

        intent.setClass(getContext(), UCropActivity.class);
        intent.putExtras(options);

        // The crop result returns to onActivityResult under UCrop.REQUEST_CROP.
        startActivityForResult(intent, UCrop.REQUEST_CROP);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2: image chosen in the picker, 69: result of the crop screen
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                // A picker result with no Intent is ignored. With one, its data Uri is passed to
                // startCrop unchecked.
                if (data == null) {
                    return;
                }
                Uri sourceUri = data.getData();
                try {
                    // Any exception from starting the crop, for example a fragment with no
                    // context, is printed and dropped, and the current photo stays as it was.
                    startCrop(sourceUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
            if (resultUri == null) {
                return;
            }
            // try-with-resources closes the stream. BitmapFactory.decodeStream returns null for
            // data it cannot decode, in which case roomBitmap becomes null and the image view is
            // cleared.
            try (InputStream stream = getContext().getContentResolver().openInputStream(resultUri)) {
                roomBitmap = BitmapFactory.decodeStream(stream);
                roomImage.setImageBitmap(roomBitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
}
