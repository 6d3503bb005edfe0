/*
 * Keeps the chat server connection alive as a started Android service. onStartCommand reads the
 * port from the start intent, builds the voice sender and receiver, registers phone and screen
 * receivers, and creates a SocketClient thread that connects to the host returned by
 * Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv(). That thread retries every two seconds while it
 * has no open socket. After a successful login it makes the service foreground with notification
 * 99, starts KeepAliveThread and passes each later line to ChatCommandHandler.handleCommand. When
 * the stream ends or the socket fails, onReconnectNeeded starts the service again through the chat
 * activity, which repeats this path. Connection state lives in static fields read by other classes
 * and threads, and send writes only while loggedIn is true.
 */
package com.soldeza.chat.socket;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.soldeza.chat.ActivityHolder;
import com.soldeza.chat.ChatActivity;
import com.soldeza.chat.ChatActivity.ChatActivitySecondaryCallback;
import com.soldeza.chat.ChatActivityMessageSendCallback;
import com.soldeza.chat.ChatActivityShowReconnectingRunnable;
import com.soldeza.chat.ChatActivitySocketConnectListener;
import com.soldeza.chat.ChatActivitySocketStatusListener;
import com.soldeza.chat.Main;
import com.soldeza.chat.R;
import com.soldeza.chat.ShowDialogRunnable;
import com.soldeza.chat.UsersFragment;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.Socket;
import java.net.SocketException;

import app.chat.commands.ChatCommandHandler;
import app.chat.commands.VoiceSender;
import app.chat.commands.VoiceReceiver;
import app.chat.settings.RoomUser;
import app.chat.ui.ChatRegistry;
import app.chat.ui.ArgChecker;

import strings.StringDecoder;
import util.StringBuilderHelper;

public class SocketService extends Service {
    /**
     * Set in onStartCommand; the static notification methods and the client thread use it, so they
     * rely on a start command having run.
     */
    public static Context appContext;
    /**
     * Stays null until the first successful login builds the notification, so the two update
     * methods skip notify before then.
     */
    public static NotificationCompat.Builder notificationBuilder;
    public PhoneStateReceiver phoneStateReceiver;

    public int port;

    /**
     * True from onCreate until near the end of onDestroy; while it is false the notification
     * update methods return at once.
     */
    public static boolean running = false;

    /**
     * Set in onCreate and on each successful connect, and cleared in onDestroy and after a
     * SocketException. The SocketException path reconnects only while it is true.
     */
    public static boolean connected = false;
    /**
     * True when the start intent carries that key. In that case a rejected login (result 0) ends
     * the connect loop instead of retrying.
     */
    public static boolean hasExtraFlag=false;
    /**
     * Set by onReconnectNeeded, and cleared in onCreate, in onDestroy and once a login succeeds.
     */
    public static boolean reconnecting = false;

    public KeepAliveThread keepAliveThread;


    /**
     * Gate for send. It is set by a handshake result of 1 and cleared by each new SocketClient,
     * each new connection and the end of run.
     */
    public static boolean loggedIn = false;


    /**
     * The service of the latest start command; SocketClient.run uses it after login for
     * startForeground and keepAliveThread.
     */
    public static SocketService instance;

    /**
     * Replaces notification 99's content with the status text, hiding the mic and showing the
     * connection line. It does nothing before login has stored notificationBuilder.
     */
    public static void updateNotificationStatus(String statusMessage){
        if(!running)
            return;
        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(StringDecoder.decode(-75391827389895L));
        RemoteViews contentView = new RemoteViews(appContext.getPackageName(), R.layout.room_service_notification);
        contentView.setTextViewText(R.id.room_name, StringDecoder.decode(-75473431768519L));
        contentView.setViewVisibility(R.id.mic, View.GONE);
        contentView.setViewVisibility(R.id.connection, View.VISIBLE);
        contentView.setTextViewText(R.id.connection, statusMessage);
        if (notificationBuilder!= null) {
            notificationBuilder.setCustomContentView(contentView);
            notificationManager.notify(99, notificationBuilder.build());
        }

    }

