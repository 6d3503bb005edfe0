package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static strings.StringDecoder.decode;

/**
 * Stand-in for the app's web API and chat server, which can't be had: one small JDK-only program
 * on this machine (the host is the setting chat.host or CHAT_HOST, 127.0.0.1 by default). It keeps categories,
 * rooms, accounts, bans, logs, reports, profiles and pictures in memory, seeded with a few entries,
 * and answers from them; every name of a field, path or command is StringDecoder.decode(id) with
 * the id that the app's own code uses.
 *
 * Start: mvn -q -B test-compile && java -cp target/classes:target/test-classes stubserver.ChatServer [httpPort [chatPort]]
 * (defaults chat.http.port or CHAT_HTTP_PORT, else 8080 as the native stand-in, and 9000). The app
 * finds the web API through the same setting. With chat.update or CHAT_UPDATE true, every login is
 * answered with the update demand D(-194212097633735). An operator sends a technical-support line
 * to a user by a POST to SUPPORT_PATH (form fields SUPPORT_USER, SUPPORT_TEXT, and SUPPORT_DIALOG 1
 * for the form that also opens the app's support dialog). Each room listens on its own chat port: chatPort, chatPort + 1,
 * ... (free ports when chatPort is 0), and the room's id in the room list is that port, since the
 * app reconnects with the room id as the port. The ports are printed at start.
 *
 * D(n) below is StringDecoder.decode(n). The app ends each line it sends with D(-74421164780999)
 * (send) or D(-74412574846407) (sendLine); the server splits on both and on a newline, and ends
 * its own lines with a newline.
 *
 * Login line (ChatSyncController.sendLoginInfo, sent with sendLine): the join line's prefix and the
 * markers the app reads in a join line,
 *   D(-210713361984967) D(-210764901592519) {user name} D(-70675953298887)
 *   D(-70834867088839) {device id} D(-70796212383175) D(-70405370359239) {account password, empty for a guest} D(-70504154607047)
 *   D(-70525629443527) {icon index 0-44} D(-70624413691335) D(-72565738909127) {device type} D(-72527084203463)
 * The room is the port it connects to. The answer is D(-194040298941895) (accepted), or a refusal:
 * D(-193546377702855) the name is in the room, D(-193619392146887) D(-193692406590919) {reason}
 * D(-193653751885255) the room is locked to its accounts, D(-193752536133063) banned,
 * D(-194366716456391) an account's name with a wrong password, D(-194439730900423) the room is full.
 * Before an acceptance the others get the join line D(-210713361984967) with all its fields, and
 * the user is in the room's members by the time the verdict reaches it.
 *
 * Typed chat lines (SendOrRetryClickListener's send handler, sent with send): the forms the app reads.
 *   public:  D(-210490023685575) D(-210120656498119) {icon index} D(-210082001792455) D(-210180786040263) {user name} D(-210279570288071)
 *            D(-210236620615111) {text} D(-210885160676807) D(-210846505971143) {text colour #rrggbb} D(-210945290218951)
 *            D(-210906635513287) {name colour index} D(-211005419761095)
 *   private: D(-208308180299207) D(-207938813111751) {icon index} D(-207900158406087) D(-207998942653895) {user name} D(-207960287948231)
 *            D(-208059072196039) {receiver} D(-208020417490375) D(-208668957552071) {text} D(-208767741799879)
 *            D(-208729087094215) {text colour} D(-208827871342023) D(-208789216636359) {name colour index} D(-208888000884167)
 *            D(-208849346178503) {level} D(-208398374612423)
 * The server puts the sender's own name, icon and level in, then sends a public line to the whole
 * room, the sender included, and a private one to the receiver and the sender.
 */
public final class ChatServer {
    static final String JSON = "application/json; charset=utf-8";
    static final String TEXT = "text/plain; charset=utf-8";
    /** The background picture share's (ImageShareTask) form field and answer keys, which the app writes out in full. */
    static final String SHARE_FIELD = "imageroomsup", SHARE_PATH = "path", SHARE_STATUS = "status";
    /** The operator's path for a technical-support line, and its form fields (not the app's: the app only reads the line). */
    static final String SUPPORT_PATH = "support", SUPPORT_USER = "user", SUPPORT_TEXT = "text", SUPPORT_DIALOG = "dialog";

