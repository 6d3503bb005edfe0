/*
 * Runs the chat room screen: it builds the room's views, the pager of users list and public chat,
 * the private-chat panel, the emoji panel and the sound pool, then binds many listener objects to
 * static slots of ChatCommandHandler and SocketService so that socket events reach this screen.
 * Room state is shared through statics: ChatRegistry holds the current user, room, settings and
 * queued dialog texts, UsersFragment.users and ChatFragment.messages hold the lists, and
 * talkThread holds the speaker countdown across screen instances. onCreate expects SocketService
 * to be running and closes the screen otherwise; leaveRoom stops voice, notifications, the service
 * and the sound pool before finishing. The speaking turn moves through startTalkThread, which
 * replaces the countdown, and onSpeakerChanged, which switches between sending and receiving
 * voice. mainHandler dims the screen after inactivity, and any interaction restores the
 * brightness.
 */
package com.soldeza.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.ExifInterface;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.activity.ComponentActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.chat.commands.ChatCommandHandler;
import app.chat.commands.VoiceSender;
import app.chat.gif.GifCache;
import app.chat.gif.GifLruCache;
import app.chat.settings.AppSettings;
import app.chat.settings.RoomSettings;
import app.chat.settings.ColorTheme;
import app.chat.settings.UserProfile;
import app.chat.settings.RoomItem;
import app.chat.settings.ChatMessage;
import app.chat.settings.RoomUser;
import app.chat.ui.CameraPreview;
import app.chat.ui.ChatFragment;
import app.chat.ui.ChatRegistry;
import app.chat.ui.ArgChecker;
import app.chat.ui.CountdownThread;
import app.chat.ui.GeneralMessageDialog;
import app.chat.ui.ChatEventListener;
import app.chat.ui.ReturnToChatReceiver;
import app.chat.ui.TalkCountdown;
import app.chat.ui2.MessageAdapter;
import app.chat.ui2.PrivateMessageAdapter;
import app.chat.ui2.TabPagerAdapter;
import app.chat.ui2.UsersAdapter;
import app.lobby.PictureUploader;
import app.lobby.ProfileLoader;
import app.lobby.MemberListLoader;
import strings.StringDecoder;
import app.util.MediaObserver;
import util.StringBuilderHelper;

import com.soldeza.chat.EmoticonsKeyboard.EmoticonsKeyboard;
import com.soldeza.chat.RoomManage.AddAccountActivity;
import com.soldeza.chat.RoomManage.RoomManagementActivity;
import com.soldeza.chat.socket.SocketService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import pl.droidsonroids.gif.GifDrawable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Implements KeyboardHeightListener so that the SoftKeyboardPopup created in onResume can report
 * the soft keyboard height to onHeightChanged, which sizes the emoji panel to match.
 */
public class ChatActivity extends AppCompatActivity implements SoftKeyboardPopup.KeyboardHeightListener {
    /**
     * Static so that code outside an instance can update it; onCreate binds it to the
     * connected-users count view and fills it from UsersFragment.users.
     */
    public static TextView connectedCount;
    /**
     * Static because the return-to-public handler, closePrivateChat and onBackPressed all reach it
     * through the class. Checking it opens the list of private chats, and unchecking it hides that
     * list.
     */
    public static ToggleButton privateMessagesToggle;
    /**
     * The countdown for the current speaker. It is static so it survives recreation of the screen:
     * onCreate rebinds it to the new views, and startTalkThread and leaveRoom reset it. Only
     * leaveRoom sets it back to null.
     */
    public static TalkCountdown talkThread;
    public static NotificationCompat.Builder notificationBuilder;
    /**
     * Class-wide copy of paused. onPause sets it and onResume clears it, so code without an
     * instance can tell whether the room screen is in the background.
     */
    public static boolean activityPaused;
    public static boolean wasStarted;
    /**
     * True while the user has muted incoming room audio with audioToggle. leaveRoom clears it, so
     * the next visit starts with sound on.
     */
    public static boolean soundOff;
    /**
     * Set by enterPrivateChat and cleared by closePrivateChat. onBackPressed reads it to close a
     * private chat before taking any other back action.
     */
    public static boolean inPrivateChat;
    public static boolean wasRestored;
    /**
     * Cleared by leaveRoom. Nothing in this class sets it to true.
     */
    public static boolean joined;
    /**
     * True from a mute of this user until it is lifted or expires; the StatusReporter then reports
     * the expiry.
     */
    public static boolean currentUserMuted;
    /**
     * Set once another user's profile has been opened and the view reported, so later openings
     * are not reported again.
     */
    public static boolean profileViewReported;
    public LinearLayout rockGameButton;
    public FrameLayout cameraFrame;
    public LinearLayout cameraContainer;
    /**
     * The partner of the open private chat, or null when the public chat is shown.
     * enterPrivateChat reads it to load that partner's messages.
     */
    public RoomUser privateChatUser;
    public MessageAdapter privateChatAdapter;
    public SoftKeyboardPopup keyboardPopup;
    /**
     * Sample ids that SoundPool.load returned in onCreate. Of these, only talkSound is played in
     * this class, when the current user gets the floor.
     */
    public int privateMessageSound;
    public int addSound;
    public int leaveSound;
    public int mentionSound;
    public MediaObserver mediaObserver;
    public int talkSound;
    public ViewPager viewPager;
    public UsersFragment usersFragment;
    public ImageView menuButton;
    public ChatFragment chatFragment;
    public ToggleButton audioToggle;
    public NotificationManagerCompat notificationManager;
    public ToggleButton micToggle;
    public BroadcastReceiver broadcastReceiver;
    public ToggleButton emojiToggle;
    public ToggleButton camToggle;
    public LinearLayout emojiContainer;
    public LinearLayout micContainer;
    /**
     * Kept in a field so the state buttons, wired in a nested listener, can dismiss the popup that
     * holds them.
     */
    public PopupWindow statePopup;
    /**
     * Absolute path of the temp file createImageFile made for the camera. onActivityResult reads
     * it for request code 2 to decode and upload the photo.
     */
    public String currentPhotoPath;
    public ImageView sendButton;
    /**
     * Display density, used to turn dp into pixels. For example, the 20 dp gap above the share
     * popup is 40 px at density 2.0.
     */
    public float density;
    public RelativeLayout privateMessagesContainer;
    public EditText messageBox;
    public BroadcastReceiver returnToChatReceiver;
    public Intent serviceIntent;
    public EmoticonsKeyboard emoticonsKeyboard;
    /**
     * The window brightness read in onCreate before any dimming. resetBrightnessTimer restores it.
     * The default window value is -1, which means follow the system setting, so restoring it hands
     * brightness back to the system.
     */
    public float originalBrightness;
    public View line;
    public View line1;
    public View line2;
    public View line3;
    public View line4;
    public View line5;
    public View line6;
    public View line7;
    public View line8;
    public View bottomBorder;
    public View topBorder;
    public RelativeLayout toolbar;
    public RelativeLayout chatTool;
    public TextView talkCount;
    public TextView speakerName;
    public LinearLayout reconnectingView;
    public RelativeLayout privateChat;
    public TextView privateChatUsername;
    public RecyclerView privateChatList;
    public LinearLayout allPrivateChats;
    public PrivateMessageAdapter privateChatsAdapter;
    public RecyclerView allPrivateChatsList;
    public LinearLayout shareContainer;
    public LinearLayout cameraChat;
    public LinearLayout luckyGameButton;
    /**
     * True while the soft keyboard is up, as reported by onHeightChanged. The emoji toggle reads
     * it to decide whether to hide the keyboard first.
     */
    public boolean keyboardShown = false;
    /**
     * Created in onCreate unless already present. leaveRoom releases it and sets it to null, which
     * is why onSpeakerChanged checks it before playing.
     */
    public SoundPool soundPool = null;
    /**
     * When set, onResume cancels notification 2, but only if the private messages toggle is
     * checked, and then clears the flag.
     */
    public boolean pendingPrivateNotification = false;
    public boolean paused = false;
    /**
     * Set when the user is kicked. It makes onBackPressed fall through to the default behaviour
     * instead of asking whether to leave.
     */
    public boolean kicked = false;
    public boolean talking = false;
    /**
     * True while the list of all private chats is open. onBackPressed closes that list before
     * anything else except the emoji panel.
     */
    public boolean privateListShown = false;
    /**
     * Set when a join or leave notification was posted while the screen was paused.
     */
    public boolean notifiedWhilePaused = false;
    /**
     * Last soft keyboard height in pixels, or 0 when the keyboard is hidden. The emoji panel
     * copies it so switching between the two keeps the layout height.
     */
    public int keyboardHeight = 0;
    /**
     * Runs on the main looper, so the dimming task below can change window attributes.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    // Dims the screen after a period without user interaction.
    public Runnable dimBrightnessTask = new Runnable() {
        @Override
        public void run() {
            // Sets a per-window brightness of 0.015 on the 0 to 1 scale, which is near the
            // minimum. resetBrightnessTimer puts back originalBrightness.
            WindowManager.LayoutParams attributes = ChatActivity.this.getWindow().getAttributes();
            attributes.screenBrightness = 0.015F;
            ChatActivity.this.getWindow().setAttributes(attributes);
        }
    };
    /**
     * Upload address that onActivityResult hands to PictureUploader for camera photos. It is
     * computed once, when the instance is created.
     */
    public String uploadUrl = Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv() + StringDecoder.decode(-239682916396487L);

    static {
        activityPaused = false;
        wasStarted = false;
        soundOff = false;
        inPrivateChat = false;
        wasRestored = false;
        joined = false;
    }

    /**
     * Picks a single unit and does not combine units. Each unit is the total count in that unit,
     * and any count that reaches the next unit's size is zeroed. The smallest non-zero unit wins.
     * For secs 5400: minutes 90 is zeroed and hours 1 is used. For secs 3,000,000: minutes 50000,
     * hours 833 and days 34 are zeroed, weeks 4 is kept, so the result is 4 plus the week suffix.
     * Seconds under a minute leave the starting text. An input of -1 gives the undefined string.
     */
    public static String formatDuration(int secs) {
        if (secs == -1) return MainActivity.resources.getString(R.string.undefined);
        // Returned as is when every unit comes out zero, for example when secs is under 60.
        String result = StringDecoder.decode(-242448875335111L);
        int minutes = secs / 60;
        int hours = minutes / 60;
        int days = hours / 24;
        int weeks = days / 7;
        int months = days / 30;
        int years = months / 12;
        if (minutes >= 60) minutes = 0;
        if (hours >= 24) hours = 0;
        if (days >= 7) days = 0;
        if (weeks >= 5) weeks = 0;
        if (months >= 12) months = 0;
        if (minutes != 0) result = minutes + StringDecoder.decode(-242444580367815L);
        else if (hours != 0) result = hours + StringDecoder.decode(-242543364615623L);
        else if (days != 0) result = days + StringDecoder.decode(-242513299844551L);
        else if (weeks != 0) result = weeks + StringDecoder.decode(-242624968994247L);
        else if (months != 0) result = months + StringDecoder.decode(-242594904223175L);
        else if (years != 0) result = years + StringDecoder.decode(-242697983438279L);
        return result;
    }