    public static void updateNotificationTalker(String talker){
        if(!running)
            return;
        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(StringDecoder.decode(-75357467651527L));
        RemoteViews contentView = new RemoteViews(appContext.getPackageName(), R.layout.room_service_notification);
        contentView.setTextViewText(R.id.room_name, ChatRegistry.currentRoom.name);
        contentView.setImageViewBitmap(R.id.img, ArgChecker.loadEncryptedBitmap(appContext, StringDecoder.decode(-75439072030151L)));
         // A talker equal to this constant hides the mic icon with INVISIBLE, which keeps its
         // space in the layout, unlike GONE in updateNotificationStatus. Any other value shows the
         // mic and the name.
         if (talker.equals(StringDecoder.decode(-75396122357191L))){
             contentView.setViewVisibility(R.id.mic, View.INVISIBLE);
    }
    else
    {
        contentView.setViewVisibility(R.id.mic, View.VISIBLE);
        contentView.setTextViewText(R.id.talker_name, talker);
    }
        if (notificationBuilder!= null) {
            notificationBuilder.setCustomContentView(contentView);
            notificationManager.notify(99, notificationBuilder.build());
        }
    }


    /**
     * onReconnected fires right after each socket opens; onDisconnected fires only after a read
     * phase that ended at end of stream.
     */
    public static interface SocketListener {
        public void onDisconnected();

        public void onReconnected();
    }

    public static SocketListener socketListener;

    /**
     * Carries no methods; PhoneStateReceiver casts it to ChatActivity.PhoneStateHandler to reach
     * the activity.
     */
    public static interface CallStateListener {
    }

    public static CallStateListener callStateListener;

    /**
     * The chat screen's slot for raw socket lines; every line already goes to
     * ChatCommandHandler.handleCommand, so nothing calls it.
     */
    public static interface MessageListener {
    }

    /**
     * For each attempt the client calls onConnecting, then onConnected once the socket opens, then
     * onReady after a login result of 1. onDisconnected follows an attempt that threw.
     */
    public static interface ConnectionCallback {
        public void onConnected();

        public void onConnecting();

        public void onReady();

        public void onDisconnected();
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    /**
     * Both locks are created in onCreate, acquired and released by screenStateReceiver, and
     * released in onDestroy.
     */
    public WifiManager.WifiLock wifiLock;
    public PowerManager.WakeLock wakeLock;
    public BroadcastReceiver screenStateReceiver;