    final String host = setting("chat.host", "CHAT_HOST", "127.0.0.1");
    /** Set at start: every login is answered with the update demand instead of a verdict. */
    final boolean updateDemand = Boolean.parseBoolean(setting("chat.update", "CHAT_UPDATE", "false"));
    final int httpPortSetting, chatPortSetting;
    final Store store = new Store();
    final List<ChatRoom> chatRooms = new ArrayList<>();
    HttpServer http;

    public ChatServer(int httpPort, int chatPort) {
        this.httpPortSetting = httpPort;
        this.chatPortSetting = chatPort;
    }

    public static void main(String[] args) throws IOException {
        int httpPort = Integer.parseInt(args.length > 0 ? args[0] : setting("chat.http.port", "CHAT_HTTP_PORT", "8080"));
        ChatServer server = new ChatServer(httpPort, args.length > 1 ? Integer.parseInt(args[1]) : 9000).start();
        System.out.println("web API: " + server.baseUrl());
        for (ChatRoom room : server.chatRooms) {
            System.out.println("room " + room.room.name + ": chat port " + room.room.id);
        }
    }

    /** A setting as the native stand-in reads it: the system property, else the environment variable, else the fallback. */
    static String setting(String property, String variable, String fallback) {
        String value = System.getenv(variable);
        return System.getProperty(property, value != null ? value : fallback);
    }

