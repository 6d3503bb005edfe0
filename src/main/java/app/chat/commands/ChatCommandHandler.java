/*
 * Turns text commands from the chat server into screen updates by testing each command against a
 * chain of prefixes and pulling its fields out with extractBetween and parseIntField. Screens
 * register themselves in the public static listener fields. Each branch reads the field it needs
 * into a local, checks it for null and calls it, so a command for a screen that is not open is
 * dropped for that screen. Most branches also build a ChatMessage notice stamped by timestamp and
 * hand it to chatDisplay. handleSimpleCommand maps a second, shorter set of prefixes to
 * CommandListener action codes, and getRoomLevel looks up a user's role. Shared state lives in
 * ChatRegistry, UsersFragment.users and these fields.
 */
package app.chat.commands;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.soldeza.chat.UserJoinedRunnable;
import com.soldeza.chat.ApplyMuteRunnable;
import com.soldeza.chat.ChatActivity;
import com.soldeza.chat.ChatActivity.AdminListener;
import com.soldeza.chat.ChatActivity.AlertListener;
import com.soldeza.chat.ChatActivityMicListener;
import com.soldeza.chat.ChatActivityUserEventListener;
import com.soldeza.chat.ChatActivity.DeleteListener;
import com.soldeza.chat.ChatActivity.UnbanListener;
import com.soldeza.chat.MuteActivityHost;
import com.soldeza.chat.ChatActivity.CancelBanListener;
import com.soldeza.chat.ChatActivity.ProfileListener;
import com.soldeza.chat.UiMessenger;
import com.soldeza.chat.ChatActivity.UserListener;
import com.soldeza.chat.ChatActivity.VolumeListener;
import com.soldeza.chat.ChatActivityCancelBanRunnable;
import com.soldeza.chat.ChatMessageListener;
import com.soldeza.chat.ChatActivityUnbanRunnable;
import com.soldeza.chat.LoginDialog;
import com.soldeza.chat.LoginDialog.LoginSection.LoginButtonHolder;
import com.soldeza.chat.JoinNotificationReceiver;
import com.soldeza.chat.LeaveNotificationReceiver;
import com.soldeza.chat.MainActivity;
import com.soldeza.chat.PrivateMessageNotifyRunnable;
import com.soldeza.chat.R;
import com.soldeza.chat.UserLeftRunnable;
import com.soldeza.chat.RoomManage.AccountEditedRunnable;
import com.soldeza.chat.RoomManage.RoomManagementActivity.RoomManagementListener;
import com.soldeza.chat.UpdateActivity;
import com.soldeza.chat.UpdateListRunnable;
import com.soldeza.chat.UpdateUserRankRunnable;
import com.soldeza.chat.UsersFragment;
import com.soldeza.chat.socket.SocketService;

import app.chat.ui.ChatEventListener;
import app.chat.ui.ChatFragment;
import app.chat.ui.ChatRegistry;
import app.chat.ui.ArgChecker;
import app.chat.ui.RoomDatabaseHelper;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.Calendar;

import app.chat.settings.RoomSettings;
import app.chat.settings.RoomItem;
import app.chat.settings.ChatMessage;
import app.chat.settings.RoomUser;
import app.chat.settings.PrivateChat;

import util.StringBuilderHelper;
import androidx.fragment.app.Fragment;

public final class ChatCommandHandler {
   /**
    * Only the first two branches of handleCommand read this field. They use its activity to run
    * WindowFlagsTask on the UI thread.
    */
   public static ChatEventListener activeDisplay;
   /**
    * handleSimpleCommand calls this without a null check, so it must be set before any command
    * matching one of those prefixes arrives, or a NullPointerException is thrown.
    */
   public static CommandListener commandListener;
   /**
    * Receives nearly every notice entry built in handleCommand. Most branches copy it into a local
    * first, so the null check and the call use the same reference even if another thread swaps the
    * field in between.
    */
   public static ChatEventListener chatDisplay;
   /**
    * Used by the private message branch. Its activity runs UpdateListRunnable and
    * PrivateMessageNotifyRunnable. While it is set, ChatRegistry.currentUser must be non-null,
    * because that branch dereferences it without a check.
    */
   public static UserListener userListener;
   /**
    * Told about messages from a user and status changes by direct calls, and about joins and
    * leaves through runnables on the main thread. The join branch also uses its activity's
    * resources to turn the new user's rank into a resource id.
    */
   public static ChatActivityUserEventListener userEventListener;
   /**
    * The clear-text branch hands its notice only to this listener and not to chatDisplay.
    */
   public static RoomEventListener roomEventListener;
   /**
    * Called only when the kicked name equals the current user's name. Other users get a chat line
    * instead.
    */
   public static KickListener kickListener;
   /**
    * postToMainThread receives the ban type and the banning name, and only when the current user
    * is the one banned.
    */
   public static UiMessenger banListener;
   /**
    * Receives mute commands through ApplyMuteRunnable, posted on the main Looper with the four
    * mute flags, the acting name and the duration.
    */
   public static MuteActivityHost micListener;
   /**
    * Receives ChatActivityCancelBanRunnable with the user name and the second extracted name,
    * posted on the main Looper after the chat line is added.
    */
   public static CancelBanListener privateMessageListener;
   /**
    * Receives ChatActivityUnbanRunnable with the extracted user name, posted on the main Looper.
    */
   public static UnbanListener messageListener;
   /**
    * Its activity decides whether join and leave commands also become system notifications. That
    * happens only while activityPaused is true and the background notifications setting is on.
    */
   public static AlertListener alertListener;
   /**
    * Shared by the mic, time, selection and status branches, each of which calls a different
    * method. A branch that finds it null still shows its chat line.
    */
   public static ChatActivityMicListener micControlListener;
   /**
    * Receives the parsed values of the room settings branches after ChatRegistry.roomSettings has
    * been updated.
    */
   public static RoomSettingsListener roomSettingsListener;
   /**
    * Receives both extracted fields as strings. Neither is parsed here.
    */
   public static VolumeListener volumeListener;
   /**
    * Two pairs of prefixes map to clearAdminReports and clearChatList, one pair for each call.
    */
   public static AdminListener adminListener;
   /**
    * notifyIfNew receives the room id and badge text of its branch, both unparsed.
    */
   public static ChatEventListener notifyDisplay;
   /**
    * Receives general messages whose private flag is 1. Those messages never reach chatDisplay.
    */
   public static ChatEventListener privateChatDisplay;
   /**
    * Only the second of the two support branches calls this. Both support branches add their entry
    * to chatDisplay.
    */
   public static ChatEventListener supportDisplay;
   /**
    * handleSimpleCommand reads section.fragment from this without a null check, so it must be set
    * when that prefix arrives.
    */
   public static LoginButtonHolder guestListener;
   public static ProfileListener profileListener;
   /**
    * In the account edit branch its activity runs UpdateUserRankRunnable with the user name,
    * message count and value.
    */
   public static ChatEventListener activityDisplay;
   /**
    * Told through AccountEditedRunnable on its activity's UI thread, but only when the editor
    * named in the command is the current user.
    */
   public static RoomManagementListener roomManageListener;
   /**
    * showAddedAccount receives the level, name and id of the added account.
    */
   public static ChatEventListener roomMemberDisplay;
   /**
    * onPrivateMessageDeleted receives the deleted name. The chat notice names only the editor.
    */
   public static DeleteListener deleteListener;
   public static OnPictureDeletionListener pictureListener;
   public static ProfilePictureUpdateListener profilePictureListener;
   // Set by the chat screen; no command of this handler reaches them.
   public static PasswordListener passwordListener;
   /**
    * No branch in this class reads this field or the four after it. Other code sets and uses them.
    */
   public static ChatMessageListener chatMessageListener;
   public static BanListener deviceBanListener;
   public static WarningListener warningListener;
   public static SystemListener systemListener;
   public static InfoListener infoListener;

   /**
    * Builds the current local time from separate hour, minute and second pieces joined by decoded
    * separators, followed by a localized AM or PM suffix read from MainActivity.resources.
    */
   public static String timestamp() {
      // Calendar field 10 is HOUR, which runs 0 to 11; noon and midnight show as 12. Field 12 is
      // MINUTE and field 13 is SECOND.
      Calendar c = Calendar.getInstance();
      String hour = StringDecoder.decode(-73063955115463L) + (c.get(10) == 0 ? 12 : c.get(10));
      String minute = StringDecoder.decode(-73059660148167L) + c.get(12);
      String second = StringDecoder.decode(-73055365180871L) + c.get(13);
      // The length test covers the whole piece, decoded prefix included. A piece that is one
      // character long gets another decoded piece put in front of it, and the same rule applies to
      // minute and second below.
      if (hour.length() == 1) {
         hour = StringDecoder.decode(-73051070213575L) + hour;
      }

      if (minute.length() == 1) {
         minute = StringDecoder.decode(-72630163418567L) + minute;
      }

      if (second.length() == 1) {
         second = StringDecoder.decode(-72621573483975L) + second;
      }

      // The joined hour, minute and second text seeds a second builder, to which the AM or PM
      // suffix is then appended.
      StringBuilder sb = StringBuilderHelper.newBuilder(StringBuilderHelper.newBuilder(hour).append(StringDecoder.decode(-72612983549383L)).append(minute).append(StringDecoder.decode(-72604393614791L)).append(second).toString());
      // Calendar field 9 is AM_PM, which is 0 before noon and 1 after. The suffix text comes from
      // the am and pm string resources, so it follows the device language.
      if (c.get(9) == 0) {
         sb.append(StringDecoder.decode(-72595803680199L) + MainActivity.resources.getString(R.string.am));
      } else {
         sb.append(StringDecoder.decode(-72587213745607L) + MainActivity.resources.getString(R.string.pm));
      }

      return sb.toString();
   }