    @Override
    public void onCreate() {
        connected=true;
        PowerManager powerManager = (PowerManager) getSystemService(StringDecoder.decode(-75091179679175L));
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, StringDecoder.decode(-75065409875399L)); //WakeLock
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(StringDecoder.decode(-75134129352135L));
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, StringDecoder.decode(-75112654515655L)); // Wifi Lock
        reconnecting = false;
        running = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared before the socket is closed, so the client thread's SocketException does not
        // start the service again.
        SocketService.connected = false;
        // Closing the socket makes the client thread's blocking readLine fail, which ends its read
        // phase.
        SocketClient.closeSocket();
        if (voiceSender != null) {
            voiceSender.stop();
        }
        if (voiceReceiver != null) {
            voiceReceiver.stop();
        }
        // Any exception in this block skips the remaining steps and is ignored.
        try {
            // Ends KeepAliveThread's loop. SystemClock.sleep ignores interrupts, so the thread
            // leaves only after its current sleep.
            KeepAliveThread.running = false;
            SocketClient.closeSocket();
            // Stops the connect loop in SocketClient.run from trying again.
            SocketClient.closed = true;
            if (keepAliveThread != null) {
                keepAliveThread.interrupt();
            }
            ChatRegistry.inRoom = false;
            // Restored so that the next client reconnects at end of stream by default.
            SocketClient.autoReconnect = true;
            SocketService.reconnecting = false;
            NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(StringDecoder.decode(-75567921049031L));
            // Same id 99 as startForeground and the update methods.
            notificationManager.cancel(99);
            if (phoneStateReceiver != null) {
                unregisterReceiver(phoneStateReceiver);
            }
            if (screenStateReceiver!=null){
                unregisterReceiver(screenStateReceiver);
            }
            SocketService.running = false;
            ArgChecker.logMessage(StringDecoder.decode(-76199281241543L));
            wakeLock.release();
            wifiLock.release();
        } catch (Exception e) {

        }
    }


    /**
     * onReconnectNeeded acts only while this is set; it supplies the activity used to restart the
     * service.
     */
    public static ActivityHolder chatListener;


    /**
     * Replaced on every start command and stopped in onDestroy.
     */
    public static VoiceSender voiceSender;

    public static VoiceReceiver voiceReceiver;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        instance = this;
        appContext = getApplicationContext();
        ArgChecker.logMessage(StringDecoder.decode(-75181373992391L));
        // The start intent must carry extras. A missing port key gives 0, and the same port goes
        // to the voice classes and to SocketClient.
        port = intent.getExtras().getInt(StringDecoder.decode(-74807711837639L));
        hasExtraFlag=intent.getExtras().containsKey(StringDecoder.decode(-74786237001159L));
        // A new KeepAliveThread is made for each start command, since a Thread object can be
        // started only once. It is started in SocketClient.run after login.
        keepAliveThread = new KeepAliveThread();
        Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();
        voiceSender = new VoiceSender(port, appContext );
        Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();
        voiceReceiver = new VoiceReceiver(port );
        // A reconnect delivers another start command: the last one's receivers go first.
        if (phoneStateReceiver != null) {
            unregisterReceiver(phoneStateReceiver);
        }
        if (screenStateReceiver != null) {
            unregisterReceiver(screenStateReceiver);
        }
        phoneStateReceiver = new PhoneStateReceiver();

        registerReceiver(phoneStateReceiver, new IntentFilter(StringDecoder.decode(-74897906150855L)));

        // One action releases both locks and the other acquires them; exceptions from the lock
        // calls are printed and swallowed.
        screenStateReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // An intent without an action is ignored before equals is called on it.
                if (intent.getAction() == null) {
                    return;
                }
                try {
                    if (intent.getAction().equals(StringDecoder.decode(-73209984003527L))) {
                        if (wakeLock != null) {
                            wakeLock.release();
                        }
                        if (wifiLock != null) {
                            wifiLock.release();
                        }
                    } else if (intent.getAction().equals(StringDecoder.decode(-73347422956999L))) {
                        if (wakeLock != null) {
                            wakeLock.acquire();
                        }
                        if (wifiLock != null) {
                            wifiLock.acquire();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(-75026755169735L));
        filter.addAction(StringDecoder.decode(-75709654969799L));
        registerReceiver(screenStateReceiver, filter);

        // The constructor starts a new Thread wrapping this object, so no start call or kept
        // reference is needed here.
        new SocketClient( Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv(), port) {
            @Override
            public void onReconnectNeeded() {
                // Set even when no chat listener is present to restart the connection.
                SocketService.reconnecting = true;

                if (SocketService.chatListener != null) {
                    ArgChecker.logMessage(StringDecoder.decode(-238583404768711L));
                    String region =StringDecoder.decode(-238527570193863L);
                    // Region and rank of the current user come from the room's user list. If
                    // several entries match, the last one wins; without a match the defaults stay.
                    int rank = 0;
                    // Holding the list's monitor keeps this scan from running alongside other code
                    // that locks the same list.
                    synchronized (UsersFragment.users) {
                        for (RoomUser user : UsersFragment.users) {
                            if (user.name.equals(ChatRegistry.currentUser.name)) {
                                region = user.region;
                                rank = user.rank;
                            }
                        }
                    }
                    final ActivityHolder listener = SocketService.chatListener;
                    listener.activity.runOnUiThread(new ChatActivityShowReconnectingRunnable(listener));
                    SocketClient.closeSocket();

                    listener.activity.serviceIntent = new Intent(listener.activity.getApplicationContext(), SocketService.class);
                    listener.activity.serviceIntent.putExtra(StringDecoder.decode(-238106663398855L), ChatRegistry.currentRoom.id);
                    // The service is already running, so this delivers another onStartCommand to
                    // it, which builds a new SocketClient. This thread then returns and finishes
                    // its run.
                    listener.activity.startService(listener.activity.serviceIntent);

                    // The new client reports to fresh listeners bound to the same activity, and
                    // the command listener carries the region and rank found above.
                    SocketClient.connectionCallback = new ChatActivitySocketStatusListener(listener);
                    SocketService.socketListener = new ChatActivitySocketConnectListener(listener);
                    ChatCommandHandler.guestListener = null;
                        ChatCommandHandler.commandListener = new ChatActivityMessageSendCallback(listener, region, rank);

                }

            }

            @Override
            public void onMessage(String line) {
                ArgChecker.logMessage(line);
                ChatCommandHandler.handleCommand(SocketService.this.getApplicationContext(), line);

            }
        };


        // The system does not recreate the service by itself after killing it; only a new start
        // command brings it back.
        return START_NOT_STICKY;
    }

    /**
     * Sends a keep-alive line every intervalSeconds while a socket exists and the static running
     * flag stays true, and send drops it while logged out. running is shared by every instance, so
     * clearing it stops whichever thread is looping.
     */
    public static final class KeepAliveThread extends Thread {
        public static boolean running = false;

        /**
         * 15 gives a 15 * 1000 = 15000 ms pause between keep-alives.
         */
        public int intervalSeconds = 15;

        @Override
        public void run() {
            running = true;
            while (SocketClient.socket != null && running) {
                try {
                    SocketClient.send(StringDecoder.decode(-74485589290439L));
                    SystemClock.sleep(intervalSeconds * 1000);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * All connection state is static, so a new client works on the same socket, reader and
     * callbacks as the one before it. Subclasses supply onMessage for post-login lines and
     * onReconnectNeeded for lost connections.
     */
    public static abstract class SocketClient extends Thread {

        public static Socket socket;
        public static BufferedReader reader;

        public  static ChatActivitySecondaryCallback secondaryCallback;

        public static ChatActivity.ChatRoomCallback chatRoomCallback;

        public static MessageListener messageListener;
        /**
         * Set by onDestroy to stop retries, and cleared by each constructor.
         */
        public static boolean closed = false;
        public String host;
        public int port;

        public static boolean autoReconnect = true;

        /**
         * Resets closed and loggedIn, so a client made after onDestroy starts retrying again.
         */
        public SocketClient(String host, int port) {
            this.host = host;
            this.port = port;
            closed = false;
            SocketService.loggedIn = false;
            this.autoReconnect = autoReconnect;
            new Thread(this).start();
        }

        public static ConnectionCallback connectionCallback;

        public abstract void onReconnectNeeded();

        public abstract void onMessage(String line);

        /**
         * Nulling socket lets run's connect loop try again, ends KeepAliveThread's loop and makes
         * writes skip. Exceptions are only logged.
         */
        public static void closeSocket() {
            try {
                if (socket != null) {
                    socket.close();
                    socket = null;
                }
                if (reader != null) {
                    reader.close();
                    reader = null;
                }
                ArgChecker.logMessage(StringDecoder.decode(-74403984911815L));
            } catch (Exception e) {
                ArgChecker.logMessage(e.toString());
            }

        }


        /**
         * Runs a connect phase, then a read phase. For example, a first reply giving 0 closes the
         * socket, the loop sleeps 2000 ms and connects again; a later reply giving 1 breaks both
         * loops, so the notification, keep-alive and read phase follow. If the handshake stream
         * ends with no result, the socket stays open and the loop exits after the pause, going
         * straight to the read phase without login.
         */
        public void run() {
            // result of the last login handshake line: 1 logged in, 0 rejected, -1 none yet
            int loginResult= -1;
            while ((socket == null) && (!closed)) {
                try {
                    if (connectionCallback != null) {
                        connectionCallback.onConnecting();
                    }
                    // A failed connect throws into the catch below and leaves socket null, so the
                    // loop tries again after the pause.
                    socket = new Socket(host, port);

                    if (socketListener != null) {
                        socketListener.onReconnected();
                    }
                    ArgChecker.logMessage(StringDecoder.decode(-73746854915527L));
                    if (connectionCallback != null) {
                        connectionCallback.onConnected();
                    }
                    SocketService.connected = true;
                    SocketService.loggedIn = false;
                    String line;
                    reader = new BufferedReader(
                            new InputStreamReader(socket.getInputStream()));
                    while (((line = reader.readLine()) != null)) {
                        // Values other than 1 and 0 keep the handshake reading.
                        loginResult = ChatCommandHandler.handleSimpleCommand(line);
                        if (loginResult == 1) {
                            SocketService.loggedIn = true;

                            if (connectionCallback != null) {
                                connectionCallback.onReady();
                            }
                            if (secondaryCallback != null) {
                                secondaryCallback.onReady();
                            }
                            break;
                        } else if (loginResult == 0) {
                            // Closed and nulled, so the outer loop tries again after the pause.
                            closeSocket();
                            break;
                        }

                    }
                    // With hasExtraFlag, a rejection ends the loop with socket null. run then
                    // skips the foreground and read phases and only logs and clears loggedIn.
                    if(hasExtraFlag && loginResult==0)
                        break;
               }

                catch (Exception e) {
                    ArgChecker.logTagged(StringDecoder.decode(-73806984457671L), e.toString());
                    e.printStackTrace();
                    // A failed attempt shows the no-connection status until the next one.
                    if (connectionCallback != null) {
                        connectionCallback.onDisconnected();
                    }
                }
                if(loginResult==1)
                    break;
                SystemClock.sleep(2000);

            }
            SocketService  service = SocketService.instance;
            if(loginResult==1){
                RemoteViews contentView = new RemoteViews(service.getPackageName(), R.layout.room_service_notification);
                contentView.setTextViewText(R.id.room_name, ChatRegistry.currentRoom.name);
                contentView.setImageViewBitmap(R.id.img, ArgChecker.loadEncryptedBitmap(appContext,StringDecoder.decode(-75847093923271L)));
                PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, new Intent(service, ChatActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(service, StringDecoder.decode(-75804144250311L));
                builder.setSmallIcon(R.drawable.soldeza);
                builder.setCustomContentView(contentView);
                builder.setSound(null);
                builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
                builder.setContentIntent(pendingIntent);
                builder.setOngoing(true);
                // Stored so that the update methods can rebuild notification 99 with new content.
                notificationBuilder = builder;
                service.startForeground(99, builder.build());
                // Starting the same Thread twice throws IllegalThreadStateException, so this
                // relies on one successful login per start command.
                service.keepAliveThread.start();
                SocketService.reconnecting = false;
            }
            ArgChecker.logMessage(StringDecoder.decode(-73914358640071L));
            BufferedReader reader;
            try {
                if (socket != null) {

                    ArgChecker.logTagged(StringDecoder.decode(-74511359094215L), StringDecoder.decode(-74588668505543L) + SocketService.loggedIn);

                    boolean read = true;

                    // The login phase's reader, with the lines that it has already buffered.
                    reader = SocketClient.reader;
                    while (read) {
                        String message = reader.readLine();
                        if (message != null) {
                            try {
                                // Exceptions from one line are dropped, so a bad line does not end
                                // reading.
                                onMessage(message);
                            } catch (Exception ex) {

                            }
                        } else {
                            ArgChecker.logTagged(StringDecoder.decode(-74584373538247L), StringDecoder.decode(-74696042687943L));
                            read = false;
                            break;
                        }
                    }
                    ArgChecker.logMessage(StringDecoder.decode(-74635913145799L));

                    // Runs before onDisconnected and closeSocket, so the restart request is
                    // already made when the socket is closed here.
                    if (autoReconnect) {
                        onReconnectNeeded();
                    }
                    ArgChecker.logMessage(StringDecoder.decode(-74030322757063L));
                    if (socketListener != null) {
                        socketListener.onDisconnected();
                    }
                    SocketClient.closeSocket();
                }
            }
            catch (SocketException e) {
                ArgChecker.logTagged(StringDecoder.decode(-74717517524423L), e.toString());
                e.printStackTrace();
                if (connected && autoReconnect) {
                    onReconnectNeeded();
                }
                // Cleared so that a later SocketException does not reconnect again until a new
                // connect sets it.
                connected = false;

            }
            catch (Exception e) {
                ArgChecker.logMessage(e.toString());
                ArgChecker.logTagged(StringDecoder.decode(-74283725827527L), e.toString());
                e.printStackTrace();
                // Other failures show their stack trace in a dialog on the chat room activity's UI
                // thread, when that callback is set.
                if(chatRoomCallback!=null){

                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    e.printStackTrace(pw);
                    final String stackTrace = sw.toString();

                    chatRoomCallback.activity.runOnUiThread(new ShowDialogRunnable(chatRoomCallback, stackTrace));

                }
            } finally {
                // send drops lines from here until the next login.
                SocketService.loggedIn = false;
            }
            ArgChecker.logTagged(StringDecoder.decode(-74266545958343L), StringDecoder.decode(-74343855369671L) + SocketService.loggedIn);
        }

        /**
         * Drops the message while not logged in. Each call writes on its own new thread, so
         * callers on the main thread do no network I/O, and two quick calls may reach the socket
         * in either order. Write failures are ignored.
         */
        public static void send(final String msg) {
            ArgChecker.logTagged(StringDecoder.decode(-74339560402375L), StringDecoder.decode(-74288020794823L) + SocketService.loggedIn);
            if (!SocketService.loggedIn) {
                return;
            }
            final String line = StringBuilderHelper.newBuilder(msg).append(StringDecoder.decode(-74421164780999L)).toString();
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        if (socket != null) {

                                // A fresh buffer is used for each write and flushed at once, so
                                // nothing stays in the discarded wrapper. getBytes uses the
                                // platform default charset, which is UTF-8 on Android.
                                BufferedOutputStream stream = new BufferedOutputStream(socket.getOutputStream());
                                stream.write(line.getBytes());
                                stream.flush();

                        }
                    } catch (Exception e) {

                    }

                }
            }).start();
        }

        /**
         * Same write path as send but with no loggedIn check, so it can write before login.
         */
        public static void sendLine(final String msg) {
            final String line = StringBuilderHelper.newBuilder(msg).append(StringDecoder.decode(-74412574846407L)).toString();

            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        if (socket != null) {

                            BufferedOutputStream stream = new BufferedOutputStream(socket.getOutputStream());
                            stream.write(line.getBytes());
                            stream.flush();
                        }

                    } catch (Exception e) {

                    }

                }
            }).start();
        }


    }

}