    public ChatServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(host, httpPortSetting), 0);
        seed();
        for (int i = 0; i < store.rooms.size(); i++) {
            chatRooms.add(new ChatRoom(this, store.rooms.get(i), chatPortSetting == 0 ? 0 : chatPortSetting + i));
        }
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        for (ChatRoom room : chatRooms) {
            room.close();
        }
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    /** The first room's chat port, which is also its id. */
    public int chatPort() {
        return chatRooms.get(0).room.id;
    }

    String baseUrl() {
        return "http://" + host + ":" + httpPort() + "/";
    }

    ChatRoom chatRoom(int id) {
        for (ChatRoom room : chatRooms) {
            if (room.room.id == id) {
                return room;
            }
        }
        return null;
    }

    /**
     * Three categories, the last listed under the home's "more" tab; four rooms with an owner account
     * each, whose profile has the room's country and a picture in its album, so the screens have
     * something; and the staff account, the rank of the ban from the whole service.
     */
    void seed() {
        String[][] cities = {{"Lobby", "Lobby"}, {"Coast", "Coast"}, {"Games", "Games"}};
        for (int i = 0; i < cities.length; i++) {
            Store.City city = new Store.City();
            city.id = i + 1;
            city.name = cities[i][0];
            city.altName = cities[i][1];
            city.type = i;
            city.pending = i == 2 ? 1 : 0;
            store.cities.add(city);
        }
        String[][] rooms = {{"Welcome", "Say hello", "owner"}, {"Music", "Songs and talk", "dj"}, {"Harbour", "By the sea", "captain"}, {"Chess", "One move each", "player"}};
        int[] cityOf = {0, 0, 1, 2};
        String today = date(System.currentTimeMillis());
        store.staff.name = "staff";
        store.staff.password = "staff1234";
        store.staff.type = 9;
        store.staff.permissions = Store.ALL_PERMISSIONS;
        for (int i = 0; i < rooms.length; i++) {
            Store.Room room = new Store.Room();
            room.city = store.cities.get(cityOf[i]);
            room.name = rooms[i][0];
            room.altName = rooms[i][0];
            room.subtitle = rooms[i][1];
            room.title = rooms[i][0];
            room.owner = rooms[i][2];
            room.country = room.city.name;
            room.email = room.owner + "@" + host;
            room.startDate = today;
            room.expiryDate = date(System.currentTimeMillis() + 365L * 86400000L);
            room.featured = i == 0 ? 150 : 0;
            room.flag = i;
            room.size = 100;
            Store.Account owner = new Store.Account();
            owner.id = room.nextAccountId++;
            owner.name = room.owner;
            owner.password = room.owner + "1234";
            owner.type = 6;
            owner.lock = decode(-177251271781831L);
            owner.permissions = Store.ALL_PERMISSIONS;
            room.accounts.add(owner);
            store.rooms.add(room);
            Store.Picture picture = new Store.Picture();
            picture.id = store.nextPictureId;
            picture.url = baseUrl() + picture.id;
            store.files.put(store.nextPictureId++, picture(new Color(60 + 60 * i, 120, 180)));
            Store.Profile profile = store.profile(owner.name);
            profile.country = room.country;
            profile.pictures.add(picture);
        }
    }

    /** A small plain JPEG of one colour, the owners' first album picture. */
    static byte[] picture(Color color) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, 64, 64);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    // ---- the web API ----

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath().substring(1);
        Object answer;
        try {
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (store) {
                answer = answer(path, form, exchange.getRemoteAddress().getAddress().getHostAddress());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = null;
        }
        byte[] body;
        if (answer instanceof byte[]) {
            body = (byte[]) answer;
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        } else {
            body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", answer instanceof Json ? JSON : TEXT);
        }
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer to one request: a Json object, a text, the bytes of a picture, or null (not found). */
    Object answer(String path, Map<String, String> form, String address) {
        if (path.matches("\\d+")) {
            return store.files.get(Integer.valueOf(path));
        } else if (path.startsWith(decode(-221575334276551L))) {
            return new Json().put(-221596809113031L, encodePayload(new Json().put(-221755722902983L, cities())));
        } else if (path.startsWith(decode(-225900366343623L))) {
            return new Json().put(-225750042488263L, encodePayload(new Json().put(-225518114254279L, rooms())));
        } else if (path.startsWith(decode(-227923295940039L))) {
            ChatRoom room = chatRoom(number(between(path, -227957655678407L, 0)));
            return room == null ? null : new Json().put(-227304820649415L, encodePayload(new Json().put(-228065029860807L, room.members())));
        } else if (path.startsWith(decode(-220454347812295L))) {
            Store.Room room = store.room(number(between(path, -220454347812295L, -220634736438727L)));
            return room == null ? null : new Json().put(-220901024411079L, encodePayload(new Json().put(-220690571013575L, accounts(room))));
        } else if (path.startsWith(decode(-221463665126855L))) {
            Store.Room room = store.room(number(between(path, -221463665126855L, -221506614799815L)));
            return room == null ? null : new Json().put(-221394945650119L, encodePayload(new Json().put(-221012693560775L, bans(room))));
        } else if (path.startsWith(decode(-223864551845319L))) {
            Store.Room room = store.room(number(between(path, -223864551845319L, -223907501518279L)));
            return room == null ? null : new Json().put(-223795832368583L, encodePayload(new Json().put(-224607581187527L,
                    reports(room, number(between(path, -223907501518279L, -224023465635271L)), number(between(path, -224023465635271L, -224001990798791L))))));
        } else if (path.startsWith(decode(-223112932568519L))) {
            Store.Room room = store.room(number(between(path, -223112932568519L, -223155882241479L)));
            return room == null ? null : new Json().put(-223044213091783L, encodePayload(new Json().put(-222756450282951L,
                    logs(room, number(between(path, -223155882241479L, -223134407404999L)), number(between(path, -223134407404999L, -222700615708103L))))));
        } else if (path.startsWith(decode(-223593968905671L))) {
            return new Json().put(-223641213545927L, pictures(store.profile(text(between(path, -223593968905671L, 0)))));
        } else if (path.startsWith(decode(-223203126881735L)) || path.startsWith(decode(-223387810475463L))) {
            boolean view = path.startsWith(decode(-223203126881735L));
            return new Json().put(-223426465181127L, profile(text(between(path, view ? -223203126881735L : -223387810475463L, 0)), view));
        } else if (path.startsWith(decode(-224727840271815L))) {
            Store.Room room = store.room(number(between(path, -224367063018951L, 0)));
            return room == null ? null : new Json().put(-224336998247879L, new JsonArray(settings(room)));
        } else if (path.startsWith(decode(-222936838909383L))) {
            return address;
        } else if (path.startsWith(decode(-239682916396487L)) || path.startsWith(decode(-149308214554055L)) || path.startsWith(decode(-269416974986695L))) {
            return new Json().put(-226858144050631L, upload(form.get(decode(-226561791307207L)))).put(-226974108167623L, 1);
        } else if (path.startsWith(decode(-190621504974279L))) {
            Store.Room room = store.room(number(between(path, -190621504974279L, -190630094908871L)));
            Store.Account account = room == null ? null : room.account(text(between(path, -190630094908871L, -190737469091271L)));
            boolean allowed = account != null && account.password.equals(text(between(path, -190737469091271L, 0))) && account.permissions.charAt(13) == '1';
            return new Json().put(-227343475355079L, allowed ? upload(form.get(decode(-227596878425543L))) : "").put(-227459439472071L, allowed ? 1 : 0);
        } else if (path.equals(SUPPORT_PATH)) {
            return support(form.get(SUPPORT_USER), String.valueOf(form.get(SUPPORT_TEXT)), "1".equals(form.get(SUPPORT_DIALOG)));
        } else if (path.startsWith(decode(-162077152325063L))) {
            return "{\"" + SHARE_PATH + "\":" + Json.quote(upload(form.get(SHARE_FIELD))) + ",\"" + SHARE_STATUS + "\":1}";
        }
        return null;
    }

    /** The text after D(start) up to D(end), or to the end when end is 0. */
    static String between(String path, long start, long end) {
        int from = path.indexOf(decode(start)) + decode(start).length();
        int to = end == 0 ? path.length() : path.indexOf(decode(end), from);
        return path.substring(from, to);
    }

    static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String text(String urlPart) {
        return URLDecoder.decode(urlPart, StandardCharsets.UTF_8);
    }

    static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(text(pair.substring(0, eq)), text(pair.substring(eq + 1)));
            }
        }
        return form;
    }

    /** Keeps an uploaded JPEG (Base64, as the app sends it) and returns its URL; "" when it holds no picture. */
    String upload(String base64) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64 == null ? "" : base64);
        } catch (IllegalArgumentException e) {
            return "";
        }
        if (bytes.length < 3 || (bytes[0] & 0xff) != 0xff || (bytes[1] & 0xff) != 0xd8) {
            return "";
        }
        int id = store.nextPictureId++;
        store.files.put(id, bytes);
        return baseUrl() + id;
    }

    // ---- answers built from the store ----

    JsonArray cities() {
        JsonArray list = new JsonArray();
        for (Store.City city : store.cities) {
            int rooms = 0;
            int users = 0;
            for (ChatRoom room : chatRooms) {
                if (room.room.city == city) {
                    rooms++;
                    users += room.online();
                }
            }
            list.add(new Json().put(-221717068197319L, city.id).put(-221704183295431L, city.name).put(-221807262510535L, city.altName)
                    .put(-221772902772167L, city.type).put(-222434327735751L, rooms).put(-222387083095495L, users)
                    .put(-222477277408711L, rooms).put(-222455802572231L, city.pending).put(-222571766689223L, 0).put(-222524522048967L, 0));
        }
        return list;
    }

    JsonArray rooms() {
        JsonArray list = new JsonArray();
        for (ChatRoom chat : chatRooms) {
            Store.Room room = chat.room;
            list.add(new Json().put(-225470869614023L, room.id).put(-225586833731015L, room.name).put(-225556768959943L, room.owner)
                    .put(-225664143142343L, room.subtitle).put(-225638373338567L, room.lock > 0 ? decode(-214742041308615L) : "")
                    .put(-225621193469383L, chat.online()).put(-226282618432967L, room.featured).put(-226252553661895L, room.id)
                    .put(-226231078825415L, room.city.id).put(-226351337909703L, room.imageUrl).put(-226321273138631L, room.country)
                    .put(-226424352353735L, room.flag));
        }
        return list;
    }

    /** A room's accounts; the password goes in the layered "card" form that AccountListLoader unwraps. */
    static JsonArray accounts(Store.Room room) {
        JsonArray list = new JsonArray();
        for (Store.Account account : room.accounts) {
            list.add(new Json().put(-221334816107975L, account.id).put(-221321931206087L, account.name).put(-221309046304199L, encodeCard(account.password))
                    .put(-221296161402311L, account.type).put(-221283276500423L, account.lock).put(-221407830552007L, account.permissions));
        }
        return list;
    }

    /**
     * A room's bans in the order of BanEntry's constructor: name, id, seconds (-1 for ever), type (a
     * device or another ban), country, device (the screen shows its checksum), moderator, kind,
     * time, and the address as the label the ban commands send back.
     */
    static JsonArray bans(Store.Room room) {
        JsonArray list = new JsonArray();
        long now = System.currentTimeMillis();
        for (Store.Ban ban : room.bans) {
            if (ban.active(now)) {
                list.add(new Json().put(-221107182841287L, ban.id).put(-221094297939399L, ban.name).put(-221081413037511L, String.valueOf(ban.id))
                        .put(-221205967089095L, ban.seconds).put(-221193082187207L, ban.kind == 1 ? decode(-178410912951751L) : decode(-178522582101447L))
                        .put(-221180197285319L, ban.country).put(-221167312383431L, ban.device).put(-221154427481543L, ban.by).put(-221141542579655L, ban.kind)
                        .put(-221266096631239L, date(ban.time)).put(-221253211729351L, ban.ip).put(-221240326827463L, ""));
            }
        }
        return list;
    }

    /**
     * Reports newest first, items start to end - 1, in the order of SettingsItem's constructor:
     * actor, action, target, value, and the report's number counted from the oldest, so that the
     * first of a page holds the total (the reports screen's count and pages).
     */
    static JsonArray reports(Store.Room room, int start, int end) {
        JsonArray list = new JsonArray();
        int total = room.reports.size();
        for (int i = Math.max(start, 0); i < Math.min(end, total); i++) {
            Store.Report report = room.reports.get(i);
            list.add(new Json().put(-224702070468039L, report.actor).put(-224689185566151L, report.action)
                    .put(-224676300664263L, report.target == null ? decode(-217482230443463L) : report.target)
                    .put(-224663415762375L, report.value).put(-224650530860487L, total - i));
        }
        return list;
    }

    /**
     * Visits newest first, items start to end - 1, in the order of LogEntry's constructor: name,
     * name, level (the name's colour), device, country, level, address (the screen shows its
     * checksum), seconds inside, the visit's number counted from the oldest (so the first of a page
     * holds the total), and the times in and out ("" while inside).
     */
    static JsonArray logs(Store.Room room, int start, int end) {
        JsonArray list = new JsonArray();
        int total = room.logs.size();
        for (int i = Math.max(start, 0); i < Math.min(end, total); i++) {
            Store.LogRecord log = room.logs.get(total - 1 - i);
            long left = log.left == 0 ? System.currentTimeMillis() : log.left;
            list.add(new Json().put(-222850939563463L, log.name).put(-222838054661575L, log.name).put(-222825169759687L, log.level)
                    .put(-222812284857799L, log.device).put(-222799399955911L, log.country).put(-222923954007495L, log.level)
                    .put(-222911069105607L, log.ip).put(-222898184203719L, (int) ((left - log.entered) / 1000))
                    .put(-222885299301831L, total - i).put(-222872414399943L, date(log.entered)).put(-222859529498055L, log.left == 0 ? "" : date(log.left)));
        }
        return list;
    }

    static JsonArray pictures(Store.Profile profile) {
        JsonArray list = new JsonArray();
        for (Store.Picture picture : profile.pictures) {
            list.add(new Json().put(-223739997793735L, picture.id).put(-223727112891847L, picture.url));
        }
        return list;
    }

    /**
     * A user's profile in the order of UserProfile's constructor: the details, about, views, the
     * minutes spent in the rooms, the seconds spoken, the bans, picture, status, and the
     * membership's start (registration) and end (its room's expiry). The other form counts a
     * view. Nobody of that name: an empty list.
     */
    JsonArray profile(String name, boolean view) {
        JsonArray list = new JsonArray();
        Store.Profile profile = store.profiles.get(name.toLowerCase());
        if (profile != null) {
            if (view) {
                profile.views++;
            }
            long present = present(name);
            int bans = 0;
            for (Store.Room room : store.rooms) {
                for (Store.Ban ban : room.bans) {
                    bans += name.equalsIgnoreCase(ban.name) ? 1 : 0;
                }
            }
            Store.Room room = store.room(profile.roomId);
            list.add(new Json().put(-224070710275527L, profile.name).put(-224053530406343L, profile.gender).put(-224036350537159L, profile.birthday)
                    .put(-224156609621447L, profile.from).put(-224139429752263L, profile.living).put(-224122249883079L, profile.relationship)
                    .put(-224105070013895L, profile.work).put(-224225329098183L, profile.about).put(-224208149228999L, profile.views)
                    .put(-224190969359815L, String.valueOf(present / 60000)).put(-224173789490631L, profile.talkSeconds).put(-224294048574919L, bans)
                    .put(-224276868705735L, profile.imageUrl).put(-224259688836551L, profile.status).put(-224242508967367L, date(profile.registered))
                    .put(-223813012237767L, room == null ? "" : room.expiryDate));
        }
        return list;
    }

    /** The milliseconds a name has spent in the rooms, from their logs. */
    long present(String name) {
        long now = System.currentTimeMillis();
        long present = 0;
        for (Store.Room room : store.rooms) {
            for (Store.LogRecord log : room.logs) {
                present += log.name.equalsIgnoreCase(name) ? (log.left == 0 ? now : log.left) - log.entered : 0;
            }
        }
        return present;
    }

    /**
     * An operator's technical-support line to a user, wherever it is: the prefix the app shows as a
     * support chat line, or with the dialog the one that also opens its support dialog, then the
     * text. Answers how many connections it reached.
     */
    String support(String name, String text, boolean dialog) {
        int reached = 0;
        for (ChatRoom room : chatRooms) {
            ChatRoom.Session session = room.session(String.valueOf(name));
            if (session != null) {
                session.send(decode(dialog ? -195766875794887L : -195994509061575L) + text);
                reached++;
            }
        }
        return String.valueOf(reached);
    }

    /** A room's information and settings, in the order of RoomSettings' constructor. */
    static Json settings(Store.Room room) {
        int[] times = room.talkTimes;
        return new Json().put(-224422897593799L, room.name).put(-224392832822727L, room.altName).put(-224500207005127L, room.welcome)
                .put(-224470142234055L, room.description).put(-224440077462983L, room.size).put(-224547451645383L, room.id)
                .put(-224517386874311L, room.owner).put(-225174516870599L, room.email).put(-225144452099527L, room.accountLimits[0])
                .put(-225251826281927L, room.accountLimits[1]).put(-225221761510855L, room.accountLimits[2]).put(-225329135693255L, room.accountLimits[3])
                .put(-225299070922183L, room.startDate).put(-225269006151111L, room.camera).put(-225376380333511L, room.expiryDate)
                .put(-225346315562439L, room.title).put(-224903933930951L, String.valueOf(times[0])).put(-224878164127175L, String.valueOf(times[1]))
                .put(-224852394323399L, String.valueOf(times[2])).put(-224964063473095L, String.valueOf(times[3])).put(-224938293669319L, String.valueOf(times[4]))
                .put(-225049962819015L, room.lock).put(-225024193015239L, room.privateChat).put(-224994128244167L, room.speak)
                .put(-225092912491975L, room.imageUrl).put(-225741452553671L, room.lockReason).put(-225707092815303L, room.themeId)
                .put(-225677028044231L, room.addMaster ? 1 : 0).put(-225784402226631L, room.changeSettings ? 1 : 0);
    }

    // ---- the protocol's encodings (the inverses of the app's decoders) ----

    /** The inverse of app.codec.PayloadDecoder (and of ResponseCipher and Decryptor): Base64 of the UTF-8 text. */
    public static String encodePayload(Object json) {
        return Base64.getEncoder().encodeToString(json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The inverse of AccountListLoader's card unwrapping: 10 x Base64, hex, Base64, reversed, hex, reversed. */
    static String encodeCard(String plain) {
        String layer = plain;
        for (int i = 0; i < 10; i++) {
            layer = Base64.getEncoder().encodeToString(layer.getBytes(StandardCharsets.UTF_8));
        }
        String reversed = new StringBuilder(Base64.getEncoder().encodeToString(hex(layer).getBytes(StandardCharsets.UTF_8))).reverse().toString();
        return new StringBuilder(hex(reversed)).reverse().toString();
    }

    static String hex(String text) {
        StringBuilder hex = new StringBuilder();
        for (char c : text.toCharArray()) {
            hex.append(String.format("%02x", (int) c));
        }
        return hex.toString();
    }

    /** A JSON object whose keys are the app's names. */
    static final class Json {
        private final StringBuilder text = new StringBuilder();

        Json put(long key, Object value) {
            text.append(text.length() == 0 ? "" : ",").append(quote(decode(key))).append(':');
            text.append(value instanceof Number || value instanceof JsonArray || value instanceof Json ? value.toString() : quote(String.valueOf(value)));
            return this;
        }

        @Override
        public String toString() {
            return "{" + text + "}";
        }

        static String quote(String value) {
            StringBuilder quoted = new StringBuilder("\"");
            for (char c : value.toCharArray()) {
                if (c == '"' || c == '\\') {
                    quoted.append('\\').append(c);
                } else if (c < 0x20 || c > 0x7e) {
                    quoted.append(String.format("\\u%04x", (int) c));
                } else {
                    quoted.append(c);
                }
            }
            return quoted.append('"').toString();
        }
    }

    static final class JsonArray extends ArrayList<Json> {
        JsonArray(Json... items) {
            super(List.of(items));
        }

        @Override
        public String toString() {
            return "[" + String.join(",", stream().map(Json::toString).toArray(String[]::new)) + "]";
        }
    }
}