    /**
     * Sends the current user's name and the current room id to the server as one text command. The
     * only caller in this class is onRequestPermissionsResult, after the mic permission (request
     * code 3) is granted.
     */
    public static void requestMic() {
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(-242315731348935L));
        StringBuilderHelper.appendDecoded(builder, ChatRegistry.currentUser.name, -241924889324999L);
        SocketService.SocketClient.send(builder.append(ChatRegistry.currentRoom.id)
                .append(StringDecoder.decode(-242023673572807L)).toString());
    }

    /**
     * Does nothing when no view has focus, because hiding the keyboard needs a window token from a
     * focused view. The service is looked up by a decoded name and cast to InputMethodManager.
     */
    public static void hideKeyboard(ChatActivity chatActivity) {
        View currentFocus = chatActivity.getCurrentFocus();
        if (currentFocus != null) {
            ((InputMethodManager) chatActivity.getSystemService(StringDecoder.decode(-245154704731591L)))
                    .hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * Tears down in a set order. Voice stops first, then notifications 1, 2, 3 and 99 are
     * cancelled; onDestroy cancels only 1 to 3. The countdown is reset and dropped so the next
     * visit starts clean. chatListener is cleared before the service stops, so no late events
     * reach this screen. Dialog texts waiting in ChatRegistry are discarded so a new screen does
     * not show them. finish comes last.
     */
    public static void leaveRoom(ChatActivity chatActivity) {
        SocketService.voiceSender.reset();
        SocketService.voiceReceiver.pause();
        Context applicationContext = chatActivity.getApplicationContext();
        NotificationManagerCompat notificationHelper = NotificationManagerCompat.from(applicationContext);
        notificationHelper.cancel(1);
        notificationHelper.cancel(2);
        notificationHelper.cancel(3);
        notificationHelper.cancel(99);
        CountdownThread countdownThread = talkThread;
        if (countdownThread != null) {
            countdownThread.reset();
        }
        talkThread = null;
        SocketService.chatListener = null;
        Service service = SocketService.instance;
        if (service != null) {
            service.stopSelf();
        }
        ChatRegistry.kickMessage = null;
        ChatRegistry.exitMessage = null;
        ChatRegistry.lastNotice = null;
        // soundPool must still be set here. After release the field is set to null, and
        // onSpeakerChanged checks for that null before playing.
        chatActivity.soundPool.release();
        chatActivity.soundPool = null;
        soundOff = false;
        joined = false;
        // The receiver may never have been registered, or may already be unregistered.
        // unregisterReceiver then throws, and the exception is swallowed so the screen still
        // finishes.
        try {
            BroadcastReceiver receiver = chatActivity.returnToChatReceiver;
            if (receiver != null) {
                chatActivity.unregisterReceiver(receiver);
            }
        } catch (Exception e) {
        }
        chatActivity.finish();
    }

    /**
     * Built like requestMic, with different decoded parts. The mic-control listener calls it when
     * the current user's mic is pulled.
     */
    public static void releaseMic(ChatActivity chatActivity) {
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(-244304301206983L));
        StringBuilderHelper.appendDecoded(builder, ChatRegistry.currentUser.name, -245012970810823L);
        SocketService.SocketClient.send(builder.append(ChatRegistry.currentRoom.id)
                .append(StringDecoder.decode(-245111755058631L)).toString());
    }

    /**
     * Checks a device feature, named by a decoded string, before starting the capture. Without
     * that feature the user only sees a short toast.
     */
    public void openCamera() {
        if (getPackageManager().hasSystemFeature(StringDecoder.decode(-241847579913671L))) {
            // getExternalFilesDir creates the pictures directory if needed, so the file creation
            // below has a place to write.
            getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            try {
                // The file is created before the intent, because the capture app needs a content
                // URI for it. If creation throws, the stack trace is printed and no camera is
                // launched.
                File imageFile = createImageFile();
                Intent intent = new Intent(StringDecoder.decode(-241469622791623L));
                // FileProvider turns the file into a content URI under a decoded authority, and
                // the URI is added to the intent as an extra. The result comes back to
                // onActivityResult with request code 2.
                Uri uri = FileProvider.getUriForFile(
                        getApplicationContext(),
                        StringDecoder.decode(-241594176843207L),
                        imageFile);
                intent.putExtra(StringDecoder.decode(-242281371610567L), uri);
                startActivityForResult(intent, 2);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, StringDecoder.decode(-242251306839495L), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Finishes each secondary screen that has a live static instance, then starts ChatActivity
     * with FLAG_ACTIVITY_NEW_TASK so the chat screen comes to the front. onUserSelected calls it
     * when the current user becomes the next speaker.
     */
    public void reopenChat() {
        Activity addAccount = AddAccountActivity.instance;
        if (addAccount != null) {
            addAccount.finish();
        }
        Activity roomManagement = RoomManagementActivity.instance;
        if (roomManagement != null) {
            roomManagement.finish();
        }
        Activity about = AboutActivity.instance;
        if (about != null) {
            about.finish();
        }
        Activity settings = SettingsActivity.instance;
        if (settings != null) {
            settings.finish();
        }
        Activity editProfile = EditProfileActivity.instance;
        if (editProfile != null) {
            editProfile.finish();
        }
        Activity changePassword = ChangePasswordActivity.instance;
        if (changePassword != null) {
            changePassword.finish();
        }
        Activity changePass = ChangePasswordActivity.instance;
        if (changePass != null) {
            changePass.finish();
        }
        Activity profile = ProfileActivity.instance;
        if (profile != null) {
            profile.finish();
        }
        Activity viewImageProfile = ViewImageProfileActivity.instance;
        if (viewImageProfile != null) {
            viewImageProfile.finish();
        }
        Intent intent = new Intent(this, ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Switches the bottom bar to a one-to-one chat with user. Private chat enables the message
     * box, emoji and send button regardless of publicMuted; only the private, mic and cam
     * toggles follow the block flags here.
     */
    public void enterPrivateChat(RoomUser user) {
        // The list of chats is closed and the share option hidden first, so only the one-to-one
        // panel and its input remain.
        this.privateMessagesContainer.setBackgroundColor(Color.TRANSPARENT);
        this.allPrivateChats.setVisibility(View.GONE);
        this.privateListShown = false;
        inPrivateChat = true;
        this.privateChatUser = user;
        this.shareContainer.setVisibility(View.GONE);
        setViewEnabled(this.messageBox, true);
        setViewEnabled(this.emojiToggle, true);
        setViewEnabled(this.sendButton, true);
        setViewEnabled(privateMessagesToggle, ChatRegistry.currentUser.privateMuted != 1);
        setViewEnabled(this.micToggle, ChatRegistry.currentUser.speakMuted != 1);
        setViewEnabled(this.camToggle, ChatRegistry.currentUser.cameraMuted != 1);
        String name = user.name;
        boolean active = true;
        // Finds the partner's entry in ChatRegistry.privateChats by exact name. If no entry
        // matches, active stays true and the input stays usable.
        for (int i = 0; i < ChatRegistry.privateChats.size(); i++) {
            if (ChatRegistry.privateChats.get(i).settings.name.equals(name)) {
                active = ChatRegistry.privateChats.get(i).enabled;
                break;
            }
        }
        // A partner who left turns off the input with plain setEnabled. That keeps the full alpha
        // that setViewEnabled set above, while blocking input and sending.
        if (!active) {
            this.messageBox.setHint(getString(R.string.this_user_left_the_room));
            this.messageBox.setText(StringDecoder.decode(-245073100352967L));
            this.messageBox.setEnabled(false);
            this.emojiToggle.setEnabled(false);
            this.sendButton.setEnabled(false);
        } else {
            this.messageBox.setHint(getString(R.string.type_message));
            this.messageBox.setEnabled(true);
            this.emojiToggle.setEnabled(true);
            this.sendButton.setEnabled(true);
        }
        this.privateChat.setVisibility(View.VISIBLE);
        MessageAdapter adapter = this.privateChatAdapter;
        // Takes the messages from ChatRegistry for the partner's name and then scrolls to the last
        // item, so the newest message is visible.
        adapter.messages = ChatRegistry.getPrivateMessages(this.privateChatUser.name);
        adapter.notifyDataSetChanged();
        this.privateChatUsername.setText(user.name);
        this.privateChatList.scrollToPosition(this.privateChatAdapter.getItemCount() - 1);
    }

    /**
     * Called whenever the active speaker may have changed. If the current user now holds the
     * floor, it restarts the voice sender on its own thread and pauses the voice receiver.
     * Otherwise the voice receiver resumes. With no active speaker nothing happens.
     */
    public void onSpeakerChanged() {
        RoomUser speaker = ChatRegistry.findActiveUser();
        if (speaker != null) {
            // The ongoing notification is updated to show the current speaker, whoever that is.
            SocketService.updateNotificationTalker(speaker.name);
            if (speaker.name.equals(ChatRegistry.currentUser.name)) {
                VoiceSender voiceSender = SocketService.voiceSender;
                // The sender is reset before it starts on a new thread, and incoming voice is
                // paused, so this device does not play the room while it transmits.
                voiceSender.reset();
                SocketService.voiceReceiver.pause();
                new Thread(voiceSender).start();
                this.talking = true;
                SoundPool pool = this.soundPool;
                // The talk tone plays at full left and right volume, priority 0, no loop and
                // normal rate. It plays only if the pool still exists and the user has not turned
                // room sounds off.
                if (pool != null && !ChatRegistry.appSettings.roomSoundsOff) {
                    pool.play(
                            this.talkSound,
                            1.0f,
                            1.0f,
                            0,
                            0,
                            1.0f
                    );
                }
            } else {
                SocketService.voiceReceiver.resume();
            }
        }
    }

    public void applyTheme() {
        // Color.parseColor throws on a malformed colour string. The exception is swallowed, so the
        // remaining views keep their previous colours and the screen still works.
        try {
            Window window = getWindow();
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, together with clearing FLAG_TRANSLUCENT_STATUS,
            // lets setStatusBarColor take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Primary colour goes to the status bar, borders and divider lines; toolbar colour
            // goes to the bars and the private chat title.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
            this.toolbar.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.toolbarColor));
            this.bottomBorder.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
            this.line.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
            this.line1.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
            this.line2.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
            this.line3.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
            this.line4.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
            this.line5.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
            this.line6.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
            this.line7.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
            this.line8.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
            this.chatTool.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.toolbarColor));
            this.topBorder.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
            this.privateChatUsername.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.toolbarColor));
            EmoticonsKeyboard keyboard = this.emoticonsKeyboard;
            ColorTheme appTheme = ChatRegistry.roomSettings.theme;
            keyboard.topBar.setBackgroundColor(Color.parseColor(appTheme.toolbarColor));
            keyboard.bottomBar.setBackgroundColor(Color.parseColor(appTheme.toolbarColor));
            keyboard.separator.setBackgroundColor(Color.parseColor(appTheme.primaryColor));
        } catch (Exception e) {
        }
    }

    /**
     * Handles the two image sources. Code 2 is a camera photo written to currentPhotoPath; code 3
     * is a picked image. Cancelled results (anything but RESULT_OK) are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                // Broadcasts an intent carrying the URI of the new photo file. The action name is
                // decoded at run time.
                Intent scanIntent = new Intent(StringDecoder.decode(-244540524408263L));
                scanIntent.setData(Uri.fromFile(new File(this.currentPhotoPath)));
                sendBroadcast(scanIntent);
                // Decoding, rotating and compressing a full photo happen on a worker thread, so
                // the UI thread is not blocked.
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmap = null;
                                try {
                                    File photoFile = new File(ChatActivity.this.currentPhotoPath);
                                    ArgChecker.logMessage(ChatActivity.this.currentPhotoPath);
                                    // Reads the orientation tag that the camera wrote into the
                                    // file. A missing tag counts as ORIENTATION_NORMAL.
                                    int orientation = new ExifInterface(photoFile.getPath())
                                            .getAttributeInt(StringDecoder.decode(-238957066923463L), ExifInterface.ORIENTATION_NORMAL);
                                    // Any other value, including the default, leaves the image as
                                    // decoded.
                                    int rotation = 0;
                                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                                        rotation = 90;
                                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                                        rotation = 180;
                                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                                        rotation = 270;
                                    }
                                    Matrix matrix = new Matrix();
                                    matrix.postRotate(rotation);
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    // A sample size of 2 halves each dimension, so a 4000 by 3000
                                    // photo decodes to 2000 by 1500, a quarter of the pixels.
                                    options.inSampleSize = 2;
                                    FileInputStream photoStream = new FileInputStream(photoFile);
                                    Bitmap decoded =
                                            BitmapFactory.decodeStream(photoStream, null, options);
                                    photoStream.close();
                                    // The matrix applies the EXIF rotation, with filtering. For
                                    // ORIENTATION_ROTATE_90, a 2000 by 1500 bitmap becomes 1500 by
                                    // 2000, so the photo appears upright.
                                    bitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // No photo to send, as with an undecodable gallery pick.
                                    return;
                                }
                                // Hands the rotated bitmap, the upload address and the value 80 to
                                // PictureUploader. CameraPhotoUploadCallback is told the outcome.
                                new PictureUploader(ChatActivity.this, ChatActivity.this.uploadUrl, bitmap, 80, new CameraPhotoUploadCallback());
                            }
                        }
                ).start();
            } else if (requestCode == 3) {
                Bitmap bitmap = null;
                try {
                    // For a gallery pick, intent.getData is the chosen content URI. It is decoded
                    // on the UI thread at full size, with no sampling.
                    InputStream pickedStream = getContentResolver().openInputStream(intent.getData());
                    bitmap = BitmapFactory.decodeStream(
                            pickedStream
                    );
                    pickedStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A null bitmap means the content could not be read or decoded, so nothing is
                // posted.
                if (bitmap == null) {
                    return;
                }
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                // PostPictureRunnable sends the picked bitmap on its own thread.
                new Thread(new PostPictureRunnable(this, bitmap)).start();
            }
        }
    }

    /**
     * Order matters. Permissions are requested, locale is applied before setContentView so the
     * layout is inflated in the chosen language, views are bound, listeners are installed on
     * ChatCommandHandler and SocketService, and chatListener is set last.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // From API 33 (TIRAMISU) four runtime permissions are checked, and on older versions two,
        // all under request code 1. onRequestPermissionsResult closes the screen if any of them is
        // denied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, StringDecoder.decode(-239167520320967L)) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, StringDecoder.decode(-239283484437959L)) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, StringDecoder.decode(-240090938289607L)) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, StringDecoder.decode(-240211197373895L)) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{StringDecoder.decode(-246206971719111L), StringDecoder.decode(-245773180022215L),
                        StringDecoder.decode(-245893439106503L), StringDecoder.decode(-246700892958151L)}, 1);
            }
        } else if (ContextCompat.checkSelfPermission(this, StringDecoder.decode(-239781700644295L)) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, StringDecoder.decode(-240563384692167L)) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{StringDecoder.decode(-246821152042439L), StringDecoder.decode(-246365885509063L)},
                    1
            );
        }
        // The observer is created here but only registered in onResume and unregistered in
        // onPause, so it watches media only while the screen is in the foreground.
        this.mediaObserver =
                new MediaObserver(
                        getContentResolver(), new ListenerState()
                );
        applyLocale();
        setContentView(R.layout.activity_chat);
        // The screen stays awake for the whole visit, and dimBrightnessTask lowers brightness
        // instead.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Read before the first dim, so resetBrightnessTimer has a value to restore.
        this.originalBrightness = getWindow().getAttributes().screenBrightness;
        // The first dim comes after 10 seconds. Each later reset waits 60 seconds.
        this.mainHandler.postDelayed(this.dimBrightnessTask, 10000L);
        // Without a running socket service the room cannot work, so the screen closes. finish only
        // schedules the close, and the rest of onCreate still runs.
        if (!SocketService.running) {
            ArgChecker.logMessage(StringDecoder.decode(-240683643776455L));
            finish();
            ChatRegistry.inRoom = false;
            SocketService.running = false;
        } else {
            ChatRegistry.inRoom = true;
        }
        Window window = getWindow();
        // As in applyTheme, so the status bar colour applies.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.mainChatColor));
        this.emoticonsKeyboard = findViewById(R.id.emoticons_keyboard);
        this.notificationManager = NotificationManagerCompat.from(this);
        this.density = getResources().getDisplayMetrics().density;
        // Short notification-like effects.
        AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
        // An existing pool is reused. At most two effects can sound at the same time.
        if (this.soundPool == null) {
            this.soundPool = new SoundPool.Builder().setMaxStreams(2).setAudioAttributes(attributes).build();
        }
        // load returns sample ids at once. These ids are what play takes later.
        this.privateMessageSound = this.soundPool.load(this, R.raw.new_private_message, 1);
        this.addSound = this.soundPool.load(this, R.raw.add, 1);
        this.leaveSound = this.soundPool.load(this, R.raw.leave, 1);
        this.mentionSound = this.soundPool.load(this, R.raw.mention, 1);
        this.talkSound = this.soundPool.load(this, R.raw.talk, 1);
        this.menuButton = findViewById(R.id.menu_option);
        this.luckyGameButton = this.emoticonsKeyboard.findViewById(R.id.game_lucky);
        this.rockGameButton = this.emoticonsKeyboard.findViewById(R.id.game_rock);
        this.audioToggle = findViewById(R.id.toggle_audio);
        this.sendButton = findViewById(R.id.send_message);
        this.messageBox = findViewById(R.id.message_box);
        this.micToggle = findViewById(R.id.toggle_mic);
        this.camToggle = findViewById(R.id.toggle_cam);
        this.emojiToggle = findViewById(R.id.emoji);
        this.emojiContainer = findViewById(R.id.emoji_cont);
        this.micContainer = findViewById(R.id.mic_cont);
        this.viewPager = findViewById(R.id.viewPager);
        privateMessagesToggle = findViewById(R.id.private_messages);
        this.privateMessagesContainer = findViewById(R.id.private_messages_container);
        this.line = findViewById(R.id.line);
        this.line1 = findViewById(R.id.line1);
        this.line2 = findViewById(R.id.line2);
        this.line3 = findViewById(R.id.line3);
        this.line4 = findViewById(R.id.line4);
        this.line5 = findViewById(R.id.line5);
        this.line6 = findViewById(R.id.line6);
        this.line7 = findViewById(R.id.line7);
        this.line8 = findViewById(R.id.line8);
        this.bottomBorder = findViewById(R.id.bottom_border);
        this.topBorder = findViewById(R.id.top_border);
        this.toolbar = findViewById(R.id.toolbar);
        this.chatTool = findViewById(R.id.chat_tool);
        this.talkCount = findViewById(R.id.talk_count);
        this.speakerName = findViewById(R.id.speaker_name);
        this.reconnectingView = findViewById(R.id.reconnecting);
        this.privateChat = findViewById(R.id.private_chat);
        this.privateChatUsername = findViewById(R.id.username);
        this.privateChatList = findViewById(R.id.private_chat_list);
        this.allPrivateChats = findViewById(R.id.all_private_chats);
        this.allPrivateChatsList = findViewById(R.id.all_private_chats_list);
        this.shareContainer = findViewById(R.id.share);
        this.cameraChat = findViewById(R.id.camera_chat);
        this.cameraFrame = findViewById(R.id.camera_frame);
        this.cameraContainer = findViewById(R.id.camera_cont);
        connectedCount = findViewById(R.id.connected);
        View returnToPublic = findViewById(R.id.return_to_public);
        ImageView shareImage = findViewById(R.id.share_image);
        this.sendButton.setImageBitmap(
                ArgChecker.loadEncryptedBitmap(this, StringDecoder.decode(-240791017958855L))
        );
        this.emojiToggle.setBackgroundDrawable(
                ArgChecker.loadBitmapDrawable(this, StringDecoder.decode(-240752363253191L))
        );
        this.camToggle.setBackgroundDrawable(
                ArgChecker.loadBitmapDrawable(this, StringDecoder.decode(-240297096719815L))
        );
        this.micToggle.setBackgroundDrawable(
                ArgChecker.loadBitmapDrawable(this, StringDecoder.decode(-240249852079559L))
        );
        privateMessagesToggle.setBackgroundDrawable(
                ArgChecker.loadBitmapDrawable(this, StringDecoder.decode(-240348636327367L))
        );
        shareImage.setImageBitmap(
                ArgChecker.loadEncryptedBitmap(this, StringDecoder.decode(-240434535673287L))
        );
        this.menuButton.setImageBitmap(
                ArgChecker.loadEncryptedBitmap(this, StringDecoder.decode(-240503255150023L))
        );
        ((ImageView) findViewById(R.id.users_group)).setImageBitmap(
                ArgChecker.loadEncryptedBitmap(this, StringDecoder.decode(-240464600444359L))
        );
        ((ImageView) findViewById(R.id.group)).setImageBitmap(
                ArgChecker.loadEncryptedBitmap(this, StringDecoder.decode(-241108845538759L))
        );
        applyTheme();
        // Shows the size of whatever UsersFragment.users holds now. The refreshed list loads a
        // second later, in the thread below.
        connectedCount.setText(String.valueOf(UsersFragment.users.size()));
        // Page 0 is the users list and page 1 the public chat. setCurrentItem(1) opens on the
        // chat, and back from page 0 returns to it.
        ArrayList pages = new ArrayList();
        this.usersFragment = new UsersFragment();
        this.chatFragment = new ChatFragment();
        pages.add(this.usersFragment);
        pages.add(this.chatFragment);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(
                getSupportFragmentManager(), pages
        );
        if (this.viewPager.getAdapter() != null) {
            this.viewPager.setAdapter(null);
        }
        this.viewPager.setAdapter(pagerAdapter);
        this.viewPager.setCurrentItem(1);
        // The users-group icon switches between the two pages: on the users page it goes to chat,
        // and anywhere else it goes to the users page.
        findViewById(R.id.users_group).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ViewPager pager;
                        int item;
                        if (ChatActivity.this.viewPager.getCurrentItem() == 0) {
                            pager = ChatActivity.this.viewPager;
                            item = 1;
                        } else {
                            pager = ChatActivity.this.viewPager;
                            item = 0;
                        }
                        pager.setCurrentItem(item);
                    }
                }
        );
        RoomUser currentUser = ChatRegistry.currentUser;
        if (currentUser != null) {
            // The audio toggle starts from the user's region value. When it matches the decoded
            // value, the toggle stays unchecked. Otherwise it is checked, which the click listener
            // below treats as incoming audio muted.
            if (currentUser.region.equals(StringDecoder.decode(-241190449917383L))) {
                this.audioToggle.setBackgroundDrawable(ArgChecker.loadBitmapDrawable(
                        this,
                        StringDecoder.decode(-241181859982791L)
                ));
            } else {
                this.audioToggle.setBackgroundDrawable(ArgChecker.loadBitmapDrawable(this, StringDecoder.decode(-241138910309831L)));
                this.audioToggle.setChecked(true);
            }
        }
        // Waits one second on a worker thread and then asks for the room's member list. An empty
        // result leaves the current list in place.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        SystemClock.sleep(1000L);
                        new MemberListLoader(
                                ChatActivity.this, new MemberListLoader.LoadCallback() {
                                    @Override
                                    public void onMembersLoaded(ArrayList<RoomUser> users) {
                                        if (users.size() == 0) {
                                            return;
                                        }
                                        UsersFragment.sortUsers(users);
                                        UsersFragment.users.clear();
                                        // The static list, the adapter's list and the fragment's
                                        // list all end up as the same loaded list object.
                                        UsersFragment.users = new ArrayList<>(users);
                                        UsersFragment fragment = ChatActivity.this.usersFragment;
                                        UsersFragment.users = users;
                                        UsersAdapter usersAdapter = fragment.adapter;
                                        usersAdapter.users = users;
                                        usersAdapter.notifyDataSetChanged();
                                        fragment.adapter.notifyDataSetChanged();
                                    }
                                }
                        ).fetchMembers(
                                ChatRegistry.currentRoom.id, ChatRegistry.currentUser.name
                        );
                    }
                }
        ).start();
        // Registered for a decoded action. leaveRoom and onDestroy both unregister it, and each
        // swallows the exception that a repeated unregister throws.
        this.returnToChatReceiver = new ReturnToChatReceiver(this);
        try {
            registerReceiver(this.returnToChatReceiver, new IntentFilter(StringDecoder.decode(-245532661853639L)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter gets the same list object as ChatRegistry.privateChats, so changes made
        // there show after notifyDataSetChanged.
        PrivateMessageAdapter privateMessageAdapter = new PrivateMessageAdapter(this);
        this.privateChatsAdapter = privateMessageAdapter;
        privateMessageAdapter.privateChats = ChatRegistry.privateChats;
        privateMessageAdapter.notifyDataSetChanged();
        LinearLayoutManager privateChatsLayout = new LinearLayoutManager(this);
        this.allPrivateChatsList.setLayoutManager(privateChatsLayout);
        this.allPrivateChatsList.setAdapter(this.privateChatsAdapter);
        this.privateChatsAdapter.listener = new ChatActivityPrivateListener(this);
        // Starts empty. enterPrivateChat swaps in the partner's messages.
        this.privateChatAdapter = new MessageAdapter(this, new ArrayList<>());
        LinearLayoutManager privateChatLayout = new LinearLayoutManager(this);
        this.privateChatList.setLayoutManager(privateChatLayout);
        this.privateChatList.setAdapter(this.privateChatAdapter);
        // Tapping a private message opens a popup with only copy and clear. Its position depends
        // on where the message sits inside the private-chat panel.
        this.privateChatAdapter.itemClickListener = new ChatActivity$MessageMenu(this) {
            @Override
            public void onItemClick(View view, int position) {
                ChatMessage message = ChatActivity.this.privateChatAdapter.messages.get(position);
                PopupWindow popupWindow = new PopupWindow(ChatActivity.this);
                View popupView = ChatActivity.this.getLayoutInflater().inflate(R.layout.message_popup, null);
                popupWindow.setContentView(popupView);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                Button copyButton = popupView.findViewById(R.id.copy);
                Button clearButton = popupView.findViewById(R.id.clear_text);
                View anchor = ChatActivity.this.findViewById(R.id.anchor);
                popupView.findViewById(R.id.username).setVisibility(View.GONE);
                popupView.findViewById(R.id.resume_text).setVisibility(View.GONE);
                popupView.findViewById(R.id.general_message).setVisibility(View.GONE);
                popupView.findViewById(R.id.pause_text).setVisibility(View.GONE);
                popupView.findViewById(R.id.clear_text_everyone).setVisibility(View.GONE);
                popupView.findViewById(R.id.save_image).setVisibility(View.GONE);
                // Measuring with 0, 0 (UNSPECIFIED) gives the popup's wrap-content size before it
                // is shown.
                popupView.measure(0, 0);
                int measuredWidth = popupView.getMeasuredWidth();
                int measuredHeight = popupView.getMeasuredHeight();
                int[] messageLocation = new int[2];
                int[] panelLocation = new int[2];
                ChatActivity.this.privateChat.getLocationInWindow(panelLocation);
                view.getLocationInWindow(messageLocation);
                // The message's top relative to the panel. For example, 300 in a panel 1000 high
                // is in the upper half, so the popup drops below the message: 300 plus the message
                // height from the anchor. A top of 700 with a popup 150 high places the popup 550
                // from the anchor, above the message.
                int messageTop = messageLocation[1] - panelLocation[1];
                // For a message 600 wide and a popup 200 wide this gives -200.
                int xOffset = -(view.getMeasuredWidth() - measuredWidth) / 2;
                if (messageTop < ChatActivity.this.privateChat.getMeasuredHeight() / 2) {
                    popupWindow.showAsDropDown(anchor, xOffset, view.getMeasuredHeight() + messageTop);
                } else {
                    popupWindow.showAsDropDown(anchor, xOffset, messageTop - measuredHeight);
                }
                copyButton.setOnClickListener(new CopyMessageListener(this, message, popupWindow));
                clearButton.setOnClickListener(new ClearHistoryListener(this, popupWindow));
            }
        };
        // Here the camera toggle only shows a long toast with a decoded text.
        this.camToggle.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(
                                ChatActivity.this, StringDecoder.decode(-239532592541127L), Toast.LENGTH_LONG
                        ).show();
                    }
                }
        );
        // These texts were stored in ChatRegistry while no screen could show them. Each is shown
        // once and then cleared, so recreating the screen does not repeat it. Confirming a kick or
        // exit message leaves the room.
        if (ChatRegistry.kickMessage != null) {
            new AlertDialogFragment(
                    ChatRegistry.kickMessage, 1, new AlertDialogFragment.AlertListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            ChatActivity.leaveRoom(ChatActivity.this);
                        }
                    }
            ).show(getSupportFragmentManager(), null);
            ChatRegistry.kickMessage = null;
        }
        if (ChatRegistry.exitMessage != null) {
            new AlertDialogFragment(
                    ChatRegistry.exitMessage, 1, new AlertDialogFragment.AlertListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            ChatActivity.leaveRoom(ChatActivity.this);
                        }
                    }
            ).show(getSupportFragmentManager(), null);
            ChatRegistry.exitMessage = null;
        }
        // Warnings, the last notice and errors are only shown. Dismissing them does not leave the
        // room.
        if (ChatRegistry.warningMessage != null) {
            new AlertDialogFragment(
                    ChatRegistry.warningMessage, 1, null
            ).show(getSupportFragmentManager(), null);
            ChatRegistry.warningMessage = null;
        }
        if (ChatRegistry.lastWarning != null) {
            new AlertDialogFragment(
                    ChatRegistry.lastWarning, 1, null
            ).show(getSupportFragmentManager(), null);
            ChatRegistry.lastWarning = null;
        }
        if (ChatRegistry.lastNotice != null) {
            new GeneralMessageDialog(
                    ChatRegistry.lastSender, ChatRegistry.lastNotice
            ).show(getSupportFragmentManager(), null);
            ChatRegistry.lastNotice = null;
        }
        if (ChatRegistry.lastError != null) {
            new AlertDialogFragment(
                    ChatRegistry.lastError, 1, null
            ).show(getSupportFragmentManager(), null);
            ChatRegistry.lastError = null;
        }
        // A flag value of 1 means that channel is muted for the user. Public mute turns off the
        // message box, emoji and send together, and each other flag turns off its own control.
        RoomUser user = ChatRegistry.currentUser;
        if (user != null) {
            setViewEnabled(this.messageBox, user.publicMuted != 1);
            setViewEnabled(this.emojiToggle, ChatRegistry.currentUser.publicMuted != 1);
            setViewEnabled(this.sendButton, ChatRegistry.currentUser.publicMuted != 1);
            setViewEnabled(privateMessagesToggle, ChatRegistry.currentUser.privateMuted != 1);
            setViewEnabled(this.micToggle, ChatRegistry.currentUser.speakMuted != 1);
            setViewEnabled(this.camToggle, ChatRegistry.currentUser.cameraMuted != 1);
        }
        // Shows the reconnecting banner if the service is reconnecting now. onReady hides it
        // later.
        if (SocketService.reconnecting) {
            this.reconnectingView.setVisibility(View.VISIBLE);
        } else {
            this.reconnectingView.setVisibility(View.GONE);
        }
        // A countdown left by an earlier screen instance is kept, and only its label and time
        // views are pointed at this screen's views.
        if (talkThread != null) {
            ArgChecker.logTagged(
                    StringDecoder.decode(-241233399590343L),
                    talkThread.label
            );
            CountdownThread from = talkThread;
            from.labelView = this.speakerName;
            from.timeView = this.talkCount;
            // An expired countdown is reset, so it does not show a finished turn as live.
            if (from.expired) {
                from.reset();
            }
            RoomUser me = ChatRegistry.findUserByName(ChatRegistry.currentUser.name);
            // A queue place of 1 or more means the user is waiting for or holding the mic, so the
            // mic toggle shows as pressed. An unknown user counts as place 0.
            if ((me == null ? 0 : me.micQueuePlace) >= 1) {
                this.micContainer.setBackgroundResource(R.drawable.pressed_background);
                this.micToggle.setChecked(true);
            } else {
                this.micContainer.setBackgroundResource(0);
                this.micToggle.setChecked(false);
            }
        } else {
            // With no countdown, resumeSpeaker starts one for any user who is already speaking.
            resumeSpeaker();
        }
        // The phone-state handler is bound to this screen, so a phone call can stop this user's
        // talking.
        SocketService.callStateListener = new PhoneStateHandler(this);
        // Typing counts as activity, so the screen is not dimmed while the user writes.
        this.messageBox.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        ChatActivity.this.resetBrightnessTimer();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence text, int start, int before, int count) {
                    }
                }
        );
        shareImage.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StrictMode.setVmPolicy(
                                new StrictMode.VmPolicy.Builder().build()
                        );
                        // Integer.parseInt throws if extra is not a number. A value of 0 blocks
                        // image sharing and shows a toast.
                        if (Integer.parseInt(
                                ChatRegistry.currentUser.extra
                        ) == 0) {
                            Toast.makeText(
                                    ChatActivity.this, R.string.feature_available_for_registered_names, Toast.LENGTH_LONG
                            ).show();
                            return;
                        }
                        final PopupWindow popupWindow = new PopupWindow(
                                ChatActivity.this.getApplicationContext()
                        );
                        View popupView = ChatActivity.this.getLayoutInflater().inflate(R.layout.dialog_chooser, null);
                        popupWindow.setContentView(popupView);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(ChatActivity.this.getResources().getColor(android.R.color.transparent)));
                        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setFocusable(true);
                        LinearLayout galleryOption = popupView.findViewById(R.id.gallery);
                        LinearLayout cameraOption = popupView.findViewById(R.id.camera);
                        ((ImageView) popupView.findViewById(R.id.image_gallery)).setImageBitmap(ArgChecker.loadEncryptedBitmap(ChatActivity.this.getApplicationContext(), StringDecoder.decode(-232609105259975L)));
                        ((ImageView) popupView.findViewById(R.id.image_camera)).setImageBitmap(ArgChecker.loadEncryptedBitmap(ChatActivity.this.getApplicationContext(), StringDecoder.decode(-232664939834823L)));
                        popupView.measure(0, 0);
                        // Places the chooser popup above the share icon. At density 2.0 the gap is
                        // 40 px. With a 48 by 48 icon and a 300 by 200 popup, yOffset is 288, so
                        // the popup's bottom sits 40 px above the icon's top. xOffset is 174,
                        // which moves the popup's left edge 174 px left of the icon.
                        int gap = (int) (ChatActivity.this.density * 20.0f);
                        int measuredHeight = popupView.getMeasuredHeight();
                        int yOffset = shareImage.getMeasuredHeight() + measuredHeight + gap;
                        int measuredWidth = popupView.getMeasuredWidth();
                        int xOffset = (shareImage.getMeasuredWidth() + measuredWidth) / 2;
                        popupWindow.showAsDropDown(shareImage, -xOffset, -yOffset);
                        galleryOption.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ComponentActivity activity = ChatActivity.this;
                                        // A chooser wraps the first intent and adds galleryIntent,
                                        // which targets MediaStore's external images, under a
                                        // decoded extra key. The result returns with request code
                                        // 3.
                                        Intent intent = new Intent(StringDecoder.decode(-241293529132487L));
                                        intent.setType(StringDecoder.decode(-240872622337479L));
                                        Intent galleryIntent = new Intent(StringDecoder.decode(-240975701552583L), MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        galleryIntent.setType(StringDecoder.decode(-241684371156423L));
                                        Intent chooser = Intent.createChooser(intent, StringDecoder.decode(-241650011418055L));
                                        chooser.putExtra(StringDecoder.decode(-241731615796679L), new Intent[]{galleryIntent});
                                        activity.startActivityForResult(chooser, 3);
                                        popupWindow.dismiss();
                                    }
                                }
                        );
                        cameraOption.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ChatActivity activity = ChatActivity.this;
                                        // Without the camera permission, it is requested under
                                        // code 4, and onRequestPermissionsResult opens the camera
                                        // once it is granted. The popup closes in either case.
                                        boolean granted = true;
                                        if (
                                                ContextCompat.checkSelfPermission(activity, StringDecoder.decode(-243123185200583L))
                                                        != PackageManager.PERMISSION_GRANTED
                                        ) {
                                            ActivityCompat.requestPermissions(activity, new String[]{StringDecoder.decode(-243148955004359L)}, 4);
                                            granted = false;
                                        }
                                        if (granted) {
                                            ChatActivity.this.openCamera();
                                        }
                                        popupWindow.dismiss();
                                    }
                                }
                        );
                    }
                }
        );
        returnToPublic.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unchecking first fires the toggle's change listener, which hides the
                        // list of chats. closePrivateChat then restores the public input.
                        ChatActivity.privateMessagesToggle.setChecked(false);
                        ChatActivity.this.closePrivateChat();
                    }
                }
        );
        // Every listener slot gets its own instance bound to
        // this activity.
        ChatCommandHandler.roomMemberDisplay = new ChatEventListener(this);
        ChatCommandHandler.userListener = new UserListener(this);
        ChatCommandHandler.messageListener = new UnbanListener(this);
        privateMessagesToggle.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        // The keyboard is hidden on every change, so the list of chats is not
                        // covered by the keyboard.
                        ChatActivity.hideKeyboard(ChatActivity.this);
                        if (checked) {
                            ChatActivity.privateMessagesToggle.setBackgroundDrawable(ArgChecker.loadBitmapDrawable(ChatActivity.this.getApplicationContext(), StringDecoder.decode(-232810968722887L)));
                            ChatActivity.this.privateMessagesContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode(-232759429115335L)));
                            ChatActivity activity = ChatActivity.this;
                            ChatActivity.privateMessagesToggle.setBackgroundDrawable(ArgChecker.loadBitmapDrawable(activity, StringDecoder.decode(-245068805385671L)));
                            activity.privateListShown = true;
                            activity.allPrivateChats.setVisibility(View.VISIBLE);
                            PrivateMessageAdapter chatsAdapter = activity.privateChatsAdapter;
                            chatsAdapter.privateChats = ChatRegistry.privateChats;
                            chatsAdapter.notifyDataSetChanged();
                            activity.privateChatsAdapter.notifyDataSetChanged();
                            return;
                        }
                        // Unchecking hides the list of chats and clears its flag. Any open private
                        // chat is left as it is.
                        ChatActivity.this.privateMessagesContainer.setBackgroundColor(Color.TRANSPARENT);
                        ChatActivity activity = ChatActivity.this;
                        activity.privateMessagesContainer.setBackgroundColor(Color.TRANSPARENT);
                        activity.allPrivateChats.setVisibility(View.GONE);
                        activity.privateListShown = false;
                    }
                }
        );
        // Without loaded settings the message box keeps its layout colour.
        AppSettings styleSettings = ChatRegistry.appSettings;
        if (styleSettings != null) {
            this.messageBox.setTextColor(Color.parseColor(styleSettings.textColor));
        }
        // A layout change of the message box, such as a resize when the keyboard opens, scrolls
        // the private chat back to its newest message.
        this.messageBox.addOnLayoutChangeListener(
                new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        ChatActivity activity = ChatActivity.this;
                        activity.privateChatList.scrollToPosition(activity.privateChatAdapter.getItemCount() - 1);
                    }
                }
        );
        // Emoticon clicks and deletes go to ChatEventListener instances bound to this screen.
        this.emoticonsKeyboard.setOnEmoticonClickListener(new ChatEventListener(this));
        this.emoticonsKeyboard.setOnDeleteListener(new ChatEventListener(this));
        this.luckyGameButton.setOnClickListener(new LuckyGameClickListener(this));
        this.rockGameButton.setOnClickListener(
                new RockGameClickListener(this)
        );
        this.emojiToggle.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        // Checking shows the emoji panel instead of the keyboard. A height of 0
                        // means the keyboard was never measured, and then the panel keeps its
                        // layout height.
                        if (checked) {
                            ChatActivity activity = ChatActivity.this;
                            if (activity.keyboardShown) {
                                ChatActivity.hideKeyboard(activity);
                            }
                            ChatActivity.this.emojiContainer.setBackgroundResource(R.drawable.pressed_background);
                            ChatActivity activity2 = ChatActivity.this;
                            activity2.emoticonsKeyboard.setVisibility(View.VISIBLE);
                            int height = activity2.keyboardHeight;
                            if (height != 0) {
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activity2.emoticonsKeyboard.getLayoutParams();
                                layoutParams.height = height;
                                activity2.emoticonsKeyboard.setLayoutParams(layoutParams);
                            }
                        } else {
                            // Unchecking while the keyboard is hidden closes the panel. If the
                            // keyboard is up, the toggle instead swaps it back for the panel: the
                            // keyboard is hidden, keyboardShown is cleared and the panel stays
                            // visible.
                            ChatActivity activity = ChatActivity.this;
                            if (!activity.keyboardShown) {
                                activity.emoticonsKeyboard.setVisibility(View.GONE);
                                ChatActivity.this.emojiContainer.setBackgroundResource(0);
                                return;
                            }
                            activity.emojiContainer.setBackgroundResource(R.drawable.pressed_background);
                            ChatActivity.hideKeyboard(ChatActivity.this);
                            ChatActivity activity2 = ChatActivity.this;
                            activity2.keyboardShown = false;
                            activity2.emoticonsKeyboard.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );
        this.menuButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final PopupWindow menuPopup = new PopupWindow(ChatActivity.this.getApplicationContext());
                        View menuView = ChatActivity.this.getLayoutInflater().inflate(R.layout.chat_menu, null);
                        menuPopup.setContentView(menuView);
                        menuPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        menuPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                        menuPopup.setOutsideTouchable(true);
                        menuPopup.setFocusable(true);
                        menuPopup.showAsDropDown(ChatActivity.this.menuButton);
                        Button userStateButton = menuView.findViewById(R.id.user_state);
                        Button settingsButton = menuView.findViewById(R.id.user_settings);
                        Button roomManageButton = menuView.findViewById(R.id.room_manage);
                        Button editProfileButton = menuView.findViewById(R.id.edit_profile);
                        Button clearTextButton = menuView.findViewById(R.id.clear_text);
                        Button exitButton = menuView.findViewById(R.id.exit);
                        Button shareAppButton = menuView.findViewById(R.id.share_app);
                        Button reportButton = menuView.findViewById(R.id.report);
                        Button aboutButton = menuView.findViewById(R.id.about_app);
                        Button changePasswordButton = menuView.findViewById(R.id.change_password);
                        Button otherPrivateButton = menuView.findViewById(R.id.other_private);
                        Button toggleBotButton = menuView.findViewById(R.id.toggle_bot);
                        toggleBotButton.setVisibility(View.GONE);
                        otherPrivateButton.setVisibility(View.GONE);
                        // Menu entries depend on the user. Edit profile needs extra of 1 or more,
                        // room management needs rank 3 or more, and change password needs rank 1
                        // to 7. A rank of 8 therefore sees room management but not change
                        // password. The bot and other-private entries are always hidden.
                        if (Integer.parseInt(ChatRegistry.currentUser.extra) >= 1) {
                            editProfileButton.setVisibility(View.VISIBLE);
                        } else {
                            editProfileButton.setVisibility(View.GONE);
                        }
                        if (ChatRegistry.currentUser.rank >= 3) {
                            roomManageButton.setVisibility(View.VISIBLE);
                        } else {
                            roomManageButton.setVisibility(View.GONE);
                        }
                        int rank = ChatRegistry.currentUser.rank;
                        if (rank >= 1 && rank < 8) {
                            changePasswordButton.setVisibility(View.VISIBLE);
                        } else {
                            changePasswordButton.setVisibility(View.GONE);
                        }
                        toggleBotButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                menuPopup.dismiss();
                            }
                        });
                        userStateButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                menuPopup.dismiss();
                                ChatActivity.this.statePopup = new PopupWindow(ChatActivity.this.getApplicationContext());
                                View stateView = ChatActivity.this.getLayoutInflater().inflate(R.layout.user_state, null);
                                ChatActivity.this.statePopup.setContentView(stateView);
                                ChatActivity.this.statePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                                ChatActivity.this.statePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                                ChatActivity.this.statePopup.setOutsideTouchable(true);
                                ChatActivity.this.statePopup.setFocusable(true);
                                ChatActivity activity = ChatActivity.this;
                                activity.statePopup.showAsDropDown(activity.menuButton);
                                // Six state icons but seven buttons: the seventh button has no
                                // icon loaded here.
                                int[] stateIcons = {R.id.state1, R.id.state2, R.id.state3, R.id.state4,
                                        R.id.state5, R.id.state6};
                                int[] stateButtons = {R.id.state_available, R.id.state_outside, R.id.state_busy,
                                        R.id.state_phone, R.id.state_food, R.id.state_sleeping, R.id.state_car};
                                int buttonIndex = 0;
                                int iconIndex = 0;
                                // Six icons, numbered 1 to 6 in their file names. iconIndex is
                                // incremented before it is used in the name, so the first icon
                                // loads index 1.
                                while (iconIndex < 6) {
                                    ImageView icon = stateView.findViewById(stateIcons[iconIndex]);
                                    Context applicationContext = ChatActivity.this.getApplicationContext();
                                    String prefix = StringDecoder.decode(-233742976626119L);
                                    iconIndex++;
                                    icon.setImageBitmap(ArgChecker.loadEncryptedBitmap(applicationContext, prefix + iconIndex + StringDecoder.decode(-233919070285255L)));
                                }
                                // Each button sends its index as the state value through
                                // sendUserState; state_busy, for example, sends 2. The popup then
                                // closes.
                                for (; buttonIndex < 7; buttonIndex++) {
                                    final int state = buttonIndex;
                                    stateView.findViewById(stateButtons[buttonIndex]).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ChatActivity.sendUserState(ChatActivity.this, ChatRegistry.currentUser.name, state, ChatRegistry.currentRoom.id);
                                            ChatActivity.this.statePopup.dismiss();
                                        }
                                    });
                                }
                            }
                        });
                        settingsButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                menuPopup.dismiss();
                                Intent intent = new Intent(ChatActivity.this, SettingsActivity.class);
                                ChatActivity.this.startActivity(intent);
                            }
                        });
                        clearTextButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Clears only the local message lists, both the shown list and the
                                // pending list. No command is sent to the room.
                                ChatFragment fragment = ChatActivity.this.chatFragment;
                                ChatFragment.messages.clear();
                                ChatFragment.pendingMessages.clear();
                                fragment.adapter.notifyDataSetChanged();
                                menuPopup.dismiss();
                            }
                        });
                        roomManageButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                menuPopup.dismiss();
                                Intent intent = new Intent(ChatActivity.this, RoomManagementActivity.class);
                                ChatActivity.this.startActivity(intent);
                            }
                        });
                        reportButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                menuPopup.dismiss();
                                AlertDialog.Builder builder = new AlertDialog.Builder(ChatActivity.this);
                                builder.setTitle(R.string.app_name);
                                builder.setIcon(R.drawable.soldeza);
                                // OK only shows a confirmation toast; nothing is sent from this
                                // dialog.
                                builder.setMessage(R.string.message_report).setCancelable(false)
                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int which) {
                                                Toast.makeText(ChatActivity.this, R.string.report_yes, Toast.LENGTH_LONG).show();
                                            }
                                        }).setNegativeButton(R.string.close_no, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int which) {
                                                dialogInterface.cancel();
                                                menuPopup.dismiss();
                                            }
                                        });
                                builder.create().show();
                            }
                        });
                        exitButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                menuPopup.dismiss();
                                ChatActivity.leaveRoom(ChatActivity.this);
                            }
                        });
                        shareAppButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The shared text is a decoded lead-in with the user's name,
                                // followed by the room name. A decoded chooser title is shown.
                                Intent intent = new Intent(StringDecoder.decode(-233897595448775L));
                                intent.setType(StringDecoder.decode(-234606265052615L));
                                intent.putExtra(StringDecoder.decode(-234559020412359L), StringDecoder.decode(-234709344267719L));
                                StringBuilder builder = new StringBuilder();
                                builder.append(StringDecoder.decode(-234254077734343L));
                                StringBuilderHelper.appendDecoded(builder, ChatRegistry.currentUser.name, -234301322374599L);
                                String text = builder.append(ChatRegistry.currentRoom.name).toString();
                                intent.putExtra(StringDecoder.decode(-234829603352007L), text);
                                ChatActivity.this.startActivity(Intent.createChooser(intent, StringDecoder.decode(-234992812109255L)));
                                menuPopup.dismiss();
                            }
                        });
                        changePasswordButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(ChatActivity.this, ChangePasswordActivity.class);
                                ChatActivity.this.startActivity(intent);
                                menuPopup.dismiss();
                            }
                        });
                        editProfileButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(ChatActivity.this);
                                builder.setView(ChatActivity.this.getLayoutInflater().inflate(R.layout.loading_dialog, null));
                                final AlertDialog loadingDialog = builder.create();
                                loadingDialog.setCanceledOnTouchOutside(false);
                                loadingDialog.show();
                                // The loading dialog stays up until the profile arrives. Only then
                                // does the edit screen open, with ChatRegistry.myProfile already
                                // set; without a profile it closes and nothing opens.
                                new ProfileLoader(ChatActivity.this, ChatRegistry.currentUser.name, false, new ProfileLoader.ProfileCallback() {
                                    @Override
                                    public void onProfileLoaded(UserProfile profile) {
                                        // A failed load delivers no profile for the edit screen to show.
                                        if (profile == null) {
                                            loadingDialog.dismiss();
                                            return;
                                        }
                                        ChatRegistry.myProfile = profile;
                                        Intent intent = new Intent(ChatActivity.this, EditProfileActivity.class);
                                        ChatActivity.this.startActivity(intent);
                                        loadingDialog.dismiss();
                                    }
                                });
                                menuPopup.dismiss();
                            }
                        });
                        aboutButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                menuPopup.dismiss();
                                Intent intent = new Intent(ChatActivity.this, AboutActivity.class);
                                ChatActivity.this.startActivity(intent);
                            }
                        });
                    }
                }
        );
        // Socket events arrive off the UI thread, so both toasts are posted through runOnUiThread.
        ChatCommandHandler.passwordListener = new ChatCommandHandler.PasswordListener() {
            @Override
            public void onError() {
                ChatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ChatActivity.this.getApplicationContext(),
                                ChatActivity.this.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onPasswordChanged() {
                ChatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ChatActivity.this.getApplicationContext(),
                                ChatActivity.this.getResources().getString(R.string.password_changed), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };
        ChatCommandHandler.chatMessageListener = new ChatMessageListener(this);
        SocketService.SocketClient.messageListener = new SocketService.MessageListener() {};
        ChatCommandHandler.deleteListener = new DeleteListener() {
            @Override
            public void onPrivateMessageDeleted(final String name) {
                ChatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Users of rank 1 to 5 with exactly this name drop to rank 0, and the list
                        // refreshes for each match. Higher ranks are left unchanged.
                        for (int i = 0; i < UsersFragment.users.size(); i++) {
                            if (UsersFragment.users.get(i).name.equals(name) && UsersFragment.users.get(i).rank >= 1
                                    && UsersFragment.users.get(i).rank <= 5) {
                                UsersFragment.users.get(i).rank = 0;
                                ChatActivity.this.usersFragment.refreshUsers();
                            }
                        }
                        // The match against the current user ignores case, unlike the list match
                        // above. If the current user's rank is 5 or less, it becomes 0 and a
                        // dialog says the account was deleted.
                        if (ChatRegistry.currentUser.name.toLowerCase().equals(name.toLowerCase())) {
                            RoomUser me = ChatRegistry.currentUser;
                            if (me.rank <= 5) {
                                me.rank = 0;
                                String string = ChatActivity.this.getString(R.string.your_account_has_been_deleted);
                                new AlertDialogFragment(string, 1, null).show(ChatActivity.this.getSupportFragmentManager(), null);
                            }
                        }
                    }
                });
            }
        };
        ChatCommandHandler.profileListener = new ProfileListener(this);
        ChatCommandHandler.activityDisplay = new ChatEventListener(this);
        ChatCommandHandler.roomSettingsListener = new ChatCommandHandler.RoomSettingsListener(this) {
            @Override
            public void onThemeChanged(int themeId, String label, String data) {
                // Searches the default themes for themeId. If the iterator runs out, theme is null
                // and the room settings stay as they were.
                Iterator<ColorTheme> iterator = RoomSettings.defaultThemes().iterator();
                ColorTheme theme;
                do {
                    if (!iterator.hasNext()) {
                        theme = null;
                        break;
                    }
                    theme = iterator.next();
                } while (theme.id != themeId);
                if (theme == null) {
                    return;
                }
                RoomSettings settings = ChatRegistry.roomSettings;
                settings.theme = theme;
                settings.welcomeMessage = data;
                settings.roomTitle = label;
                // The recolour is posted to the main looper, because this callback may run on
                // another thread.
                new Handler(Looper.getMainLooper()).post(new RefreshChatViewRunnable(this));
            }

            @Override
            public void onTalkTimesChanged(int limit, int level0, int level1, int level2, int level3, int level4) {
                RoomSettings settings = ChatRegistry.roomSettings;
                settings.speakPermission = limit;
                settings.timeVisitor = level0;
                settings.timeMember = level1;
                settings.timeAdmin = level2;
                settings.timeSuperAdmin = level3;
                settings.timeMaster = level4;
                // A running countdown is restarted from the new limit for the speaker's rank, plus
                // one. For example, rank 2 with level2 60 leaves 61 seconds. Ranks 4 and above all
                // use level4, and a negative rank changes nothing.
                CountdownThread thread = ChatActivity.talkThread;
                if (thread != null) {
                    int level = ChatRegistry.getUserRank(thread.label);
                    if (level == 0) {
                        ChatActivity.talkThread.setRemainingSeconds(level0 + 1);
                    } else if (level == 1) {
                        ChatActivity.talkThread.setRemainingSeconds(level1 + 1);
                    } else if (level == 2) {
                        ChatActivity.talkThread.setRemainingSeconds(level2 + 1);
                    } else if (level == 3) {
                        ChatActivity.talkThread.setRemainingSeconds(level3 + 1);
                    } else if (level >= 4) {
                        ChatActivity.talkThread.setRemainingSeconds(level4 + 1);
                    }
                }
            }

            // first and second are flags, where 1 means allowed and any other value means not
            // allowed.
            @Override
            public void onRoomMessageChanged(String message, int mode, String extra, int first, int second) {
                RoomSettings settings = ChatRegistry.roomSettings;
                settings.description = message;
                settings.roomLockPermission = mode;
                settings.lockReason = extra;
                settings.allowAddMaster = first == 1;
                settings.allowChangeRoomSettings = second == 1;
            }

            @Override
            public void onRoomOptionChanged(int value) {
                ChatRegistry.roomSettings.cameraPermission = value;
            }

            @Override
            public void onUserOptionChanged(int value) {
                ChatRegistry.roomSettings.privateChatPermission = value;
            }
        };
        ChatCommandHandler.privateMessageListener = new CancelBanListener(this);
        this.audioToggle.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String message;
                        // Checked mutes incoming audio: it sends the first command, sets soundOff
                        // and pauses the receiver. Unchecked sends the second command and clears
                        // soundOff.
                        if (ChatActivity.this.audioToggle.isChecked()) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(StringDecoder.decode(-235460963544519L));
                            StringBuilderHelper.appendDecoded(builder, ChatRegistry.currentUser.name, -236251237526983L);
                            message = builder.append(ChatRegistry.currentRoom.id).append(StringDecoder.decode(-236212582821319L)).toString();
                            ChatActivity.soundOff = true;
                            SocketService.voiceReceiver.pause();
                        } else {
                            StringBuilder builder = new StringBuilder();
                            builder.append(StringDecoder.decode(-236311367069127L));
                            StringBuilderHelper.appendDecoded(builder, ChatRegistry.currentUser.name, -235864690470343L);
                            message = builder.append(ChatRegistry.currentRoom.id).append(StringDecoder.decode(-235963474718151L)).toString();
                            ChatActivity.soundOff = false;
                            // Incoming voice resumes only if a countdown is running for someone
                            // other than the current user, so an idle room or one's own turn stays
                            // silent.
                            if (ChatActivity.talkThread != null && CountdownThread.running
                                    && !ChatActivity.talkThread.label.equals(ChatRegistry.currentUser.name)) {
                                SocketService.voiceReceiver.resume();
                            }
                        }
                        SocketService.SocketClient.send(message);
                    }
                }
        );
        ChatCommandHandler.micControlListener = new ChatActivityMicListener(this) {
            @Override
            public void onTimeUpdated(String name) {
                // Ignored until a countdown exists; resumeSpeaker or onUserSelected creates one.
                if (ChatActivity.talkThread == null) {
                    return;
                }
                ArgChecker.logMessage(StringDecoder.decode(-235924820012487L) + ChatActivity.talkThread.expired);
                CountdownThread thread = ChatActivity.talkThread;
                // An expired countdown is replaced with a new one for this speaker. A live
                // countdown only gets its remaining time set.
                if (thread.expired) {
                    ChatActivity.this.startTalkThread(ChatRegistry.getTalkTime(name), name);
                } else {
                    thread.setRemainingSeconds(ChatRegistry.getTalkTime(name));
                }
            }

            // Releases the mic only if the pull names the current user and someone is active on
            // the mic.
            @Override
            public void onMicPulled(String name) {
                if (ChatRegistry.currentUser.name.equals(name) && ChatRegistry.findActiveUser() != null) {
                    ChatActivity.releaseMic(ChatActivity.this);
                }
            }

            // Everyone in the queue releases, including the current user, if their place is 1 or
            // more. An unknown current user does nothing.
            @Override
            public void onPullOutMicFromEveryone() {
                RoomUser me = ChatRegistry.findUserByName(ChatRegistry.currentUser.name);
                if (me == null) {
                    return;
                }
                if (me.micQueuePlace >= 1) {
                    ChatActivity.releaseMic(ChatActivity.this);
                }
            }

            // Same as the pull above, except that the named user keeps the mic.
            @Override
            public void onPullMicFromEveryone(String name) {
                RoomUser me = ChatRegistry.findUserByName(ChatRegistry.currentUser.name);
                if (me == null) {
                    return;
                }
                if (!me.name.equals(name) && me.micQueuePlace >= 1) {
                    ChatActivity.releaseMic(ChatActivity.this);
                }
            }

            // Both names are looked up here, and the swap runs on the UI thread with the value 6.
            @Override
            public void onGiveMic(String first, String second) {
                Activity activity = ChatActivity.this;
                RoomUser firstUser = ChatRegistry.findUserByName(first);
                RoomUser secondUser = ChatRegistry.findUserByName(second);
                activity.runOnUiThread(new MicSwapTask(activity, firstUser, secondUser, 6));
            }

            @Override
            public void onUserStatusUpdated(int count, String name) {
                ChatActivity.this.runOnUiThread(new UserStateUpdater(this, name, count));
            }

            @Override
            public void onUserSelected(final RoomUser user) {
                ChatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ChatActivity activity = ChatActivity.this;
                        // A null user means the selection failed, so only a decoded toast is
                        // shown.
                        if (user == null) {
                            Toast.makeText(activity, StringDecoder.decode(-244205516959175L), Toast.LENGTH_LONG).show();
                        } else {
                            int position = user.micQueuePlace;
                            UsersFragment fragment = activity.usersFragment;
                            int removedPosition = user.micQueuePlace;
                            // Removes the user from the mic queue. Everyone behind them moves up
                            // one place and the removed user gets place 0. With places 1, 2 and 3,
                            // removing place 2 turns place 3 into 2. The list is then sorted
                            // again.
                            for (int i = 0; i < UsersFragment.users.size(); i++) {
                                if (removedPosition < UsersFragment.users.get(i).micQueuePlace) {
                                    UsersFragment.users.get(i).micQueuePlace--;
                                }
                                if (user.name.equals(UsersFragment.users.get(i).name)) {
                                    UsersFragment.users.get(i).micQueuePlace = 0;
                                }
                            }
                            UsersFragment.sortUsers(UsersFragment.users);
                            fragment.adapter.notifyDataSetChanged();
                            // If the removed user is the current user, the mic toggle shows as
                            // released.
                            if (user.name.equals(ChatRegistry.currentUser.name)) {
                                activity.micContainer.setBackgroundResource(0);
                                activity.micToggle.setChecked(false);
                            }
                            // Place 1 is the speaker. Removing the speaker ends the turn: the
                            // current user stops sending, a listener pauses the receiver, the
                            // countdown is reset, and then the next active user, if any, gets a
                            // new countdown.
                            if (position == 1) {
                                SocketService.updateNotificationTalker(StringDecoder.decode(-244360135781831L));
                                // Whoever was talking stops the voice sender; listeners pause
                                // the voice receiver instead.
                                if (user.name.equals(ChatRegistry.currentUser.name)) {
                                    SocketService.voiceSender.reset();
                                    activity.micContainer.setBackgroundResource(0);
                                    activity.micToggle.setChecked(false);
                                } else {
                                    SocketService.voiceReceiver.pause();
                                }
                                CountdownThread thread = ChatActivity.talkThread;
                                if (thread != null) {
                                    thread.reset();
                                }
                                RoomUser next = ChatRegistry.findActiveUser();
                                if (next != null) {
                                    // If the next speaker is the current user, reopenChat brings
                                    // the chat screen to the front before the countdown starts.
                                    if (next.name.equals(ChatRegistry.currentUser.name)) {
                                        activity.reopenChat();
                                    }
                                    String nextName = next.name;
                                    activity.startTalkThread(ChatRegistry.getTalkTime(nextName), nextName);
                                    activity.onSpeakerChanged();
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onTalkReset() {
                CountdownThread thread = ChatActivity.talkThread;
                if (thread != null) {
                    thread.reset();
                }
            }
        };
        this.micToggle.setOnClickListener(new MicOrColorsClickListener(2, this));
        this.sendButton.setOnClickListener(new SendOrRetryClickListener(3, this));
        findViewById(R.id.cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ChatActivity.leaveRoom(ChatActivity.this);
                    }
                }
        );
        // Clearing the chat on the server replaces both local lists with the single notice
        // message.
        ChatCommandHandler.roomEventListener = new ChatCommandHandler.RoomEventListener() {
            @Override
            public void onClearText(final ChatMessage message) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ChatFragment fragment = ChatActivity.this.chatFragment;
                        ChatFragment.messages.clear();
                        ChatFragment.pendingMessages.clear();
                        ChatFragment.messages.add(message);
                        ChatFragment.pendingMessages.add(message);
                        fragment.adapter.notifyDataSetChanged();
                    }
                });
            }
        };
        // The kick handling is posted to the main looper, because it shows a dialog.
        ChatCommandHandler.kickListener = new ChatCommandHandler.KickListener() {
            @Override
            public void onKicked(final String kickedBy) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SocketService.voiceSender.reset();
                        SocketService.voiceReceiver.pause();
                        // Auto-reconnect is turned off, so the service does not rejoin the room it
                        // was kicked from.
                        SocketService.SocketClient.autoReconnect = false;
                        SocketService.chatListener = null;
                        ChatActivity.this.kicked = true;
                        // The text is also stored in ChatRegistry.kickMessage, so a new screen
                        // instance shows it in onCreate if this dialog is lost. Confirming clears
                        // it and leaves the room.
                        String message = ChatRegistry.kickMessage = ChatActivity.this.getResources()
                                .getString(R.string.you_have_been_kicked_out_by)
                                + StringDecoder.decode(-236083733802439L) + kickedBy;
                        new AlertDialogFragment(message, 1, new AlertDialogFragment.AlertListener() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm() {
                                ChatRegistry.kickMessage = null;
                                ChatActivity.leaveRoom(ChatActivity.this);
                            }
                        }).show(ChatActivity.this.getSupportFragmentManager(), null);
                    }
                });
            }
        };
        ChatCommandHandler.userEventListener = new ChatActivityUserEventListener(this) {
            @Override
            public void onStatusChanged(int event, String name) {
                new Handler(Looper.getMainLooper()).post(new UpdateStatusIconRunnable(this, name, event));
            }

            @Override
            public void onVolumeChanged(final String name, final String state) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // For the current user, the new state is written into currentUser.region
                        // and then compared with a decoded value to pick the audio icon. The
                        // checked state of the toggle is left unchanged.
                        if (name.equals(ChatRegistry.currentUser.name)) {
                            ToggleButton button;
                            Context applicationContext;
                            long key;
                            if ((ChatRegistry.currentUser.region = state).equals(StringDecoder.decode(-237359339089351L))) {
                                ChatActivity activity = ChatActivity.this;
                                button = activity.audioToggle;
                                applicationContext = activity.getApplicationContext();
                                key = -237488188108231L;
                            } else {
                                ChatActivity activity = ChatActivity.this;
                                button = activity.audioToggle;
                                applicationContext = activity.getApplicationContext();
                                key = -237445238435271L;
                            }
                            button.setBackgroundDrawable(ArgChecker.loadBitmapDrawable(applicationContext, StringDecoder.decode(key)));
                        }
                        // Every list entry with this name takes the new state. An exception here
                        // is swallowed, leaving the rows as they were.
                        UsersFragment fragment = ChatActivity.this.usersFragment;
                        int i = 0;
                        try {
                            for (; i < UsersFragment.users.size(); i++) {
                                if (UsersFragment.users.get(i).name.equals(name)) {
                                    UsersFragment.users.get(i).region = state;
                                }
                            }
                            fragment.adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        };
        ChatCommandHandler.deviceBanListener = new ChatCommandHandler.BanListener() {
            @Override
            public void onBanned(String deviceId) {
                // Acts only when the banned id equals the current user's email field. Bans for
                // other ids are ignored.
                if (!deviceId.equals(ChatRegistry.currentUser.email)) {
                    return;
                }
                ChatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SocketService.voiceSender.reset();
                        SocketService.voiceReceiver.pause();
                        SocketService.chatListener = null;
                        SocketService.SocketClient.autoReconnect = false;
                        String string = ChatActivity.this.getString(R.string.you_are_banned_from_using_this_app);
                        new AlertDialogFragment(string, 1, new AlertDialogFragment.AlertListener() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm() {
                                ChatActivity.leaveRoom(ChatActivity.this);
                                ChatActivity.this.finish();
                            }
                        }).show(ChatActivity.this.getSupportFragmentManager(), null);
                    }
                });
            }
        };
        ChatCommandHandler.warningListener = new ChatCommandHandler.WarningListener() {
            @Override
            public void onWarning(final String from, final String text) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        StringBuilder builder = new StringBuilder();
                        builder.append(ChatActivity.this.getString(R.string.warning_message_from));
                        builder.append(StringDecoder.decode(-237183245430215L));
                        StringBuilderHelper.appendDecoded(builder, from, -237174655495623L);
                        // The warning text goes through a decoded replaceAll before it is shown.
                        // It is also stored in ChatRegistry.warningMessage so onCreate can show it
                        // if this screen is replaced.
                        String message = ChatRegistry.warningMessage = builder.append(text.replaceAll(StringDecoder.decode(-237166065561031L),
                                StringDecoder.decode(-237831785491911L))).toString();
                        new AlertDialogFragment(message, 1, new WarningDismissCallback()).show(ChatActivity.this.getSupportFragmentManager(), null);
                    }
                });
            }
        };
        ChatCommandHandler.notifyDisplay = new ChatEventListener(this);
        ChatCommandHandler.chatDisplay = new ChatEventListener(this);
        ChatCommandHandler.systemListener = new ChatCommandHandler.SystemListener() {};
        ChatCommandHandler.infoListener = new ChatCommandHandler.InfoListener() {};
        // Only onReady does anything here: it clears the reconnecting flag and hides the banner on
        // the UI thread.
        SocketService.SocketClient.secondaryCallback = new ChatActivitySecondaryCallback() {
            @Override
            public void onDisconnected() {
            }

            @Override
            public void onConnectionFailed() {
            }

            @Override
            public void onReady() {
                ChatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SocketService.reconnecting = false;
                        ChatActivity.this.reconnectingView.setVisibility(View.GONE);
                    }
                });
            }
        };
        // The same object as userEventListener, so volume events go through its onVolumeChanged.
        ChatCommandHandler.volumeListener = ChatCommandHandler.userEventListener;
        ChatCommandHandler.activeDisplay = new ChatEventListener(this);
        ChatCommandHandler.privateChatDisplay = new ChatEventListener(this);
        ChatCommandHandler.supportDisplay = new ChatEventListener(this);
        ChatCommandHandler.alertListener = new AlertListener(this);
        ChatCommandHandler.micListener = new MuteActivityHost(this);
        ChatCommandHandler.banListener = new UiMessenger(this);
        SocketService.SocketClient.chatRoomCallback = new ChatRoomCallback(this);
        // Set last, after every listener above, so events reach this screen only once it is fully
        // wired. leaveRoom clears it.
        SocketService.chatListener = new ActivityHolder(this);
    }

    /**
     * Each unregister sits in its own try, so a failure in the first block does not skip the
     * return-to-chat receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        String tag = StringDecoder.decode(-242899846901191L);
        ArgChecker.logWithCode(ChatRegistry.talkSecondsLeft, tag);
        try {
            this.keyboardPopup.dismiss();
            BroadcastReceiver receiver = this.broadcastReceiver;
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
        } catch (Exception e) {
        }
        ArrayList<RoomItem> arrayList = ChatRegistry.roomList;
        try {
            BroadcastReceiver receiver = this.returnToChatReceiver;
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
        } catch (Exception e) {
        }
        // Cancels notifications 1 to 3. Notification 99 is cancelled only by leaveRoom.
        Context applicationContext = getApplicationContext();
        NotificationManagerCompat notificationHelper = NotificationManagerCompat.from(applicationContext);
        notificationHelper.cancel(1);
        notificationHelper.cancel(2);
        notificationHelper.cancel(3);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so media changes are not watched while the
        // screen is paused.
        MediaObserver observer = this.mediaObserver;
        observer.contentResolver.unregisterContentObserver(
                observer.observer
        );
        PopupWindow popupWindow = this.keyboardPopup;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        activityPaused = true;
        ArrayList<RoomItem> arrayList = ChatRegistry.roomList;
        this.paused = true;
        ArgChecker.logMessage(StringDecoder.decode(-242483235073479L));
        // A fresh keyboard popup replaces the old one with a null listener, so keyboard height
        // changes while paused do not resize the emoji panel.
        SoftKeyboardPopup softKeyboardPopup = new SoftKeyboardPopup(this);
        softKeyboardPopup.show();
        softKeyboardPopup.listener = null;
        this.keyboardPopup = softKeyboardPopup;
    }

    /**
     * Request codes: 1 is the startup permissions, 3 the mic, 4 the camera for photos, 5 the
     * camera preview. For 3 to 5 only the first result is checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A granted mic permission presses the mic toggle and sends the mic request at once.
        if (requestCode == 3 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.micToggle.setChecked(true);
                this.micContainer.setBackgroundResource(R.drawable.pressed_background);
                ChatActivity.requestMic();
            }
        } else if (requestCode == 4 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            }
        } else if (requestCode == 5 && grantResults.length > 0) {
            // A granted camera-preview permission highlights the camera control, shows the camera
            // area and adds a new CameraPreview to the frame.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.cameraContainer.setBackgroundResource(R.drawable.pressed_background);
                this.cameraChat.setVisibility(View.VISIBLE);
                this.cameraFrame.addView(new CameraPreview(this));
            }
        }
        // Any denied startup permission closes the chat. An empty result array, as when the
        // request is interrupted, leaves allGranted true and keeps the activity open.
        if (requestCode == 1) {
            boolean allGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
            if (!allGranted) {
                finish();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        // Locale and theme are applied again, so changes to ChatRegistry.languageCode or the room
        // theme made while away show on return.
        applyLocale();
        applyTheme();
        resetBrightnessTimer();
        // As in onCreate, messageBox keeps its default look when no style settings have loaded yet.
        if (ChatRegistry.appSettings != null) {
            this.messageBox.setTextColor(Color.parseColor(ChatRegistry.appSettings.textColor));
            // The bold setting is applied only here, not in onCreate.
            this.messageBox.setTypeface(null, ChatRegistry.appSettings.bold ? Typeface.BOLD : Typeface.NORMAL);
        }
        super.onResume();
        MediaObserver observer = this.mediaObserver;
        // Watches external images, including their descendants, while the screen is in the
        // foreground.
        observer.contentResolver.registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                true,
                observer.observer
        );
        // The private message notification is dropped only if the list of chats is open on return;
        // otherwise it stays posted.
        if (this.pendingPrivateNotification) {
            if (privateMessagesToggle.isChecked()) {
                Context applicationContext = getApplicationContext();
                NotificationManagerCompat.from(applicationContext).cancel(2);
                this.pendingPrivateNotification = false;
            }
        }
        this.paused = false;
        activityPaused = false;
        ArgChecker.logMessage(StringDecoder.decode(-242882667032007L));
        PopupWindow popupWindow = this.keyboardPopup;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Replaces the paused popup with one that reports to this screen, so onHeightChanged works
        // again.
        SoftKeyboardPopup softKeyboardPopup = new SoftKeyboardPopup(this);
        softKeyboardPopup.show();
        softKeyboardPopup.listener = this;
        this.keyboardPopup = softKeyboardPopup;
        // The service may have stopped while the screen was away, so the same check as in onCreate
        // is made again.
        if (!SocketService.running) {
            ArgChecker.logMessage(StringDecoder.decode(-242925616704967L));
            finish();
            ChatRegistry.inRoom = false;
            SocketService.running = false;
        }
        // Lazily creates the shared GIF cache with double-checked locking, so two first callers
        // cannot create two caches. Its size is one eighth of the maximum heap in KiB: a 256 MiB
        // heap gives 262144 / 8 = 32768.
        GifCache gifCache = GifCache.instance;
        if (gifCache.lruCache == null) {
            synchronized (gifCache) {
                if (gifCache.lruCache == null) {
                    int size = (int) (Runtime.getRuntime().maxMemory() / 1024L) / 8;
                    gifCache.lruCache = new GifLruCache(size);
                }
            }
        }
        TextView view = this.messageBox;
        CharSequence charSequence = view.getText();
        if (!TextUtils.isEmpty(charSequence)) {
            ImageSpan[] spans = new SpannableStringBuilder(charSequence).getSpans(0, charSequence.length(), ImageSpan.class);
            if (spans != null && spans.length > 0) {
                for (ImageSpan span : spans) {
                    Drawable drawable = span.getDrawable();
                    if (drawable instanceof GifDrawable) {
                        Drawable.Callback callback = ((GifDrawable) drawable).getCallback();
                        if (callback instanceof GifCache.Callback) {
                            view.hashCode();
                            new WeakReference<>(view);
                            throw null;
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies text to the clipboard under a decoded label and confirms with a short toast. The
     * clipboard service is looked up by a decoded name.
     */
    public static void copyToClipboard(Context context, String text) {
        ((ClipboardManager) context.getSystemService(StringDecoder.decode(-242667918667207L)))
                .setPrimaryClip(ClipData.newPlainText(StringDecoder.decode(-243312163761607L), text));
        Toast.makeText(context, R.string.copied, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends one text command made of decoded parts around the name, room id and state number.
     */
    public static void sendUserState(ChatActivity chatActivity, String name, int state, int roomId) {
        SocketService.SocketClient.send(StringDecoder.decode(-242066623245767L) + name + StringDecoder.decode(-242740933111239L) + roomId
                + StringDecoder.decode(-242839717359047L) + state + StringDecoder.decode(-242801062653383L));
    }

    /**
     * A disabled view is dimmed to 30% alpha and loses enabled, focus and click together, so it
     * looks inactive as well as being inactive.
     */
    public static void setViewEnabled(View view, boolean enabled) {
        view.setAlpha(enabled ? 1.0F : 0.3F);
        view.setEnabled(enabled);
        view.setFocusable(enabled);
        view.setClickable(enabled);
        // EditText also needs focusableInTouchMode changed; otherwise a tap could still focus it
        // and open the keyboard.
        if (view instanceof EditText) {
            view.setFocusableInTouchMode(enabled);
        }
    }

    /**
     * Returns the bottom bar to the public chat. Order matters: the plain setEnabled(true) calls
     * restore a state that enterPrivateChat may have turned off, and the setViewEnabled calls
     * after them apply the public mute flags on top.
     */
    public void closePrivateChat() {
        ToggleButton toggle = privateMessagesToggle;
        // Unchecking fires the toggle's change listener, which also hides the list of chats.
        toggle.setChecked(false);
        this.privateChat.setVisibility(View.GONE);
        inPrivateChat = false;
        this.privateChatUser = null;
        this.messageBox.setHint(getString(R.string.type_message));
        this.messageBox.setEnabled(true);
        this.emojiToggle.setEnabled(true);
        this.sendButton.setEnabled(true);
        this.shareContainer.setVisibility(View.VISIBLE);
        RoomUser user = ChatRegistry.currentUser;
        if (user != null) {
            setViewEnabled(this.messageBox, user.publicMuted != 1);
            setViewEnabled(this.emojiToggle, ChatRegistry.currentUser.publicMuted != 1);
            setViewEnabled(this.sendButton, ChatRegistry.currentUser.publicMuted != 1);
            setViewEnabled(privateMessagesToggle, ChatRegistry.currentUser.privateMuted != 1);
            setViewEnabled(this.micToggle, ChatRegistry.currentUser.speakMuted != 1);
            setViewEnabled(this.camToggle, ChatRegistry.currentUser.cameraMuted != 1);
        }
    }

    /**
     * The prefix includes a timestamp formatted with a decoded pattern. File.createTempFile adds a
     * unique part between prefix and suffix, so two photos taken in the same second get different
     * names. The path is kept for onActivityResult.
     */
    public File createImageFile() throws IOException {
        String format = new SimpleDateFormat(StringDecoder.decode(-244377315651015L)).format(new Date());
        String prefix = StringDecoder.decode(-244446035127751L) + format;
        File externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // If getExternalFilesDir returns null, createTempFile uses the default temp directory
        // instead.
        File file = File.createTempFile(prefix, StringDecoder.decode(-244561999244743L), externalFilesDir);
        this.currentPhotoPath = file.getAbsolutePath();
        return file;
    }

    /**
     * Sets both the JVM default locale and the resources' configuration to
     * ChatRegistry.languageCode, so string lookups and formatting agree.
     */
    public void applyLocale() {
        String language = ChatRegistry.languageCode;
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.setLocale(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    /**
     * Rebuilds the talk state for a speaker who was already active. It starts a countdown from
     * their talk time, resets it at once if that time is 0, and then routes audio through
     * onSpeakerChanged. With no active user it does nothing.
     */
    public void resumeSpeaker() {
        RoomUser speaker = ChatRegistry.findActiveUser();
        if (speaker != null) {
            ArgChecker.logTagged(
                    StringDecoder.decode(-244355840814535L),
                    speaker.name
            );
            String tag = StringDecoder.decode(-244325776043463L);
            ArgChecker.logWithCode(ChatRegistry.getTalkTime(speaker.name), tag);
            String name = speaker.name;
            startTalkThread(ChatRegistry.getTalkTime(speaker.name), name);
            if (ChatRegistry.getTalkTime(speaker.name) == 0) {
                talkThread.reset();
            }
            onSpeakerChanged();
        }
    }

    /**
     * Undoes any dim and restarts the 60 second wait. It is called on resume, on every user
     * interaction, on focus changes and on typing.
     */
    public void resetBrightnessTimer() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.screenBrightness = this.originalBrightness;
        getWindow().setAttributes(attributes);
        // Removing the pending task first keeps a single dim scheduled, so an earlier timer cannot
        // dim the screen before the new one is due.
        this.mainHandler.removeCallbacks(this.dimBrightnessTask);
        this.mainHandler.postDelayed(this.dimBrightnessTask, 60000L);
    }

    /**
     * Resets any running countdown before creating and starting a new one, so the static
     * talkThread refers to one live countdown. The speaker name is passed as both label and name.
     */
    public void startTalkThread(int talkTime, String name) {
        CountdownThread thread = talkThread;
        if (thread != null) {
            thread.reset();
        }
        (talkThread = new TalkCountdown(this, name, talkTime, this.speakerName, this.talkCount, name)).start();
    }

    /**
     * A non-zero height means the keyboard is up. The emoji panel is then set INVISIBLE at that
     * height, which keeps its space, and the emoji highlight is cleared.
     */
    @Override
    public void onHeightChanged(int height) {
        this.keyboardHeight = height;
        if (height != 0) {
            this.keyboardShown = true;
            this.emojiContainer.setBackgroundResource(0);
            this.emoticonsKeyboard.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.emoticonsKeyboard.getLayoutParams();
            layoutParams.height = height;
            this.emoticonsKeyboard.setLayoutParams(layoutParams);
        } else {
            // When the keyboard closes, the panel is collapsed only if it was just reserving
            // space. A panel made visible by the emoji toggle stays open.
            this.keyboardShown = false;
            if (this.emoticonsKeyboard.getVisibility() == View.INVISIBLE) {
                this.emoticonsKeyboard.setVisibility(View.GONE);
            }
        }
        this.privateChatList.scrollToPosition(this.privateChatAdapter.getItemCount() - 1);
    }

    /**
     * Back closes one layer at a time: the emoji panel, then the list of chats, then a private
     * chat. A kicked user gets the default back. A checked private toggle is clicked off, the
     * users page returns to chat, and only then does a dialog ask whether to leave.
     */
    @Override
    public void onBackPressed() {
        // INVISIBLE counts as open too, because the panel then holds the keyboard's space.
        if (this.emoticonsKeyboard.getVisibility() == View.VISIBLE || this.emoticonsKeyboard.getVisibility() == View.INVISIBLE) {
            this.emoticonsKeyboard.setVisibility(View.GONE);
            this.emojiToggle.setChecked(false);
            this.emojiContainer.setBackgroundResource(0);
        } else {
            if (this.privateListShown) {
                privateMessagesToggle.setChecked(false);
                return;
            }
            if (inPrivateChat) {
                closePrivateChat();
            } else if (this.kicked) {
                super.onBackPressed();
            } else {
                if (privateMessagesToggle.isChecked()) {
                    privateMessagesToggle.performClick();
                } else {
                    if (this.viewPager.getCurrentItem() == 0) {
                        this.viewPager.setCurrentItem(1);
                        return;
                    }
                    String string = getString(R.string.do_you_want_to_leave_the_room);
                    new AlertDialogFragment(string, 2, new AlertDialogFragment.AlertListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            ChatActivity.leaveRoom(ChatActivity.this);
                        }
                    }).show(
                            getSupportFragmentManager(),
                            null
                    );
                }
            }
        }
    }

    /**
     * Unregister failures are swallowed, so onStop always reaches super.onStop.
     */
    @Override
    public void onStop() {
        BroadcastReceiver receiver = this.broadcastReceiver;
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (Exception e) {
            }
        }
        super.onStop();
    }

    /**
     * Any touch or key press resets the dimming timer.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        resetBrightnessTimer();
    }

    /**
     * Regaining or losing focus also restores the brightness and restarts the timer.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        resetBrightnessTimer();
    }

    /**
     * Holds the chat screen for the private messages that ChatCommandHandler hands to
     * PrivateMessageNotifyRunnable and UpdateListRunnable.
     */
    public static class ChatUpdater {
        public final ChatActivity activity;

        public ChatUpdater(ChatActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * ChatCommandHandler.userListener: receives the private messages.
     */
    public static final class UserListener extends ChatUpdater {
        public UserListener(ChatActivity activity) {
            super(activity);
        }
    }

    /**
     * ChatCommandHandler.messageListener: lifts an expired mute through ChatActivityUnbanRunnable.
     */
    public static final class UnbanListener extends ChatActivity$UnbanHolder {
        public UnbanListener(ChatActivity activity) {
            super(activity);
        }
    }

    /**
     * ChatCommandHandler.privateMessageListener: lifts a mute that a moderator cancelled, through
     * ChatActivityCancelBanRunnable.
     */
    public static final class CancelBanListener extends ChatActivity$CancelBanHolder {
        public CancelBanListener(ChatActivity activity) {
            super(activity);
        }
    }

    /**
     * ChatCommandHandler.profileListener: a user's profile changed, so the room's users list,
     * whose rows show profile data, is loaded again.
     */
    public static final class ProfileListener {
        public final ChatActivity activity;

        public ProfileListener(ChatActivity activity) {
            this.activity = activity;
        }

        /**
         * Loads the room's member list again for the current room and user. On the UI thread, a
         * non-empty result is sorted and set as both the static list and the adapter's list before
         * the fragment refreshes.
         */
        public void onProfileRequested(String name) {
            new MemberListLoader(activity, new MemberListLoader.LoadCallback() {
                @Override
                public void onMembersLoaded(final ArrayList<RoomUser> users) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty result keeps the list shown, as in onCreate.
                            if (users.size() == 0) {
                                return;
                            }
                            UsersFragment.sortUsers(users);
                            UsersFragment.users = users;
                            activity.usersFragment.adapter.users = users;
                            activity.usersFragment.refreshUsers();
                        }
                    });
                }
            }).fetchMembers(ChatRegistry.currentRoom.id, ChatRegistry.currentUser.name);
        }
    }

    /**
     * ChatCommandHandler.alertListener: the screen the join and leave notifications are raised
     * for while it is paused.
     */
    public static final class AlertListener {
        public final ChatActivity activity;

        public AlertListener(ChatActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * ChatCommandHandler.adminListener: told when the room's administration reports or chat list
     * are cleared. The chat screen sets none; RoomManagementActivity sets itself while open.
     */
    public interface AdminListener {
        void clearAdminReports();

        void clearChatList();
    }

    /**
     * ChatCommandHandler.deleteListener: an account of the room was deleted.
     */
    public interface DeleteListener {
        void onPrivateMessageDeleted(String name);
    }

    /**
     * ChatCommandHandler.volumeListener: a user's audio state changed.
     */
    public interface VolumeListener {
        void onVolumeChanged(String name, String state);
    }

    /**
     * Holds the screen that RefreshChatViewRunnable recolours and refreshes.
     */
    public static class ChatRefresher {
        public final ChatActivity activity;

        public ChatRefresher(ChatActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * SocketClient.chatRoomCallback: the screen that shows an unexpected socket error.
     */
    public static final class ChatRoomCallback {
        public final ChatActivity activity;

        public ChatRoomCallback(ChatActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * SocketService.callStateListener: the screen whose talk a ringing phone stops.
     */
    public static final class PhoneStateHandler implements SocketService.CallStateListener {
        public final ChatActivity activity;

        public PhoneStateHandler(ChatActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * SocketClient.secondaryCallback: onReady comes after a login is accepted. Nothing calls the
     * other two.
     */
    public interface ChatActivitySecondaryCallback {
        void onReady();

        void onDisconnected();

        void onConnectionFailed();
    }
}