   // Dispatches a server command to the registered listeners by its prefix.
   public static void handleCommand(Context context, String cmd) {
      // Prefixes are tested in order and the first match wins, so a new prefix that begins with an
      // existing one must be placed before it. No branch catches exceptions from parsing, so a
      // missing end marker or a non-numeric field throws out of handleCommand.
      if (cmd.startsWith(StringDecoder.decode(-194985191747015L))) {
         ChatEventListener display = activeDisplay;
         if (display == null) {
            return;
         }

         Activity activity = display.activity;
         // Window flags belong to the activity's window, so the task runs on the UI thread. This
         // branch passes 1 and the next one passes 0, with the same FLAG_DIM_BEHIND flag.
         activity.runOnUiThread(new WindowFlagsTask(1, WindowManager.LayoutParams.FLAG_DIM_BEHIND, activity));
      } else if (cmd.startsWith(StringDecoder.decode(-195148400504263L))) {
         ChatEventListener display = activeDisplay;
         if (display == null) {
            return;
         }

         Activity activity = display.activity;
         activity.runOnUiThread(new WindowFlagsTask(0, WindowManager.LayoutParams.FLAG_DIM_BEHIND, activity));
      } else if (cmd.startsWith(StringDecoder.decode(-194620119526855L))) {
         // The second extracted name leads the notice and the first ends it, around the
         // give_mic_to text. onGiveMic receives the third name first and this first name second.
         String sender = extractBetween(cmd, StringDecoder.decode(-194804803120583L), StringDecoder.decode(-194766148414919L));
         String recipient = extractBetween(cmd, StringDecoder.decode(-194864932662727L), StringDecoder.decode(-194826277957063L));
         parseIntField(cmd, StringDecoder.decode(-195474818018759L), StringDecoder.decode(-195573602266567L));
         String receiver = extractBetween(cmd, StringDecoder.decode(-195534947560903L), StringDecoder.decode(-195633731808711L));
         String message = StringBuilderHelper.newBuilder(recipient).append(StringDecoder.decode(-195595077103047L)).append(MainActivity.getSharedResources().getString(R.string.give_mic_to)).append(StringDecoder.decode(-195586487168455L)).append(sender).toString();
         String chatName = StringDecoder.decode(-195577897233863L);
         String chatIcon = StringDecoder.decode(-195711041220039L);
         String ts = timestamp();
         // The last argument, 4, is the kind that every plain notice in this method uses. The
         // numeric arguments before it are all 0 here.
         ChatMessage infoEntry = new ChatMessage(recipient, chatName, message, chatIcon, 0, 0, ts, 0, 0, 4);
         ChatEventListener disp = chatDisplay;
         if (disp != null) {
            disp.onMessageReceived(infoEntry);
         }

         ChatActivityMicListener listener = micControlListener;
         if (listener != null) {
            listener.onGiveMic(receiver, sender);
         }
      } else if (cmd.startsWith(StringDecoder.decode(-195706746252743L))) {
         ProfilePictureUpdateListener picturesListener = profilePictureListener;
         if (picturesListener != null) {
            picturesListener.onProfilePictureChanged();
         }
      } else if (cmd.startsWith(StringDecoder.decode(-195182760242631L))) {
         OnPictureDeletionListener picListener = pictureListener;
         if (picListener != null) {
            picListener.onFinished();
         }
      } else if (cmd.startsWith(StringDecoder.decode(-195345968999879L))) {
         String profileName = extractBetween(cmd, StringDecoder.decode(-195384623705543L), StringDecoder.decode(-196033163767239L));
         ProfileListener profListener = profileListener;
         if (profListener != null) {
            profListener.onProfileRequested(profileName);
         }
      } else if (cmd.startsWith(StringDecoder.decode(-195994509061575L))) {
         // msg is the command with each occurrence of one decoded piece replaced by another.
         // Nothing else is cut out of it, so any other text in the command stays in the message.
         String msg = cmd.replace(StringDecoder.decode(-196162012786119L), StringDecoder.decode(-195779760696775L));
         String header = MainActivity.getSharedResources().getString(R.string.technical_support);
         String name = StringDecoder.decode(-195775465729479L);
         String icon = StringDecoder.decode(-195771170762183L);
         String ts = timestamp();
         // Support entries use kind 9 and take the localized technical_support title as their
         // first argument.
         ChatMessage supportEntry = new ChatMessage(header, name, msg, icon, 0, 0, ts, 0, 0, 9);
         ChatEventListener disp = chatDisplay;
         if (disp != null) {
            disp.onMessageReceived(supportEntry);
         }
      } else if (cmd.startsWith(StringDecoder.decode(-195766875794887L))) {
         // Same entry as the branch above, but supportDisplay also gets the text, and it gets it
         // before chatDisplay gets the entry.
         String msg = cmd.replace(StringDecoder.decode(-195796940565959L), StringDecoder.decode(-195964444290503L));
         String header = MainActivity.getSharedResources().getString(R.string.technical_support);
         String name = StringDecoder.decode(-195960149323207L);
         String icon = StringDecoder.decode(-195955854355911L);
         String ts = timestamp();
         ChatMessage supportEntry = new ChatMessage(header, name, msg, icon, 0, 0, ts, 0, 0, 9);
         ChatEventListener supportDisp = supportDisplay;
         if (supportDisp != null) {
            supportDisp.showSupportMessage(msg);
         }

         ChatEventListener disp = chatDisplay;
         if (disp != null) {
            disp.onMessageReceived(supportEntry);
         }
      } else if (cmd.startsWith(StringDecoder.decode(-195951559388615L))) {
         String sender = extractBetween(cmd, StringDecoder.decode(-196668818927047L), StringDecoder.decode(-196630164221383L));
         String messageText = extractBetween(cmd, StringDecoder.decode(-196728948469191L), StringDecoder.decode(-196690293763527L));
         // Each flag counts as set only when its field parses to exactly 1. An empty field gives 0
         // through parseIntField, so the flag is false.
         boolean isPrivate = parseIntField(cmd, StringDecoder.decode(-196789078011335L), StringDecoder.decode(-196750423305671L)) == 1;
         boolean forAdmins = parseIntField(cmd, StringDecoder.decode(-196299451739591L), StringDecoder.decode(-196398235987399L)) == 1;
         // Private general messages go only to privateChatDisplay, with the admin flag, and the
         // branch returns here even when that display is unset.
         if (isPrivate) {
            ChatEventListener privateDisp = privateChatDisplay;
            if (privateDisp != null) {
               privateDisp.sendGeneralMessage(sender, messageText, forAdmins);
            }
            return;
         }

         // chatDisplay is tested first, so currentUser is read only when a display exists and the
         // flag is 1. In that case ChatRegistry.currentUser must be non-null. Flagged messages are
         // dropped when its role is 0 or less.
         if (chatDisplay == null || forAdmins && ChatRegistry.currentUser.role <= 0) {
            return;
         }

         ChatMessage entry;
         // Admin-only messages become kind 8 and all others kind 7. Both use the sender as the
         // first argument and the extracted text as the third.
         if (forAdmins) {
            String name = StringDecoder.decode(-196359581281735L);
            String sign = StringDecoder.decode(-196355286314439L);
            String ts = timestamp();
            entry = new ChatMessage(sender, name, messageText, sign, 0, 0, ts, 0, 0, 8);
         } else {
            String senderPlaceholder = StringDecoder.decode(-196350991347143L);
            String sign = StringDecoder.decode(-196346696379847L);
            String nowTs = timestamp();
            entry = new ChatMessage(sender, senderPlaceholder, messageText, sign, 0, 0, nowTs, 0, 0, 7);
         }

         chatDisplay.onMessageReceived(entry);
      } else if (cmd.startsWith(StringDecoder.decode(-196342401412551L))) {
         String roomId = extractBetween(cmd, StringDecoder.decode(-196509905137095L), StringDecoder.decode(-196471250431431L));
         String badge = extractBetween(cmd, StringDecoder.decode(-197119790493127L), StringDecoder.decode(-197218574740935L));
         ChatEventListener notifyDisp = notifyDisplay;
         if (notifyDisp != null) {
            notifyDisp.notifyIfNew(roomId, badge);
         }
      } else if (cmd.startsWith(StringDecoder.decode(-197179920035271L)) || cmd.startsWith(StringDecoder.decode(-197334538857927L))) {
         AdminListener admin = adminListener;
         if (admin != null) {
            admin.clearAdminReports();
         }
      } else if (cmd.startsWith(StringDecoder.decode(-196935106899399L)) || cmd.startsWith(StringDecoder.decode(-196956581735879L))) {
         AdminListener admin = adminListener;
         if (admin != null) {
            admin.clearChatList();
         }
      } else if (cmd.startsWith(StringDecoder.decode(-197660956372423L))) {
         String sender = extractBetween(cmd, StringDecoder.decode(-197824165129671L), StringDecoder.decode(-197785510424007L));
         String time = extractBetween(cmd, StringDecoder.decode(-197884294671815L), StringDecoder.decode(-197845639966151L));
         parseIntField(cmd, StringDecoder.decode(-197394668400071L), StringDecoder.decode(-197493452647879L));
         String icon = StringDecoder.decode(-197454797942215L);
         // The sender leads the notice and the time ends it, around the update_time_open text.
         // onUpdateTimeOpen takes no arguments, so the time reaches only the chat line.
         String message = StringBuilderHelper.newBuilder(sender).append(StringDecoder.decode(-197450502974919L)).append(MainActivity.getSharedResources().getString(R.string.update_time_open)).append(StringDecoder.decode(-197441913040327L)).append(time).toString();
         String icon2 = StringDecoder.decode(-197433323105735L);
         String ts = timestamp();
         ChatMessage entry = new ChatMessage(sender, icon, message, icon2, 0, 0, ts, 0, 0, 4);
         ChatEventListener messageDisp = chatDisplay;
         if (messageDisp != null) {
            messageDisp.onMessageReceived(entry);
         }

         ChatActivityMicListener timeListener = micControlListener;
         if (timeListener != null) {
            timeListener.onUpdateTimeOpen();
         }
      } else if (cmd.startsWith(StringDecoder.decode(-197566467091911L))) {
         String sender = extractBetween(cmd, StringDecoder.decode(-198215007153607L), StringDecoder.decode(-198313791401415L));
         String micOwner = extractBetween(cmd, StringDecoder.decode(-198275136695751L), StringDecoder.decode(-198373920943559L));
         ChatActivityMicListener micCallback = micControlListener;
         if (micCallback != null) {
            // onPullMicFromEveryone receives only the sender. The notice then puts micOwner first
            // and the sender last.
            micCallback.onPullMicFromEveryone(sender);
         }

         String name = StringDecoder.decode(-198335266237895L);
         String message = StringBuilderHelper.newBuilder(micOwner).append(StringDecoder.decode(-198330971270599L)).append(MainActivity.getSharedResources().getString(R.string.pull_mic_from_everone_msg)).append(StringDecoder.decode(-198459820289479L)).append(sender).toString();
         String sign = StringDecoder.decode(-198451230354887L);
         String ts = timestamp();
         ChatMessage entry = new ChatMessage(sender, name, message, sign, 0, 0, ts, 0, 0, 4);
         ChatEventListener disp = chatDisplay;
         if (disp != null) {
            disp.onMessageReceived(entry);
         }
      } else if (cmd.startsWith(StringDecoder.decode(-198446935387591L))) {
         String sender = extractBetween(cmd, StringDecoder.decode(-198021733625287L), StringDecoder.decode(-197983078919623L));
         String micOwner = extractBetween(cmd, StringDecoder.decode(-198081863167431L), StringDecoder.decode(-198180647415239L));
         ChatActivityMicListener micCallback = micControlListener;
         if (micCallback != null) {
            // onPullOutMicFromEveryone takes no arguments. Unlike the branch above, the notice
            // ends with the resource text and does not include the sender, who appears only as the
            // entry's first argument.
            micCallback.onPullOutMicFromEveryone();
         }

         String name = StringDecoder.decode(-198141992709575L);
         String message = StringBuilderHelper.newBuilder(micOwner).append(StringDecoder.decode(-198137697742279L)).append(MainActivity.getSharedResources().getString(R.string.pull_out_mic_from_everyone)).toString();
         String sign = StringDecoder.decode(-198129107807687L);
         String ts = timestamp();
         ChatMessage pullOutEntry = new ChatMessage(sender, name, message, sign, 0, 0, ts, 0, 0, 4);
         ChatEventListener disp = chatDisplay;
         if (disp != null) {
            disp.onMessageReceived(pullOutEntry);
         }
      } else if (cmd.startsWith(StringDecoder.decode(-198124812840391L))) {
         String sender = extractBetween(cmd, StringDecoder.decode(-198837777411527L), StringDecoder.decode(-198936561659335L));
         String time = extractBetween(cmd, StringDecoder.decode(-198897906953671L), StringDecoder.decode(-198996691201479L));
         parseIntField(cmd, StringDecoder.decode(-198958036495815L), StringDecoder.decode(-198507064929735L));
         String updateName = StringDecoder.decode(-198468410224071L);
         String message = StringBuilderHelper.newBuilder(sender).append(StringDecoder.decode(-198464115256775L)).append(MainActivity.getSharedResources().getString(R.string.updated_time_for)).append(StringDecoder.decode(-198592964275655L)).append(time).toString();
         String badge = StringDecoder.decode(-198584374341063L);
         String ts = timestamp();
         ChatMessage updateEntry = new ChatMessage(sender, updateName, message, badge, 0, 0, ts, 0, 0, 4);
         ChatEventListener messageDisp = chatDisplay;
         if (messageDisp != null) {
            messageDisp.onMessageReceived(updateEntry);
         }

         ChatActivityMicListener notifyCallback = micControlListener;
         if (notifyCallback != null) {
            // Here the time text is also passed to onTimeUpdated, whereas the update_time_open
            // branch passes nothing to its listener.
            notifyCallback.onTimeUpdated(time);
         }
      } else if (cmd.startsWith(StringDecoder.decode(-198580079373767L))) {
         String volumeId = extractBetween(cmd, StringDecoder.decode(-198610144144839L), StringDecoder.decode(-198708928392647L));
         String volume = extractBetween(cmd, StringDecoder.decode(-198670273686983L), StringDecoder.decode(-199318813748679L));
         VolumeListener volListener = volumeListener;
         if (volListener != null) {
            volListener.onVolumeChanged(volumeId, volume);
         }
      } else if (cmd.startsWith(StringDecoder.decode(-199417597996487L))) {
         String sender = extractBetween(cmd, StringDecoder.decode(-199430482898375L), StringDecoder.decode(-199529267146183L));
         String micOwner = extractBetween(cmd, StringDecoder.decode(-199078295580103L), StringDecoder.decode(-199039640874439L));
         ChatActivityMicListener micCallback = micControlListener;
         if (micCallback != null) {
            // onMicPulled receives micOwner, the second extracted field, and not the sender.
            micCallback.onMicPulled(micOwner);
         }

         String name = StringDecoder.decode(-199138425122247L);
         String message = StringBuilderHelper.newBuilder(micOwner).append(StringDecoder.decode(-199134130154951L)).append(MainActivity.getSharedResources().getString(R.string.pulled_mic)).append(StringDecoder.decode(-199125540220359L)).append(sender).toString();
         String sign = StringDecoder.decode(-199116950285767L);
         String ts = timestamp();
         ChatMessage pulledEntry = new ChatMessage(sender, name, message, sign, 0, 0, ts, 0, 0, 4);
         ChatEventListener disp = chatDisplay;
         if (disp != null) {
            disp.onMessageReceived(pulledEntry);
         }
      } else if (cmd.startsWith(StringDecoder.decode(-199112655318471L))) {
         String userName = extractBetween(cmd, StringDecoder.decode(-199168489893319L), StringDecoder.decode(-199267274141127L));
         RoomUser selected = null;
         // Walks a copy of UsersFragment.users. The last user with a matching name wins, and when
         // none matches onUserSelected receives null.
         for (RoomUser s : new ArrayList<>(UsersFragment.users)) {
            if (s.name.equals(userName)) {
               selected = s;
            }
         }

         ChatActivityMicListener selectListener = micControlListener;
         if (selectListener != null) {
            selectListener.onUserSelected(selected);
         }
      } else if (cmd.startsWith(StringDecoder.decode(-199228619435463L))) {
         String userName = extractBetween(cmd, StringDecoder.decode(-199971648777671L), StringDecoder.decode(-199932994072007L));
         // statusId is 0 when its field is empty. The listener receives it before the user name.
         int statusId = parseIntField(cmd, StringDecoder.decode(-200031778319815L), StringDecoder.decode(-199993123614151L));
         ChatActivityMicListener activityListener = micControlListener;
         if (activityListener != null) {
            activityListener.onUserStatusUpdated(statusId, userName);
         }
      } else if (cmd.startsWith(StringDecoder.decode(-200091907861959L))) {
         String userName = extractBetween(cmd, StringDecoder.decode(-199572216819143L), StringDecoder.decode(-199671001066951L));
         String messageText = extractBetween(cmd, StringDecoder.decode(-199632346361287L), StringDecoder.decode(-199731130609095L));
         int iconId = 0;
         int userType = 0;
         // This loop walks a copy of the users list, which joins and leaves change on the main
         // thread. The last matching user wins. Its userType and cleaned iconAsset must be plain
         // integers, or parseInt throws NumberFormatException.
         for (RoomUser u : new ArrayList<>(UsersFragment.users)) {
            if (u.name.equals(userName)) {
               userType = Integer.parseInt(u.userType);
               iconId = Integer.parseInt(u.iconAsset.replace(StringDecoder.decode(-199829914856903L), StringDecoder.decode(-199804145053127L)).replace(StringDecoder.decode(-199799850085831L), StringDecoder.decode(-199778375249351L)));
            }
         }

         String groupName = StringDecoder.decode(-199774080282055L);
         String groupBadge = StringDecoder.decode(-199769785314759L);
         // Uses ArgChecker.currentTimeString instead of timestamp, so this line's time text may be
         // formatted differently from the notices.
         String ts = ArgChecker.currentTimeString();
         // rank comes from ChatRegistry.getUserRank and becomes the eighth argument. These kind 5
         // user messages pass -1 as the sixth argument and the looked-up iconId as the fifth,
         // which stays 0 when the user is not in the list.
         int rank = ChatRegistry.getUserRank(userName);
         ChatMessage entry = new ChatMessage(userName, groupName, messageText, groupBadge, iconId, -1, ts, rank, userType, 5);
         ChatEventListener disp = chatDisplay;
         if (disp != null) {
            disp.onMessageReceived(entry);
         }
      } else if (cmd.startsWith(StringDecoder.decode(-200452685114823L))) {
         String sender = extractBetween(cmd, StringDecoder.decode(-200478454918599L), StringDecoder.decode(-200577239166407L));
         String recipient = extractBetween(cmd, StringDecoder.decode(-200538584460743L), StringDecoder.decode(-200637368708551L));
         String notifyName = StringDecoder.decode(-200598714002887L);
         String notifyBadge = StringDecoder.decode(-200594419035591L);
         String messageText = StringBuilderHelper.newBuilder(sender).append(StringDecoder.decode(-200177807207879L)).append(MainActivity.getSharedResources().getString(R.string.view_your_profile)).toString();
         String notifyIcon = StringDecoder.decode(-200169217273287L);
         String ts = timestamp();
         ChatMessage profileEntry = new ChatMessage(notifyName, notifyBadge, messageText, notifyIcon, 0, 0, ts, 0, 0, 4);
         RoomUser profCurUser = ChatRegistry.currentUser;
         // Only the named recipient sees this notice. When currentUser is null or another user is
         // named, the entry is built and then dropped.
         if (profCurUser != null && profCurUser.name.equals(recipient)) {
            ChatEventListener selfProfileDisp = chatDisplay;
            if (selfProfileDisp != null) {
               selfProfileDisp.onMessageReceived(profileEntry);
            }
         }
      } else if (cmd.startsWith(StringDecoder.decode(-200164922305991L))) {
         String sender = StringDecoder.decode(-200194987077063L);
         String recipient = StringDecoder.decode(-200302361259463L);
         String icon = StringDecoder.decode(-200298066292167L);
         // sender and recipient are decoded constants here, not fields of the command, so this
         // command needs nothing after its prefix. The next branch has the same shape with the
         // clear_room_exit_log text.
         String message = StringBuilderHelper.newBuilder(sender).append(StringDecoder.decode(-200293771324871L)).append(MainActivity.getSharedResources().getString(R.string.clear_admin_reports)).toString();
         String icon2 = StringDecoder.decode(-200285181390279L);
         String ts = timestamp();
         ChatMessage entry = new ChatMessage(recipient, icon, message, icon2, 0, 0, ts, 0, 0, 4);
         ChatEventListener disp = chatDisplay;
         if (disp != null) {
            disp.onMessageReceived(entry);
         }
      } else if (cmd.startsWith(StringDecoder.decode(-200280886422983L))) {
         String sender = StringDecoder.decode(-201002440928711L);
         String recipient = StringDecoder.decode(-200972376157639L);
         String icon = StringDecoder.decode(-200968081190343L);
         String message = StringBuilderHelper.newBuilder(sender).append(StringDecoder.decode(-200963786223047L)).append(MainActivity.getSharedResources().getString(R.string.clear_room_exit_log)).toString();
         String icon2 = StringDecoder.decode(-200955196288455L);
         String ts = timestamp();
         ChatMessage entry = new ChatMessage(recipient, icon, message, icon2, 0, 0, ts, 0, 0, 4);
         ChatEventListener disp = chatDisplay;
         if (disp != null) {
            disp.onMessageReceived(entry);
         }
      } else if (cmd.startsWith(StringDecoder.decode(-200950901321159L))) {
         String userName = extractBetween(cmd, StringDecoder.decode(-201122700012999L), StringDecoder.decode(-201084045307335L));
         UnbanListener msgListener = messageListener;
         if (msgListener != null) {
            StringDecoder.decode(-201182829555143L);
            // Posting through the main Looper makes the unban run on the main thread, whatever
            // thread called handleCommand.
            Looper looper = Looper.getMainLooper();
            (new Handler(looper)).post(new ChatActivityUnbanRunnable(msgListener, userName));
         }
      } else if (cmd.startsWith(StringDecoder.decode(-201178534587847L))) {
         String userName = extractBetween(cmd, StringDecoder.decode(-200671728446919L), StringDecoder.decode(-200770512694727L));
         String micOwner = extractBetween(cmd, StringDecoder.decode(-200731857989063L), StringDecoder.decode(-200830642236871L));
         StringBuilder sb = new StringBuilder();
         sb.append(StringDecoder.decode(-200929426484679L));
         sb.append(userName);
         sb.append(StringDecoder.decode(-201547901775303L));
         sb.append(micOwner);
         // languageCode selects one of three layouts for the notice. Any other tag keeps the layout
         // built just above.
         if (ChatRegistry.languageCode.equals(StringDecoder.decode(-201509247069639L))) {
            sb = StringBuilderHelper.newBuilder(userName);
            sb.append(StringDecoder.decode(-201496362167751L));
            sb.append(micOwner);
         } else if (ChatRegistry.languageCode.equals(StringDecoder.decode(-201659570924999L))) {
            sb = new StringBuilder();
            sb.append(StringDecoder.decode(-201646686023111L));
            sb.append(userName);
            sb.append(StringDecoder.decode(-201715405499847L));
            sb.append(micOwner);
         }

         String friendKey = StringDecoder.decode(-201234369162695L);
         String friendMsg = StringDecoder.decode(-201230074195399L);
         String friendStatus = sb.toString();
         String friendAvatar = StringDecoder.decode(-201225779228103L);
         String ts = timestamp();
         ChatMessage entry = new ChatMessage(friendKey, friendMsg, friendStatus, friendAvatar, 0, 0, ts, 0, 0, 4);
         ChatEventListener disp = chatDisplay;
         if (disp != null) {
            disp.onMessageReceived(entry);
         }

         // The cancel-ban runnable receives both names. It is posted only after the chat line has
         // been handed to chatDisplay.
         CancelBanListener privListener = privateMessageListener;
         if (privListener != null) {
            Looper looper = Looper.getMainLooper();
            (new Handler(looper)).post(new ChatActivityCancelBanRunnable(privListener, userName, micOwner));
         }
      } else if (cmd.startsWith(StringDecoder.decode(-201221484260807L))) {
         String userName = extractBetween(cmd, StringDecoder.decode(-201401872887239L), StringDecoder.decode(-201363218181575L));
         String micOwner = extractBetween(cmd, StringDecoder.decode(-201462002429383L), StringDecoder.decode(-201423347723719L));
         // muteTime goes through Integer.parseInt directly, so its field must be numeric and has
         // no empty-field fallback. The four flags are read by parseIntField and count as set only
         // when they equal 1.
         int muteTime = Integer.parseInt(extractBetween(cmd, StringDecoder.decode(-202071887785415L), StringDecoder.decode(-202170672033223L)));
         boolean isMuteText = parseIntField(cmd, StringDecoder.decode(-202132017327559L), StringDecoder.decode(-202230801575367L)) == 1;
         boolean isMuteVoice = parseIntField(cmd, StringDecoder.decode(-202192146869703L), StringDecoder.decode(-202290931117511L)) == 1;
         boolean isMuteMic = parseIntField(cmd, StringDecoder.decode(-202252276411847L), StringDecoder.decode(-201801304845767L)) == 1;
         boolean isMuteSystem = parseIntField(cmd, StringDecoder.decode(-201762650140103L), StringDecoder.decode(-201861434387911L)) == 1;
         String senderPlaceholder = StringDecoder.decode(-201960218635719L);
         String msgPlaceholder = StringDecoder.decode(-201955923668423L);
         // micOwner starts the text and userName ends it, around the muted resource text.
         String messageText = StringBuilderHelper.newBuilder(micOwner).append(StringDecoder.decode(-201951628701127L)).append(MainActivity.getSharedResources().getString(R.string.muted)).append(StringDecoder.decode(-201943038766535L)).append(userName).toString();
         String placeholderMessage = StringDecoder.decode(-201934448831943L);
         String ts = timestamp();
         ChatMessage adminMessageEntry = new ChatMessage(senderPlaceholder, msgPlaceholder, messageText, placeholderMessage, 0, 0, ts, 0, 0, 4);
         ChatEventListener messageDisp = chatDisplay;
         if (messageDisp != null) {
            messageDisp.onMessageReceived(adminMessageEntry);
         }

         MuteActivityHost muteListener = micListener;
         if (muteListener != null) {
            Looper looper = Looper.getMainLooper();
            (new Handler(looper)).post(new ApplyMuteRunnable(muteListener, userName, isMuteText, isMuteVoice, isMuteMic, isMuteSystem, micOwner, muteTime));
         }
      } else if (cmd.startsWith(StringDecoder.decode(-201930153864647L)) || cmd.contains(StringDecoder.decode(-201968808570311L))) {
         String banner = extractBetween(cmd, StringDecoder.decode(-202694658043335L), StringDecoder.decode(-202656003337671L));
         String banned = extractBetween(cmd, StringDecoder.decode(-202754787585479L), StringDecoder.decode(-202853571833287L));
         // banType must be numeric text. It is passed on unchanged to banListener.
         int banType = Integer.parseInt(extractBetween(cmd, StringDecoder.decode(-202814917127623L), StringDecoder.decode(-202363945561543L)));
         String msgMessage = StringDecoder.decode(-202325290855879L);
         String msgSuffix = StringBuilderHelper.newBuilder(banner).append(StringDecoder.decode(-202320995888583L)).append(MainActivity.getSharedResources().getString(R.string.has_banned)).append(StringDecoder.decode(-202312405953991L)).append(banned).toString();
         String msgSign = StringDecoder.decode(-202441254972871L);
         String ts = timestamp();
         ChatMessage banEntry = new ChatMessage(banner, msgMessage, msgSuffix, msgSign, 0, 0, ts, 0, 0, 4);
         RoomUser banCurUser = ChatRegistry.currentUser;
         // With no current user, neither the listener nor the chat line is reached. The banned
         // user is told through banListener and gets no chat line, while everyone else sees the
         // notice.
         if (banCurUser != null) {
            if (banCurUser.name.equals(banned)) {
               UiMessenger banNotify = banListener;
               if (banNotify != null) {
                  banNotify.postToMainThread(banType, banner);
               }
            } else {
               ChatEventListener disp = chatDisplay;
               if (disp != null) {
                  disp.onMessageReceived(banEntry);
               }
            }
         }
      } else if (cmd.startsWith(StringDecoder.decode(-202436960005575L))) {
         String roomId = extractBetween(cmd, StringDecoder.decode(-202471319743943L), StringDecoder.decode(-202570103991751L));
         // allow must be numeric text. password and welcome pass on as raw text, and
         // onThemeChanged receives the three in that order after the notice is shown.
         int allow = Integer.parseInt(extractBetween(cmd, StringDecoder.decode(-202531449286087L), StringDecoder.decode(-203179989347783L)));
         String password = extractBetween(cmd, StringDecoder.decode(-203141334642119L), StringDecoder.decode(-203240118889927L));
         String welcome = extractBetween(cmd, StringDecoder.decode(-203338903137735L), StringDecoder.decode(-203300248432071L));
         String editedMessage = StringDecoder.decode(-203399032679879L);
         String messageText = StringBuilderHelper.newBuilder(roomId).append(StringDecoder.decode(-203394737712583L)).append(MainActivity.getSharedResources().getString(R.string.edited_room_settings)).toString();
         String editSuffix = StringDecoder.decode(-203386147777991L);
         String ts = timestamp();
         ChatMessage supportRoomEntry = new ChatMessage(roomId, editedMessage, messageText, editSuffix, 0, 0, ts, 0, 0, 4);
         ChatEventListener disp = chatDisplay;
         if (disp != null) {
            disp.onMessageReceived(supportRoomEntry);
         }

         RoomSettingsListener editRoomListener = roomSettingsListener;
         if (editRoomListener != null) {
            editRoomListener.onThemeChanged(allow, password, welcome);
         }
      } else if (cmd.startsWith(StringDecoder.decode(-203381852810695L))) {
         // Only shows a notice naming the sender. This branch changes no settings and calls no
         // listener.
         String sender = extractBetween(cmd, StringDecoder.decode(-202982420852167L), StringDecoder.decode(-202943766146503L));
         String messageText = StringDecoder.decode(-203042550394311L);
         String message = StringBuilderHelper.newBuilder(sender).append(StringDecoder.decode(-203038255427015L)).append(MainActivity.getSharedResources().getString(R.string.edited_room_settings)).toString();
         String icon = StringDecoder.decode(-203029665492423L);
         String ts = timestamp();
         ChatMessage miniRoomEntry = new ChatMessage(sender, messageText, message, icon, 0, 0, ts, 0, 0, 4);
         ChatEventListener disp = chatDisplay;
         if (disp != null) {
            disp.onMessageReceived(miniRoomEntry);
         }
      } else if (cmd.startsWith(StringDecoder.decode(-203025370525127L))) {
         String kicker = extractBetween(cmd, StringDecoder.decode(-203742630063559L), StringDecoder.decode(-203703975357895L));
         String target = extractBetween(cmd, StringDecoder.decode(-203802759605703L), StringDecoder.decode(-203764104900039L));
         String kickedKey = StringDecoder.decode(-203862889147847L);
         String messageText = StringBuilderHelper.newBuilder(target).append(StringDecoder.decode(-203858594180551L)).append(MainActivity.getSharedResources().getString(R.string.kickedout_by)).append(StringDecoder.decode(-203850004245959L)).append(kicker).toString();
         String kickedStatus = StringDecoder.decode(-203841414311367L);
         String ts = timestamp();
         ChatMessage kickedEntry = new ChatMessage(kicker, kickedKey, messageText, kickedStatus, 0, 0, ts, 0, 0, 4);
         RoomUser kickCurUser = ChatRegistry.currentUser;
         if (kickCurUser != null) {
            // Same split as the ban branch: the kicked user gets onKicked with the kicker's name,
            // and every other user gets the notice.
            if (kickCurUser.name.equals(target)) {
               KickListener kick = kickListener;
               if (kick != null) {
                  kick.onKicked(kicker);
               }
            } else {
               ChatEventListener disp = chatDisplay;
               if (disp != null) {
                  disp.onMessageReceived(kickedEntry);
               }
            }
         }
      } else if (cmd.startsWith(StringDecoder.decode(-203837119344071L)) || cmd.startsWith(StringDecoder.decode(-203450572287431L))) {
         String editor = extractBetween(cmd, StringDecoder.decode(-203497816927687L), StringDecoder.decode(-203596601175495L));
         // value must be numeric text. It becomes cameraPermission and is also passed to
         // onRoomOptionChanged.
         int value = Integer.parseInt(extractBetween(cmd, StringDecoder.decode(-203557946469831L), StringDecoder.decode(-203656730717639L)));
         String msgPlaceholder = StringDecoder.decode(-203618076011975L);
         String msgSuffix = StringBuilderHelper.newBuilder(editor).append(StringDecoder.decode(-204300975812039L)).append(MainActivity.getSharedResources().getString(R.string.edited_room_settings)).toString();
         String msgSign = StringDecoder.decode(-204292385877447L);
         String ts = timestamp();
         ChatMessage editRoomEntry = new ChatMessage(editor, msgPlaceholder, msgSuffix, msgSign, 0, 0, ts, 0, 0, 4);
         // Both prefixes reach this branch, but only the one tested here adds a chat line. Both
         // prefixes update the setting and call the listener.
         if (chatDisplay != null && cmd.startsWith(StringDecoder.decode(-204288090910151L))) {
            chatDisplay.onMessageReceived(editRoomEntry);
         }

         // roomSettings may still be null, in which case only the listener receives the new
         // value.
         RoomSettings settings = ChatRegistry.roomSettings;
         if (settings != null) {
            settings.cameraPermission = value;
         }

         RoomSettingsListener settingsListener = roomSettingsListener;
         if (settingsListener != null) {
            settingsListener.onRoomOptionChanged(value);
         }
      } else if (cmd.startsWith(StringDecoder.decode(-204335335550407L)) || cmd.startsWith(StringDecoder.decode(-204485659405767L))) {
         String editor = extractBetween(cmd, StringDecoder.decode(-203965968362951L), StringDecoder.decode(-204064752610759L));
         // Unlike the camera branch, value is read with parseIntField, so an empty field sets
         // privateChatPermission to 0 instead of throwing.
         int value = parseIntField(cmd, StringDecoder.decode(-204163536858567L), StringDecoder.decode(-204124882152903L));
         String retriesMessage = StringDecoder.decode(-204223666400711L);
         String msgSuffix = StringBuilderHelper.newBuilder(editor).append(StringDecoder.decode(-204219371433415L)).append(MainActivity.getSharedResources().getString(R.string.edited_room_settings)).toString();
         String msgSign = StringDecoder.decode(-204210781498823L);
         String ts = timestamp();
         ChatMessage editRoomEntry = new ChatMessage(editor, retriesMessage, msgSuffix, msgSign, 0, 0, ts, 0, 0, 4);
         if (chatDisplay != null && cmd.startsWith(StringDecoder.decode(-204206486531527L))) {
            chatDisplay.onMessageReceived(editRoomEntry);
         }

         RoomSettings settings = ChatRegistry.roomSettings;
         if (settings != null) {
            settings.privateChatPermission = value;
         }

         RoomSettingsListener retriesListener = roomSettingsListener;
         if (retriesListener != null) {
            retriesListener.onUserOptionChanged(value);
         }
      } else if (cmd.startsWith(StringDecoder.decode(-204906566200775L)) || cmd.startsWith(StringDecoder.decode(-204923746069959L))) {
         String editor = extractBetween(cmd, StringDecoder.decode(-204545788947911L), StringDecoder.decode(-204644573195719L));
         // value must be numeric text, while the five talk times go through parseIntField and
         // become 0 when empty.
         int value = Integer.parseInt(extractBetween(cmd, StringDecoder.decode(-204605918490055L), StringDecoder.decode(-204704702737863L)));
         int visitorTime = parseIntField(cmd, StringDecoder.decode(-204666048032199L), StringDecoder.decode(-204764832280007L));
         int memberTime = parseIntField(cmd, StringDecoder.decode(-204726177574343L), StringDecoder.decode(-205374717636039L));
         int adminTime = parseIntField(cmd, StringDecoder.decode(-205336062930375L), StringDecoder.decode(-205434847178183L));
         int superAdminTime = parseIntField(cmd, StringDecoder.decode(-205533631425991L), StringDecoder.decode(-205494976720327L));
         int masterTime = parseIntField(cmd, StringDecoder.decode(-205593760968135L), StringDecoder.decode(-205555106262471L));
         String msgPlaceholder = StringDecoder.decode(-205104134696391L);
         String msgSuffix = StringBuilderHelper.newBuilder(editor).append(StringDecoder.decode(-205099839729095L)).append(MainActivity.getSharedResources().getString(R.string.edited_room_settings)).toString();
         String msgSign = StringDecoder.decode(-205091249794503L);
         String ts = timestamp();
         ChatMessage editRoomEntry = new ChatMessage(editor, msgPlaceholder, msgSuffix, msgSign, 0, 0, ts, 0, 0, 4);
         if (chatDisplay != null && cmd.startsWith(StringDecoder.decode(-205086954827207L))) {
            chatDisplay.onMessageReceived(editRoomEntry);
         }

         RoomSettings settings = ChatRegistry.roomSettings;
         if (settings != null) {
            settings.speakPermission = value;
         }

         RoomSettingsListener settingsListener = roomSettingsListener;
         if (settingsListener != null) {
            // The listener receives value first, then the talk times in the order visitor, member,
            // admin, super admin and master.
            settingsListener.onTalkTimesChanged(value, visitorTime, memberTime, adminTime, superAdminTime, masterTime);
         }
      } else if (cmd.startsWith(StringDecoder.decode(-205241573649863L)) || cmd.startsWith(StringDecoder.decode(-205933063384519L))) {
         String editor = extractBetween(cmd, StringDecoder.decode(-205954538220999L), StringDecoder.decode(-206053322468807L));
         // value must be numeric text. The two options stay text, and the two flags become 0 when
         // empty.
         int value = Integer.parseInt(extractBetween(cmd, StringDecoder.decode(-206152106716615L), StringDecoder.decode(-206113452010951L)));
         String firstOption = extractBetween(cmd, StringDecoder.decode(-205662480444871L), StringDecoder.decode(-205623825739207L));
         String secondOption = extractBetween(cmd, StringDecoder.decode(-205722609987015L), StringDecoder.decode(-205683955281351L));
         int firstFlag = parseIntField(cmd, StringDecoder.decode(-205782739529159L), StringDecoder.decode(-205881523776967L));
         int secondFlag = parseIntField(cmd, StringDecoder.decode(-205842869071303L), StringDecoder.decode(-206491409132999L));
         String msgPlaceholder = StringDecoder.decode(-206452754427335L);
         String msgSuffix = StringBuilderHelper.newBuilder(editor).append(StringDecoder.decode(-206448459460039L)).append(MainActivity.getSharedResources().getString(R.string.edited_room_settings)).toString();
         String msgSign = StringDecoder.decode(-206439869525447L);
         String ts = timestamp();
         ChatMessage editRoomEntry = new ChatMessage(editor, msgPlaceholder, msgSuffix, msgSign, 0, 0, ts, 0, 0, 4);
         // As above, only one of the two prefixes adds a chat line, while both update roomLockPermission and
         // call the listener.
         if (chatDisplay != null && cmd.startsWith(StringDecoder.decode(-206435574558151L))) {
            chatDisplay.onMessageReceived(editRoomEntry);
         }

         RoomSettings settings = ChatRegistry.roomSettings;
         if (settings != null) {
            settings.roomLockPermission = value;
         }

         RoomSettingsListener optionsListener = roomSettingsListener;
         if (optionsListener != null) {
            // Arguments are passed in a different order from extraction: firstOption, then value,
            // then secondOption and the two flags.
            optionsListener.onRoomMessageChanged(firstOption, value, secondOption, firstFlag, secondFlag);
         }
      } else if (cmd.startsWith(StringDecoder.decode(-206577308478919L))) {
         String editor = extractBetween(cmd, StringDecoder.decode(-206195056389575L), StringDecoder.decode(-206293840637383L));
         String name = StringDecoder.decode(-206255185931719L);
         String messageText = StringBuilderHelper.newBuilder(editor).append(StringDecoder.decode(-206353970179527L)).append(MainActivity.getSharedResources().getString(R.string.clear_text_for_everyone)).toString();
         String sign = StringDecoder.decode(-206345380244935L);
         String ts = timestamp();
         ChatMessage clearTextEntry = new ChatMessage(editor, name, messageText, sign, 0, 0, ts, 0, 0, 4);
         RoomEventListener roomListener = roomEventListener;
         if (roomListener != null) {
            // chatDisplay is not called here. roomEventListener alone receives the entry, and when
            // it is unset the notice is dropped.
            roomListener.onClearText(clearTextEntry);
         }
      } else if (cmd.startsWith(StringDecoder.decode(-206341085277639L))) {
         String userName = extractBetween(cmd, StringDecoder.decode(-206366855081415L), StringDecoder.decode(-207015395143111L));
         String name = StringDecoder.decode(-207114179390919L);
         // The notice is the user name plus one decoded piece, with no resource text. Its level
         // comes from getRoomLevel on a second extracted field, which gives 0 for a name not in
         // the users list.
         String message = StringBuilderHelper.newBuilder(userName).append(StringDecoder.decode(-207109884423623L)).toString();
         String sign = StringDecoder.decode(-207161424031175L);
         String ts = timestamp();
         int level = getRoomLevel(extractBetween(cmd, StringDecoder.decode(-207157129063879L), StringDecoder.decode(-207255913311687L)));
         ChatMessage entry = new ChatMessage(userName, name, message, sign, 0, 0, ts, level, 0, 4);
         ChatEventListener disp = chatDisplay;
         if (disp != null) {
            disp.onMessageReceived(entry);
         }
      } else if (cmd.startsWith(StringDecoder.decode(-207217258606023L))) {
         String editor = extractBetween(cmd, StringDecoder.decode(-206710452465095L), StringDecoder.decode(-206809236712903L));
         String userName = extractBetween(cmd, StringDecoder.decode(-206908020960711L), StringDecoder.decode(-206869366255047L));
         // messageCount becomes 0 when its field is empty. It goes, together with the user name
         // and userValue, to UpdateUserRankRunnable on the activity's UI thread.
         int messageCount = parseIntField(cmd, StringDecoder.decode(-206968150502855L), StringDecoder.decode(-206929495797191L));
         String userValue = extractBetween(cmd, StringDecoder.decode(-207578035858887L), StringDecoder.decode(-207539381153223L));
         String editMessage = StringDecoder.decode(-207638165401031L);
         String editSuffix = StringBuilderHelper.newBuilder(editor).append(StringDecoder.decode(-207633870433735L)).append(MainActivity.getSharedResources().getString(R.string.edited)).toString();
         String editSign = StringDecoder.decode(-207625280499143L);
         String editTs = timestamp();
         ChatMessage editRoomEntry = new ChatMessage(editor, editMessage, editSuffix, editSign, 0, 0, editTs, 0, 0, 4);
         ChatEventListener miniRoom = chatDisplay;
         if (miniRoom != null) {
            miniRoom.onMessageReceived(editRoomEntry);
         }

         ChatEventListener activityDisp = activityDisplay;
         if (activityDisp != null) {
            ChatActivity activity = activityDisp.activity;
            activity.runOnUiThread(new UpdateUserRankRunnable(activity, userName, messageCount, userValue));
         }

         RoomManagementListener roomManageLis = roomManageListener;
         // currentUser is dereferenced only when roomManageListener is set, so it must be non-null
         // in that case. The runnable runs only when the current user made the edit.
         if (roomManageLis != null && ChatRegistry.currentUser.name.equals(editor)) {
            roomManageLis.activity.runOnUiThread(new AccountEditedRunnable(roomManageLis));
         }
      } else if (cmd.startsWith(StringDecoder.decode(-207620985531847L))) {
         String editor = extractBetween(cmd, StringDecoder.decode(-207801374158279L), StringDecoder.decode(-207762719452615L));
         String memberName = extractBetween(cmd, StringDecoder.decode(-207311747886535L), StringDecoder.decode(-207273093180871L));
         String memberId = extractBetween(cmd, StringDecoder.decode(-207371877428679L), StringDecoder.decode(-207333222723015L));
         // memberLevel becomes 0 when its field is empty. The name and id are passed through as
         // text.
         int memberLevel = parseIntField(cmd, StringDecoder.decode(-207432006970823L), StringDecoder.decode(-207530791218631L));
         String addedMessage = StringDecoder.decode(-207492136512967L);
         String addedSuffix = StringBuilderHelper.newBuilder(editor).append(StringDecoder.decode(-207487841545671L)).append(MainActivity.getSharedResources().getString(R.string.added)).toString();
         String addedSign = StringDecoder.decode(-207479251611079L);
         String addedTs = timestamp();
         ChatMessage memberEntry = new ChatMessage(editor, addedMessage, addedSuffix, addedSign, 0, 0, addedTs, 0, 0, 4);
         ChatEventListener miniRoom = chatDisplay;
         if (miniRoom != null) {
            miniRoom.onMessageReceived(memberEntry);
         }

         ChatEventListener memberDisp = roomMemberDisplay;
         if (memberDisp != null) {
            memberDisp.showAddedAccount(memberLevel, memberName, memberId);
         }
      } else if (cmd.startsWith(StringDecoder.decode(-207474956643783L))) {
         String editor = extractBetween(cmd, StringDecoder.decode(-208205101084103L), StringDecoder.decode(-208166446378439L));
         String deletedName = extractBetween(cmd, StringDecoder.decode(-208265230626247L), StringDecoder.decode(-208226575920583L));
         String delSuffix = StringDecoder.decode(-208325360168391L);
         String messageText = StringBuilderHelper.newBuilder(editor).append(StringDecoder.decode(-208321065201095L)).append(MainActivity.getSharedResources().getString(R.string.deleted)).toString();
         String delSign = StringDecoder.decode(-208312475266503L);
         String delTs = timestamp();
         ChatMessage deleteEntry = new ChatMessage(editor, delSuffix, messageText, delSign, 0, 0, delTs, 0, 0, 4);
         ChatEventListener miniRoom = chatDisplay;
         if (miniRoom != null) {
            miniRoom.onMessageReceived(deleteEntry);
         }

         DeleteListener delListener = deleteListener;
         if (delListener != null) {
            delListener.onPrivateMessageDeleted(deletedName);
         }
      } else if (cmd.startsWith(StringDecoder.decode(-208308180299207L))) {
         // memberCount becomes 0 when empty, but the two levels read below go through
         // Integer.parseInt and must be numeric. The three values fill the numeric slots of a kind
         // 1 entry.
         int memberCount = parseIntField(cmd, StringDecoder.decode(-207938813111751L), StringDecoder.decode(-207900158406087L));
         String senderName = extractBetween(cmd, StringDecoder.decode(-207998942653895L), StringDecoder.decode(-207960287948231L));
         String receiverName = extractBetween(cmd, StringDecoder.decode(-208059072196039L), StringDecoder.decode(-208020417490375L));
         String messageText = extractBetween(cmd, StringDecoder.decode(-208668957552071L), StringDecoder.decode(-208767741799879L));
         String sign = extractBetween(cmd, StringDecoder.decode(-208729087094215L), StringDecoder.decode(-208827871342023L));
         // getLimit uses the context passed to handleCommand. Its result becomes the sixth
         // ChatMessage argument.
         int maxMembers = RoomDatabaseHelper.getLimit(context);
         String ts = timestamp();
         int minLevel = Integer.parseInt(extractBetween(cmd, StringDecoder.decode(-208789216636359L), StringDecoder.decode(-208888000884167L)));
         int hotLevel = Integer.parseInt(extractBetween(cmd, StringDecoder.decode(-208849346178503L), StringDecoder.decode(-208398374612423L)));
         ChatMessage roomEntry = new ChatMessage(senderName, receiverName, messageText, sign, memberCount, maxMembers, ts, minLevel, hotLevel, 1);
         UserListener userListen = userListener;
         if (userListen != null) {
            // The entry is sorted by where the current user stands: receiver, sender or neither.
            // When neither matches, nothing is filed, but the notify runnable at the end still
            // runs. currentUser must be non-null here.
            if (receiverName.equals(ChatRegistry.currentUser.name)) {
               // && binds tighter than ||, so an ignored sender is always blocked. The
               // privateFromOpenOnly setting blocks only senders that do not yet have a group in
               // ChatRegistry.
               if (ChatRegistry.appSettings.privateFromOpenOnly && !ChatRegistry.hasPrivateChat(roomEntry.name) || ChatFragment.isUserIgnored(roomEntry.name)) {
                  String blockedName = roomEntry.name;
                  // Blocked path: the current user gets a notice built from
                  // tried_send_private_message, added on the UI thread. A reply built with
                  // appendDecoded from roomEntry.name, roomEntry.host and the current room id then
                  // goes out through SocketClient.send.
                  String blockedIcon = StringDecoder.decode(-235740136418759L);
                  StringBuilder noticeBuilder = new StringBuilder();
                  StringBuilderHelper.appendDecoded(noticeBuilder, roomEntry.name, -235735841451463L);
                  String notice = noticeBuilder.append(userListen.activity.getResources().getString(R.string.tried_send_private_message)).toString();
                  String noticeSign = StringDecoder.decode(-235727251516871L);
                  // noticeTs is a decoded constant, not the result of timestamp, unlike the other
                  // entries in this method.
                  String noticeTs = StringDecoder.decode(-235722956549575L);
                  ChatMessage noticeEntry = new ChatMessage(blockedName, blockedIcon, notice, noticeSign, 0, 0, noticeTs, 0, 0, 4);
                  userListen.activity.runOnUiThread(new UpdateListRunnable(userListen, noticeEntry));
                  StringBuilder reply = new StringBuilder();
                  reply.append(StringDecoder.decode(-235718661582279L));
                  StringBuilderHelper.appendDecoded(reply, roomEntry.name, -235302049754567L);
                  StringBuilderHelper.appendDecoded(reply, roomEntry.host, -235400834002375L);
                  SocketService.SocketClient.send(reply.append(ChatRegistry.currentRoom.id).append(StringDecoder.decode(-235499618250183L)).toString());
               } else {
                  // When store.settings is null, no group is added, but the entry is still filed
                  // under roomEntry.name by addPrivateMessage.
                  RoomUser sender = ChatRegistry.findUserByName(roomEntry.name);
                  PrivateChat store = new PrivateChat(sender);
                  RoomUser storeUser = store.settings;
                  // A sender gets a group in privateChats only once per user name. The message is
                  // filed with addPrivateMessage either way, so repeated messages from one sender reuse
                  // that group.
                  if (storeUser != null && !ChatRegistry.hasPrivateChat(storeUser.name)) {
                     ChatRegistry.privateChats.add(store);
                  }

                  ChatRegistry.addPrivateMessage(roomEntry, roomEntry.name);
               }
            } else if (roomEntry.name.equals(ChatRegistry.currentUser.name)) {
               RoomUser receiver = null;
               // Index loop over the live list, not a copy. The last user whose name equals
               // roomEntry.host is used, and if none matches the message sent by the current user
               // is not filed.
               for (int i = 0; i < UsersFragment.users.size(); i++) {
                  if (UsersFragment.users.get(i).name.equals(roomEntry.host)) {
                     receiver = UsersFragment.users.get(i);
                  }
               }

               if (receiver != null) {
                  PrivateChat store = new PrivateChat(receiver);
                  RoomUser storeUser = store.settings;
                  if (storeUser != null && !ChatRegistry.hasPrivateChat(storeUser.name)) {
                     ChatRegistry.privateChats.add(store);
                  }

                  ChatRegistry.addPrivateMessage(roomEntry, roomEntry.host);
               }
            }

            // Runs on every path through this branch once userListener is set, including the
            // blocked path and the path where nothing was filed.
            userListen.activity.runOnUiThread(new PrivateMessageNotifyRunnable(userListen, roomEntry));
         }
      } else if (cmd.startsWith(StringDecoder.decode(-208359719906759L))) {
         String userName = extractBetween(cmd, StringDecoder.decode(-208535813565895L), StringDecoder.decode(-208497158860231L));
         String messageSender = extractBetween(cmd, StringDecoder.decode(-208595943108039L), StringDecoder.decode(-209244483169735L));
         ChatActivityUserEventListener eventListener = userEventListener;
         if (eventListener != null) {
            // The listener receives the sender first and the extracted user name second.
            eventListener.onMessageFromUser(messageSender, userName);
         }
      } else if (cmd.startsWith(StringDecoder.decode(-209205828464071L))) {
         String userName = extractBetween(cmd, StringDecoder.decode(-209364742254023L), StringDecoder.decode(-209326087548359L));
         int userStatus = parseIntField(cmd, StringDecoder.decode(-209424871796167L), StringDecoder.decode(-208973900230087L));
         ChatActivityUserEventListener eventListener = userEventListener;
         if (eventListener != null) {
            // userStatus becomes 0 when its field is empty.
            eventListener.onStatusChanged(userStatus, userName);
         }
      } else if (cmd.startsWith(StringDecoder.decode(-208935245524423L))) {
         int iconId = parseIntField(cmd, StringDecoder.decode(-209089864347079L), StringDecoder.decode(-209051209641415L));
         String userName = extractBetween(cmd, StringDecoder.decode(-209149993889223L), StringDecoder.decode(-209798533950919L));
         String mention = extractBetween(cmd, StringDecoder.decode(-209759879245255L), StringDecoder.decode(-209858663493063L));
         // mention must have at least two characters, or substring throws
         // StringIndexOutOfBoundsException. The second character is placed before the first: for
         // "ab", second is "b" and first is "a", so the text is a decoded piece, "b", a decoded
         // piece, "a" and a last decoded piece.
         String second = mention.substring(1, 2);
         String first = mention.substring(0, 1);
         int userType = 0;
         // Walks a copy of the users list, so changes to the list during the loop cannot throw
         // ConcurrentModificationException. The last user with a matching name sets the level, and
         // userType must be numeric text.
         for (RoomUser u : new ArrayList<>(UsersFragment.users)) {
            if (u.name.equals(userName)) {
               userType = Integer.parseInt(u.userType);
            }
         }

         String template = StringDecoder.decode(-209820008787399L);
         String mentionText = StringDecoder.decode(-209815713820103L) + second + StringDecoder.decode(-209931677937095L) + first + StringDecoder.decode(-209918793035207L);
         String from = StringDecoder.decode(-209983217544647L);
         String ts = timestamp();
         // The status field must be numeric text. The sixth ChatMessage argument is always 15 for
         // kind 6 entries.
         int rank = Integer.parseInt(extractBetween(cmd, StringDecoder.decode(-209948857806279L), StringDecoder.decode(-209497886240199L)));
         ChatMessage entry = new ChatMessage(userName, template, mentionText, from, iconId, 15, ts, rank, userType, 6);
         ChatEventListener disp = chatDisplay;
         if (disp != null) {
            disp.onMessageReceived(entry);
         }
      } else if (cmd.startsWith(StringDecoder.decode(-209459231534535L))) {
         // Same user lookup as the mention branch. Here the text is a decoded piece, the extracted
         // field and another decoded piece, and the rank field must be numeric.
         int iconId = parseIntField(cmd, StringDecoder.decode(-209618145324487L), StringDecoder.decode(-209716929572295L));
         String userName = extractBetween(cmd, StringDecoder.decode(-209678274866631L), StringDecoder.decode(-210326814928327L));
         int userType = 0;
         for (RoomUser u : new ArrayList<>(UsersFragment.users)) {
            if (u.name.equals(userName)) {
               userType = Integer.parseInt(u.userType);
            }
         }

         String genericMsg = StringDecoder.decode(-210288160222663L);
         String generalMsg = StringDecoder.decode(-210283865255367L) + extractBetween(cmd, StringDecoder.decode(-210412714274247L), StringDecoder.decode(-210374059568583L)) + StringDecoder.decode(-210472843816391L);
         String generalTime = StringDecoder.decode(-210464253881799L);
         String ts = timestamp();
         int rank = Integer.parseInt(extractBetween(cmd, StringDecoder.decode(-210429894143431L), StringDecoder.decode(-210528678391239L)));
         ChatMessage entry = new ChatMessage(userName, genericMsg, generalMsg, generalTime, iconId, 15, ts, rank, userType, 6);
         ChatEventListener disp = chatDisplay;
         if (disp != null) {
            disp.onMessageReceived(entry);
         }
      } else if (cmd.startsWith(StringDecoder.decode(-210490023685575L))) {
         // Builds a kind 1 entry like the private message branch, with iconId in the fifth slot
         // and the getLimit result in the sixth. It goes only to chatDisplay and is not filed in
         // privateChats.
         int iconId = parseIntField(cmd, StringDecoder.decode(-210120656498119L), StringDecoder.decode(-210082001792455L));
         String userName = extractBetween(cmd, StringDecoder.decode(-210180786040263L), StringDecoder.decode(-210279570288071L));
         int userType = 0;
         for (RoomUser u : new ArrayList<>(UsersFragment.users)) {
            if (u.name.equals(userName)) {
               userType = Integer.parseInt(u.userType);
            }
         }

         String messageText = StringDecoder.decode(-210240915582407L);
         String rankIcon = extractBetween(cmd, StringDecoder.decode(-210236620615111L), StringDecoder.decode(-210885160676807L));
         String sign = extractBetween(cmd, StringDecoder.decode(-210846505971143L), StringDecoder.decode(-210945290218951L));
         int limit = RoomDatabaseHelper.getLimit(context);
         String ts = timestamp();
         int rank = Integer.parseInt(extractBetween(cmd, StringDecoder.decode(-210906635513287L), StringDecoder.decode(-211005419761095L)));
         ChatMessage miniroomEntry = new ChatMessage(userName, messageText, rankIcon, sign, iconId, limit, ts, rank, userType, 1);
         ChatEventListener disp = chatDisplay;
         if (disp != null) {
            disp.onMessageReceived(miniroomEntry);
         }
      } else if (cmd.startsWith(StringDecoder.decode(-211104204008903L))) {
         String userName = extractBetween(cmd, StringDecoder.decode(-210610282769863L), StringDecoder.decode(-210571628064199L));
         String id = StringDecoder.decode(-210670412312007L);
         String message = StringBuilderHelper.newBuilder(userName).append(StringDecoder.decode(-210666117344711L)).append(MainActivity.getSharedResources().getString(R.string.left_room)).toString();
         String icon = StringDecoder.decode(-210657527410119L);
         String ts = timestamp();
         // getRoomLevel treats the extracted text as a user name and returns that user's role,
         // or 0 when the name is not in the list.
         int rankId = getRoomLevel(extractBetween(cmd, StringDecoder.decode(-210653232442823L), StringDecoder.decode(-210752016690631L)));
         ChatMessage leftEntry = new ChatMessage(userName, id, message, icon, 0, 0, ts, rankId, 0, 3);
         // Only users ChatRegistry already knows are announced as leaving. For any other name the
         // entry is built and dropped, and no notification or list change happens.
         if (ChatRegistry.hasUser(userName)) {
            AlertListener alert = alertListener;
            // A system notification is shown only while the chat activity is paused and the
            // background notifications setting is on.
            if (alert != null && alert.activity.activityPaused && ChatRegistry.appSettings.backgroundNotifications) {
               String pkg = alert.activity.getPackageName();
               RemoteViews contentView = new RemoteViews(pkg, R.layout.private_message_notification);
               contentView.setTextViewText(R.id.private_message_text, userName);
               contentView.setTextViewText(R.id.from, alert.activity.getResources().getString(R.string.left_room));
               // A new receiver replaces returnToChatReceiver each time. A failure to register it
               // is printed and does not stop the notification from being posted.
               alert.activity.returnToChatReceiver = new LeaveNotificationReceiver();

               try {
                  ChatActivity activity = alert.activity;
                  BroadcastReceiver receiver = activity.returnToChatReceiver;
                  activity.registerReceiver(receiver, new IntentFilter(StringDecoder.decode(-236560475172295L)));
               } catch (Exception e) {
                  e.printStackTrace();
               }

               Intent intent = new Intent(StringDecoder.decode(-236603424845255L));
               // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
               // FLAG_UPDATE_CURRENT lets an existing matching PendingIntent take this intent's
               // data.
               PendingIntent contentIntent = PendingIntent.getActivity(alert.activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
               NotificationCompat.Builder builder = new NotificationCompat.Builder(alert.activity.getApplicationContext(), StringDecoder.decode(-237333569285575L));
               builder.setSmallIcon(R.drawable.soldeza);
               builder.setCustomContentView(contentView);
               builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
               builder.setContentIntent(contentIntent);
               builder.setPriority(NotificationCompat.PRIORITY_HIGH);
               builder.setCategory(StringDecoder.decode(-237376518958535L));
               builder.setDefaults(Notification.DEFAULT_SOUND);
               builder.setDefaults(Notification.DEFAULT_VIBRATE);
               builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
               Notification n = builder.build();
               // Join and leave both notify with id 3, so a new notice replaces the one already
               // shown. notifiedWhilePaused records that one was posted.
               alert.activity.notificationManager.notify(3, n);
               alert.activity.notifiedWhilePaused = true;
            }

            ChatActivityUserEventListener host = userEventListener;
            if (host != null) {
               // The leave is handed to the UI thread before the chat line is added.
               host.activity.runOnUiThread(new UserLeftRunnable(host, userName));
            }

            ChatEventListener disp = chatDisplay;
            if (disp != null) {
               disp.onMessageReceived(leftEntry);
            }
         }
      } else if (cmd.startsWith(StringDecoder.decode(-210713361984967L))) {
         // Reads every profile field of the joining user. Most stay text and go straight into
         // RoomUser, while iconId, rank and state go through parseIntField and become 0 when
         // empty.
         String name = extractBetween(cmd, StringDecoder.decode(-210764901592519L), StringDecoder.decode(-70675953298887L));
         String ipAddress = extractBetween(cmd, StringDecoder.decode(-70774737546695L), StringDecoder.decode(-70736082841031L));
         String url = extractBetween(cmd, StringDecoder.decode(-70834867088839L), StringDecoder.decode(-70796212383175L));
         String email = extractBetween(cmd, StringDecoder.decode(-70894996630983L), StringDecoder.decode(-70856341925319L));
         extractBetween(cmd, StringDecoder.decode(-70405370359239L), StringDecoder.decode(-70504154607047L));
         String avatar = extractBetween(cmd, StringDecoder.decode(-70465499901383L), StringDecoder.decode(-70564284149191L));
         int iconId = parseIntField(cmd, StringDecoder.decode(-70525629443527L), StringDecoder.decode(-70624413691335L));
         String imageUrl = extractBetween(cmd, StringDecoder.decode(-70585758985671L), StringDecoder.decode(-71234299047367L));
         String status = extractBetween(cmd, StringDecoder.decode(-71195644341703L), StringDecoder.decode(-71294428589511L));
         int rank = parseIntField(cmd, StringDecoder.decode(-71393212837319L), StringDecoder.decode(-71354558131655L));
         String userType = extractBetween(cmd, StringDecoder.decode(-71453342379463L), StringDecoder.decode(-71414687673799L));
         String role = extractBetween(cmd, StringDecoder.decode(-70963716107719L), StringDecoder.decode(-70925061402055L));
         String permissions = extractBetween(cmd, StringDecoder.decode(-71023845649863L), StringDecoder.decode(-71118334930375L));
         String micQueuePlace = extractBetween(cmd, StringDecoder.decode(-71079680224711L), StringDecoder.decode(-71178464472519L));
         String zero = extractBetween(cmd, StringDecoder.decode(-71139809766855L), StringDecoder.decode(-71788349828551L));
         String region = extractBetween(cmd, StringDecoder.decode(-71749695122887L), StringDecoder.decode(-71848479370695L));
         String publicMuted = extractBetween(cmd, StringDecoder.decode(-71947263618503L), StringDecoder.decode(-71908608912839L));
         String privateMuted = extractBetween(cmd, StringDecoder.decode(-72007393160647L), StringDecoder.decode(-71968738454983L));
         String speakMuted = extractBetween(cmd, StringDecoder.decode(-71517766888903L), StringDecoder.decode(-71479112183239L));
         String cameraMuted = extractBetween(cmd, StringDecoder.decode(-71577896431047L), StringDecoder.decode(-71539241725383L));
         String timeoutMs = extractBetween(cmd, StringDecoder.decode(-71638025973191L), StringDecoder.decode(-71736810220999L));
         String icon = extractBetween(cmd, StringDecoder.decode(-71698155515335L), StringDecoder.decode(-72346695577031L));
         String country = extractBetween(cmd, StringDecoder.decode(-72308040871367L), StringDecoder.decode(-72406825119175L));
         extractBetween(cmd, StringDecoder.decode(-72368170413511L), StringDecoder.decode(-72466954661319L));
         String deviceType = extractBetween(cmd, StringDecoder.decode(-72565738909127L), StringDecoder.decode(-72527084203463L));
         int state = parseIntField(cmd, StringDecoder.decode(-72076112637383L), StringDecoder.decode(-72037457931719L));
         String background = extractBetween(cmd, StringDecoder.decode(-72136242179527L), StringDecoder.decode(-72097587473863L));
         String extra = extractBetween(cmd, StringDecoder.decode(-72196371721671L), StringDecoder.decode(-72157717016007L));
         // Out-of-range icon ids fall back to 0: 52 becomes 0 and 44 stays 44. A negative id is
         // left unchanged.
         if (iconId >= 45) {
            iconId = 0;
         }

         MainActivity.getSharedResources().getIdentifier(StringDecoder.decode(-72256501263815L) + iconId, StringDecoder.decode(-72230731460039L), StringDecoder.decode(-72879271521735L));
         System.currentTimeMillis();
         RoomUser user = new RoomUser(name, ipAddress, url, email, avatar, imageUrl, status, rank, userType, role, permissions, micQueuePlace, zero, region, publicMuted, privateMuted, speakMuted, cameraMuted, timeoutMs, icon, country, deviceType, state, iconId, background, extra);
         // iconAsset is built after the clamp, so it never embeds an iconId of 45 or more.
         user.iconAsset = StringDecoder.decode(-72935106096583L) + iconId + StringDecoder.decode(-73046775246279L);
         String msgIcon = StringDecoder.decode(-73025300409799L);
         String msgText = StringBuilderHelper.newBuilder(name).append(StringDecoder.decode(-73021005442503L)).append(MainActivity.getSharedResources().getString(R.string.join_room)).toString();
         String msgSign = StringDecoder.decode(-73012415507911L);
         String ts = timestamp();
         // roleLevel comes from UsersFragment.users through getRoomLevel, so a user who has not
         // been added to that list yet gets 0.
         int roleLevel = getRoomLevel(extractBetween(cmd, StringDecoder.decode(-73008120540615L), StringDecoder.decode(-73106904788423L)));
         // userType must be numeric text, or parseInt throws after the user is built but before
         // anyone is told.
         int type = Integer.parseInt(userType);
         ChatMessage miniEntry = new ChatMessage(name, msgIcon, msgText, msgSign, 0, 0, ts, roleLevel, type, 2);
         AlertListener alert = alertListener;
         // Unlike the leave branch, this notification does not depend on ChatRegistry.hasUser.
         if (alert != null && alert.activity.activityPaused && ChatRegistry.appSettings.backgroundNotifications) {
            String pkg = alert.activity.getPackageName();
            RemoteViews contentView = new RemoteViews(pkg, R.layout.private_message_notification);
            contentView.setTextViewText(R.id.private_message_text, user.name);
            contentView.setTextViewText(R.id.from, alert.activity.getResources().getString(R.string.join_room));
            alert.activity.returnToChatReceiver = new JoinNotificationReceiver();

            try {
               ChatActivity activity = alert.activity;
               BroadcastReceiver receiver = activity.returnToChatReceiver;
               activity.registerReceiver(receiver, new IntentFilter(StringDecoder.decode(-236852532948423L)));
            } catch (Exception e) {
               e.printStackTrace();
            }

            Intent intent = new Intent(StringDecoder.decode(-236899777588679L));
            PendingIntent contentIntent = PendingIntent.getActivity(alert.activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(alert.activity.getApplicationContext(), StringDecoder.decode(-236397266415047L));
            builder.setSmallIcon(R.drawable.soldeza);
            builder.setCustomContentView(contentView);
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            builder.setContentIntent(contentIntent);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setCategory(StringDecoder.decode(-236577655041479L));
            builder.setDefaults(Notification.DEFAULT_SOUND);
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
            builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
            Notification n = builder.build();
            alert.activity.notificationManager.notify(3, n);
            alert.activity.notifiedWhilePaused = true;
         }

         ChatActivityUserEventListener host = userEventListener;
         if (host != null) {
            // rank is replaced by the id of a resource whose name is a decoded prefix plus the
            // rank number. getIdentifier returns 0 when no such resource exists. This happens only
            // when host is set, just before the user is posted to it.
            user.rank = host.activity.getResources().getIdentifier(StringDecoder.decode(-236989971901895L) + user.rank, StringDecoder.decode(-237028626607559L), StringDecoder.decode(-237127410855367L));
            Looper looper = Looper.getMainLooper();
            (new Handler(looper)).post(new UserJoinedRunnable(host, user));
         }

         ChatEventListener disp = chatDisplay;
         if (disp != null) {
            disp.onMessageReceived(miniEntry);
         }
      }
   }

   /**
    * Returns 1 for the prefix that marks the socket as logged in, 0 for any other handled prefix,
    * and -1 when nothing matches.
    */
   public static int handleSimpleCommand(String cmd) {
      if (cmd.startsWith(StringDecoder.decode(-193915744890311L))) {
         String roomlist = extractBetween(cmd, StringDecoder.decode(-193980169399751L), StringDecoder.decode(-193941514694087L));
         ArrayList<Boolean> newRoomList = new ArrayList<>();
         boolean res0 = roomlist.charAt(0) != '0';
         boolean res1 = roomlist.charAt(1) != '0';
         boolean res2 = roomlist.charAt(2) != '0';
         boolean res3 = roomlist.charAt(3) != '0';
         boolean res4 = roomlist.charAt(4) != '0';
         boolean res5 = roomlist.charAt(5) != '0';
         boolean res6 = roomlist.charAt(6) != '0';
         boolean res7 = roomlist.charAt(7) != '0';
         boolean res8 = roomlist.charAt(8) != '0';
         boolean res9 = roomlist.charAt(9) != '0';
         boolean res10 = roomlist.charAt(10) != '0';
         boolean res11 = roomlist.charAt(11) != '0';
         boolean res12 = roomlist.charAt(12) != '0';
         boolean res13 = roomlist.charAt(13) != '0';
         boolean res14 = roomlist.charAt(14) != '0';

         // The field must hold at least 15 characters, or charAt throws
         // StringIndexOutOfBoundsException. Each of the first 15 characters becomes true unless it
         // is '0' or a space.
         for (int i = 0; i < 15; ++i) {
            newRoomList.add(roomlist.charAt(i) != '0' && roomlist.charAt(i) != ' ');
         }

         ArrayList<RoomItem> rooms = ChatRegistry.roomList;
      }

      if (cmd.startsWith(StringDecoder.decode(-194040298941895L))) {
         // loggedIn is set before onStop is called, so the listener already sees the new value.
         SocketService.loggedIn = true;
         commandListener.onStop();
         return 1;
      } else if (cmd.contains(StringDecoder.decode(-193546377702855L))) {
         commandListener.onAction(1, null);
         return 0;
      } else if (cmd.startsWith(StringDecoder.decode(-193619392146887L))) {
         // Action 2 is the only code that carries a value, the text between two markers; every
         // other call passes null. Code 10 is not used.
         commandListener.onAction(2, extractBetween(cmd, StringDecoder.decode(-193692406590919L), StringDecoder.decode(-193653751885255L)));
         return 0;
      } else if (cmd.startsWith(StringDecoder.decode(-193752536133063L))) {
         commandListener.onAction(3, null);
         return 0;
      } else if (cmd.startsWith(StringDecoder.decode(-194366716456391L))) {
         commandListener.onAction(4, null);
         return 0;
      } else if (cmd.startsWith(StringDecoder.decode(-194439730900423L))) {
         commandListener.onAction(5, null);
         return 0;
      } else if (cmd.startsWith(StringDecoder.decode(-194512745344455L))) {
         commandListener.onAction(6, null);
         return 0;
      } else if (cmd.startsWith(StringDecoder.decode(-194547105082823L))) {
         commandListener.onAction(7, null);
         return 0;
      } else if (cmd.startsWith(StringDecoder.decode(-194066068745671L))) {
         commandListener.onAction(8, null);
         return 0;
      } else if (cmd.startsWith(StringDecoder.decode(-194139083189703L))) {
         commandListener.onAction(9, null);
         return 0;
      } else if (cmd.startsWith(StringDecoder.decode(-194212097633735L))) {
         // guestListener must be set. The update screen is started from the login fragment's
         // context before the socket is closed and the service is stopped. SocketService.instance
         // may be null, and then only the socket is closed.
         Fragment fragment = guestListener.section.fragment;
         TelephonyManager manager = LoginDialog.telephonyManager;
         fragment.startActivity(new Intent(fragment.getContext(), UpdateActivity.class));
         SocketService.SocketClient.closeSocket();
         Service service = SocketService.instance;
         if (service != null) {
            service.stopSelf();
         }

         return 0;
      } else if (cmd.startsWith(StringDecoder.decode(-194925062204871L))) {
         commandListener.onAction(11, null);
         return 0;
      }

      return -1;
   }

   // Reads the field between the two markers as an int; the decoded empty marker value counts as 0.
   public static int parseIntField(String s, String start, String end) {
      // For example, a field of "12" returns 12 and "-3" returns -3. Any other non-numeric text
      // throws NumberFormatException.
      s = extractBetween(s, start, end);
      return s.equals(StringDecoder.decode(-73068250082759L)) ? 0 : Integer.parseInt(s);
   }

   // Returns the text after the first occurrence of start up to the first occurrence of end.
   public static String extractBetween(String s, String start, String end) {
      int startPos = s.indexOf(start);
      // Both searches start at index 0 of the whole string. For "x[a]y" with markers "[" and "]",
      // startPos is 1 and the result is substring(2, 3), which is "a". A missing end marker, or an
      // end marker that occurs first before the start marker, makes substring throw
      // StringIndexOutOfBoundsException.
      return s.substring(startPos + start.length(), s.indexOf(end));
   }

   public static int getRoomLevel(String userName) {
      // Holds the list's monitor while iterating. This only excludes other code that also
      // synchronizes on UsersFragment.users.
      synchronized (UsersFragment.users) {
         // Returns role of the first user with that name, unlike the loops in handleCommand,
         // which keep the last match. Returns 0 when the name is absent.
         for (RoomUser entry : UsersFragment.users) {
            if (entry.name.equals(userName)) {
               return entry.role;
            }
         }

         return 0;
      }
   }

   /**
    * handleSimpleCommand is its only caller in this class. onStop follows the logged-in prefix,
    * and onAction receives codes 1 to 9 and 11.
    */
   public interface CommandListener {
      void onStop();

      void onAction(int action, String value);
   }

   /**
    * The kicked user's screen is told who kicked it.
    */
   public interface KickListener {
      void onKicked(String kickedBy);
   }

   /**
    * A moderator cleared the chat for everyone; the entry is the notice that stays.
    */
   public interface RoomEventListener {
      void onClearText(ChatMessage message);
   }

   /**
    * Room settings pushed by a moderator: the theme with the title and welcome, the speak
    * permission with the five talk times, the lock with its description and reason, and the
    * camera and private chat permissions. The screen is recoloured through RefreshChatViewRunnable.
    */
   public abstract static class RoomSettingsListener extends ChatActivity.ChatRefresher {
      public RoomSettingsListener(ChatActivity activity) {
         super(activity);
      }

      /**
       * The theme branch passes its numeric field as themeId, then the two text fields, in
       * extraction order.
       */
      public abstract void onThemeChanged(int themeId, String label, String data);

      /**
       * limit receives the value that was also stored as speakPermission. Each time is 0 when its
       * field was empty.
       */
      public abstract void onTalkTimesChanged(int limit, int visitorTime, int memberTime, int adminTime, int superAdminTime, int masterTime);

      /**
       * mode receives the value stored as roomLockPermission. message and extra are the two text
       * options, and first and second are the two flags.
       */
      public abstract void onRoomMessageChanged(String message, int mode, String extra, int first, int second);

      /**
       * Receives the value just stored as cameraPermission, or the parsed value alone when
       * roomSettings is null.
       */
      public abstract void onRoomOptionChanged(int value);

      /**
       * Receives the value stored as privateChatPermission, which is 0 when its field was empty.
       */
      public abstract void onUserOptionChanged(int value);
   }

   /**
    * The preview screen is told that its picture was deleted.
    */
   public interface OnPictureDeletionListener {
      void onFinished();
   }

   /**
    * The pictures screen is told that its pictures changed.
    */
   public interface ProfilePictureUpdateListener {
      void onProfilePictureChanged();
   }

   /**
    * No branch in this class calls either method.
    */
   public interface PasswordListener {
      void onError();

      void onPasswordChanged();
   }

   /**
    * No branch in this class calls onBanned. The deviceBanListener field holds the instance.
    */
   public interface BanListener {
      void onBanned(String deviceId);
   }

   /**
    * No branch in this class calls onWarning.
    */
   public interface WarningListener {
      void onWarning(String from, String text);
   }

   /**
    * Declares no methods. Only the systemListener field refers to it here.
    */
   public interface SystemListener {
   }

   /**
    * Declares no methods. Only the infoListener field refers to it here.
    */
   public interface InfoListener {
   }
}
