package stubserver;

import static strings.StringDecoder.decode;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Part of the stand-in web API and chat server (see ChatServer, which gives the login and chat
 * line forms): one room's chat port. It judges each login, keeps the room's users, their states
 * and the mic queue, relays what one member sends to the others in the forms that the app's
 * ChatCommandHandler reads, and applies the management commands to the store.
 */
final class ChatRoom implements Runnable {
    final ChatServer server;
    final Store.Room room;
    final ServerSocket listener;
    /** The logged-in members. */
    final List<Session> sessions = new CopyOnWriteArrayList<>();
    final List<String> micQueue = new ArrayList<>();
    final Random random = new Random();
    String speaker = "";
    long speakerSince;

    ChatRoom(ChatServer server, Store.Room room, int port) throws IOException {
        this.server = server;
        this.room = room;
        listener = new ServerSocket(port, 50, InetAddress.getByName(server.host));
        room.id = listener.getLocalPort();
        Thread thread = new Thread(this);
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        while (!listener.isClosed()) {
            try {
                new Session(listener.accept()).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    void close() {
        try {
            listener.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (Session session : sessions) {
            session.close();
        }
    }

    int online() {
        return sessions.size();
    }

    /** prefix, then for each field its start marker id, its value and its end marker id. */
    static String line(long prefix, Object... fields) {
        StringBuilder line = new StringBuilder(decode(prefix));
        for (int i = 0; i < fields.length; i += 3) {
            line.append(decode((Long) fields[i])).append(fields[i + 1]).append(decode((Long) fields[i + 2]));
        }
        return line.toString();
    }

    /** The text between D(start) and the next D(end), "" when either is missing. */
    static String field(String line, long start, long end) {
        int from = line.indexOf(decode(start));
        if (from < 0) {
            return "";
        }
        from += decode(start).length();
        int to = line.indexOf(decode(end), from);
        return to < 0 ? "" : line.substring(from, to);
    }

    static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static String flag(boolean value) {
        return value ? "1" : "0";
    }

    Session session(String name) {
        for (Session session : sessions) {
            if (session.user.name.equalsIgnoreCase(name)) {
                return session;
            }
        }
        return null;
    }

    void broadcast(String line) {
        for (Session session : sessions) {
            session.send(line);
        }
    }

    void sendTo(String name, String line) {
        Session session = session(name);
        if (session != null) {
            session.send(line);
        }
    }

    ChatServer.JsonArray members() {
        ChatServer.JsonArray list = new ChatServer.JsonArray();
        for (Session session : sessions) {
            Store.User u = session.user;
            list.add(new ChatServer.Json().put(-228017785220551L, u.iconType).put(-228133749337543L, u.iconType).put(-227691367706055L, u.name)
                    .put(-227790151953863L, u.ip).put(-227777267051975L, u.device).put(-227760087182791L, u.email).put(-227742907313607L, "")
                    .put(-227833101626823L, seconds(u)).put(-228473051753927L, u.greeting).put(-228430102080967L, u.status)
                    .put(-228528886328775L, u.level).put(-228627670576583L, String.valueOf(u.level)).put(-228589015870919L, String.valueOf(u.level))
                    .put(-228567541034439L, u.permissions).put(-228670620249543L, String.valueOf(place(u.name))).put(-228653440380359L, "0")
                    .put(-228636260511175L, region(u)).put(-228189583912391L, flag(u.mutes[0])).put(-228155224174023L, flag(u.mutes[1]))
                    .put(-228258303389127L, flag(u.mutes[2])).put(-228223943650759L, flag(u.mutes[3])).put(-228327022865863L, String.valueOf(u.muteSeconds))
                    .put(-228421512146375L, level(u)).put(-228378562473415L, u.country).put(-229022807567815L, "").put(-228979857894855L, u.motto)
                    .put(-229065757240775L, u.state).put(-229164541488583L, u.note).put(-229130181750215L, u.extra));
        }
        return list;
    }

    static String seconds(Store.User user) {
        return String.valueOf((System.currentTimeMillis() - user.since) / 1000);
    }

    /** The place in the mic queue as the app reads it: 1 the speaker, 2 the next, ..., 0 not queued. */
    int place(String name) {
        return micQueue.indexOf(name) + 1;
    }

    /** The level the users list draws from the first number of the icon field: 1, and one more for each hour spent in the rooms. */
    String level(Store.User user) {
        return String.valueOf(1 + server.present(user.name) / 3600000);
    }

    /** The audio state as the app compares it on re-login. */
    static String region(Store.User user) {
        return user.audioOn ? decode(-238020764052935L) : decode(-238527570193863L);
    }

    String joinLine(Store.User u) {
        return line(-210713361984967L, -210764901592519L, u.name, -70675953298887L, -70774737546695L, u.ip, -70736082841031L,
                -70834867088839L, u.device, -70796212383175L, -70894996630983L, u.email, -70856341925319L, -70405370359239L, "", -70504154607047L,
                -70465499901383L, seconds(u), -70564284149191L, -70525629443527L, u.iconType, -70624413691335L, -70585758985671L, u.greeting, -71234299047367L,
                -71195644341703L, u.status, -71294428589511L, -71393212837319L, u.level, -71354558131655L, -71453342379463L, u.level, -71414687673799L,
                -70963716107719L, u.level, -70925061402055L, -71023845649863L, u.permissions, -71118334930375L, -71079680224711L, place(u.name), -71178464472519L,
                -71139809766855L, 0, -71788349828551L, -71749695122887L, region(u), -71848479370695L, -71947263618503L, flag(u.mutes[0]), -71908608912839L,
                -72007393160647L, flag(u.mutes[1]), -71968738454983L, -71517766888903L, flag(u.mutes[2]), -71479112183239L,
                -71577896431047L, flag(u.mutes[3]), -71539241725383L, -71638025973191L, u.muteSeconds, -71736810220999L,
                -71698155515335L, level(u), -72346695577031L, -72308040871367L, u.country, -72406825119175L, -72368170413511L, "", -72466954661319L,
                -72565738909127L, u.motto, -72527084203463L, -72076112637383L, u.state, -72037457931719L, -72136242179527L, u.note, -72097587473863L,
                -72196371721671L, u.extra, -72157717016007L, -73008120540615L, u.name, -73106904788423L);
    }

    String leaveLine(String name) {
        return line(-211104204008903L, -210610282769863L, name, -210571628064199L, -210653232442823L, name, -210752016690631L);
    }

    /** Puts a member at the end of the mic queue; everyone is told its place (the app's onUserStatusUpdated). */
    void enqueue(String name) {
        micQueue.add(name);
        broadcast(line(-199228619435463L, -199971648777671L, name, -199932994072007L, -200031778319815L, micQueue.size(), -199993123614151L));
        nextSpeaker();
    }

    /** Takes a member out of the mic queue; everyone moves the ones behind it up (the app's onUserSelected). */
    void dequeue(String name) {
        if (micQueue.remove(name)) {
            broadcast(line(-199112655318471L, -199168489893319L, name, -199267274141127L));
            nextSpeaker();
        }
    }

    /** The speaker is the first in the mic queue, or nobody; the one leaving the floor has its seconds spoken counted. */
    void nextSpeaker() {
        String next = micQueue.isEmpty() ? "" : micQueue.get(0);
        if (!next.equals(speaker)) {
            if (!speaker.isEmpty()) {
                server.store.profile(speaker).talkSeconds += (System.currentTimeMillis() - speakerSince) / 1000;
            }
            speaker = next;
            speakerSince = System.currentTimeMillis();
        }
    }

    Store.Ban ban(Store.User target, int kind, long seconds, String by) {
        Store.Ban ban = new Store.Ban();
        ban.id = room.nextBanId++;
        ban.kind = kind;
        ban.seconds = seconds;
        ban.time = System.currentTimeMillis();
        ban.name = target.name;
        ban.device = target.device;
        ban.ip = target.ip;
        ban.country = target.country;
        ban.by = by;
        room.bans.add(ban);
        return ban;
    }

    /** Tells the room that a member was banned and for how long (seconds, -1 for ever), then expels it. */
    void banned(String by, Session target, long seconds) {
        broadcast(line(-201930153864647L, -202694658043335L, by, -202656003337671L, -202754787585479L, target.user.name, -202853571833287L,
                -202814917127623L, seconds, -202363945561543L));
        expel(target);
    }

    /** Takes a member out of the room after telling it why, and closes its connection a moment later. */
    void expel(Session target) {
        target.leave();
        new Thread(() -> {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                // close now
            }
            target.close();
        }).start();
    }

    /** One connection: the login, then one command a line. */
    final class Session extends Thread {
        final Socket socket;
        final LinkedBlockingQueue<String> outgoing = new LinkedBlockingQueue<>();
        Store.User user;
        Store.LogRecord visit;

        Session(Socket socket) {
            this.socket = socket;
            setDaemon(true);
        }

        @Override
        public void run() {
            Thread writer = new Thread(this::write);
            writer.setDaemon(true);
            writer.start();
            try {
                InputStreamReader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
                StringBuilder buffer = new StringBuilder();
                int c;
                while ((c = in.read()) >= 0) {
                    buffer.append((char) c);
                    String line = complete(buffer);
                    if (line != null) {
                        buffer.setLength(0);
                        synchronized (server.store) {
                            receive(line);
                        }
                    }
                }
            } catch (IOException e) {
                // the connection ended
            } finally {
                synchronized (server.store) {
                    leave();
                }
                close();
                writer.interrupt();
            }
        }

        /** The line without its terminator once the buffer ends with one, else null. */
        String complete(StringBuilder buffer) {
            for (String end : new String[] {decode(-74421164780999L), decode(-74412574846407L), "\n"}) {
                if (buffer.length() >= end.length() && buffer.lastIndexOf(end) == buffer.length() - end.length()) {
                    return buffer.substring(0, buffer.length() - end.length()).trim();
                }
            }
            return null;
        }

        void write() {
            try {
                OutputStream out = socket.getOutputStream();
                while (true) {
                    String line = outgoing.take();
                    out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            } catch (IOException | InterruptedException e) {
                // the connection ended
            }
        }

        void send(String line) {
            outgoing.add(line);
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /** Leaves the room: the others are told, the visit is logged. */
        void leave() {
            if (user == null || !sessions.remove(this)) {
                return;
            }
            visit.left = System.currentTimeMillis();
            dequeue(user.name);
            broadcast(leaveLine(user.name));
        }

        /** Sends the verdict at once. */
        void verdict(String line) throws IOException {
            socket.getOutputStream().write((line + "\n").getBytes(StandardCharsets.UTF_8));
            socket.getOutputStream().flush();
        }

        void receive(String line) throws IOException {
            if (line.isEmpty()) {
                return;
            }
            if (user == null) {
                if (line.startsWith(decode(-210713361984967L))) {
                    login(line);
                }
                return;
            }
            if (sessions.contains(this)) {
                command(line);
            }
        }

        void login(String line) throws IOException {
            Store.User u = new Store.User();
            u.name = field(line, -210764901592519L, -70675953298887L).trim();
            u.device = field(line, -70834867088839L, -70796212383175L);
            u.iconType = Math.max(0, Math.min(44, number(field(line, -70525629443527L, -70624413691335L), 0)));
            u.motto = field(line, -72565738909127L, -72527084203463L);
            u.ip = socket.getInetAddress().getHostAddress();
            String password = field(line, -70405370359239L, -70504154607047L);
            Store.Account account = room.account(u.name);
            account = account == null && server.store.staff.name.equalsIgnoreCase(u.name) ? server.store.staff : account;
            Session same = session(u.name);
            String refusal = null;
            long now = System.currentTimeMillis();
            for (Store.Ban ban : room.bans) {
                if (ban.active(now) && ban.matches(u)) {
                    refusal = decode(-193752536133063L);
                }
            }
            if (server.updateDemand) {
                refusal = decode(-194212097633735L);
            } else if (refusal != null || u.name.isEmpty()) {
                refusal = refusal != null ? refusal : decode(-193546377702855L);
            } else if (same != null && !same.user.device.equals(u.device)) {
                refusal = decode(-193546377702855L);
            } else if (account != null && !account.password.equals(password)) {
                refusal = decode(-194366716456391L);
            } else if (account == null && room.lock > 0) {
                refusal = decode(-193619392146887L) + decode(-193692406590919L) + room.lockReason + decode(-193653751885255L);
            } else if (same == null && room.size > 0 && sessions.size() >= room.size) {
                refusal = decode(-194439730900423L);
            }
            if (refusal != null) {
                verdict(refusal);
                close();
                return;
            }
            if (same != null) {
                // the same device logging in again: the old connection is left behind
                same.leave();
                same.close();
            }
            if (account != null) {
                u.name = account.name;
                u.level = account.type;
                u.permissions = account.permissions;
                u.extra = "1";
            }
            Store.Profile profile = server.store.profile(u.name);
            profile.roomId = room.id;
            u.country = profile.country;
            u.note = profile.background;
            u.greeting = profile.imageUrl;
            u.status = profile.status;
            user = u;
            visit = new Store.LogRecord();
            visit.name = u.name;
            visit.device = u.device;
            visit.ip = u.ip;
            visit.country = u.country;
            visit.level = u.level;
            visit.entered = now;
            room.logs.add(visit);
            broadcast(joinLine(u));
            sessions.add(this);
            verdict(decode(-194040298941895L));
        }

        boolean allowed(int permission) {
            return user.permissions.charAt(permission) == '1';
        }

        void command(String line) {
            String me = user.name;
            if (line.startsWith(decode(-74485589290439L))) {
                return;
            } else if (line.startsWith(decode(-210490023685575L))) {
                if (!user.mutes[0]) {
                    broadcast(line(-210490023685575L, -210120656498119L, user.iconType, -210082001792455L, -210180786040263L, me, -210279570288071L,
                            -210236620615111L, field(line, -210236620615111L, -210885160676807L), -210885160676807L,
                            -210846505971143L, field(line, -210846505971143L, -210945290218951L), -210945290218951L,
                            -210906635513287L, number(field(line, -210906635513287L, -211005419761095L), 0), -211005419761095L));
                }
            } else if (line.startsWith(decode(-208308180299207L))) {
                String receiver = field(line, -208059072196039L, -208020417490375L);
                Session to = session(receiver);
                if (!user.mutes[1] && to != null) {
                    String message = line(-208308180299207L, -207938813111751L, user.iconType, -207900158406087L, -207998942653895L, me, -207960287948231L,
                            -208059072196039L, to.user.name, -208020417490375L, -208668957552071L, field(line, -208668957552071L, -208767741799879L), -208767741799879L,
                            -208729087094215L, field(line, -208729087094215L, -208827871342023L), -208827871342023L,
                            -208789216636359L, number(field(line, -208789216636359L, -208888000884167L), 0), -208888000884167L,
                            -208849346178503L, user.level, -208398374612423L);
                    to.send(message);
                    if (to != this) {
                        send(message);
                    }
                }
            } else if (line.startsWith(decode(-242315731348935L))) {
                if (!user.mutes[2] && !micQueue.contains(me)) {
                    enqueue(me);
                }
            } else if (line.startsWith(decode(-244304301206983L))) {
                dequeue(me);
            } else if (line.startsWith(decode(-242066623245767L))) {
                state(number(field(line, -242839717359047L, -242801062653383L), 0));
            } else if (line.startsWith(decode(-232875393232327L))) {
                state(number(field(line, -232961292578247L, -233060076826055L), 3));
            } else if (line.startsWith(decode(-232042169576903L))) {
                state(number(field(line, -232265507876295L, -232226853170631L), 0));
            } else if (line.startsWith(decode(-235460963544519L)) || line.startsWith(decode(-237763066015175L))) {
                audio(false);
            } else if (line.startsWith(decode(-236311367069127L)) || line.startsWith(decode(-238012174118343L))) {
                audio(true);
            } else if (line.startsWith(decode(-238115253333447L)) || line.startsWith(decode(-238660714180039L))) {
                String url = line.startsWith(decode(-238115253333447L)) ? field(line, -238935592086983L, -238896937381319L) : field(line, -238793858166215L, -238755203460551L);
                if (!user.mutes[0] && !url.isEmpty()) {
                    broadcast(line(-200091907861959L, -199572216819143L, me, -199671001066951L, -199632346361287L, url, -199731130609095L));
                }
            } else if (line.startsWith(decode(-233412264144327L))) {
                broadcast(line(-208935245524423L, -209089864347079L, user.iconType, -209051209641415L, -209149993889223L, me, -209798533950919L,
                        -209759879245255L, "" + (1 + random.nextInt(6)) + (1 + random.nextInt(6)), -209858663493063L, -209948857806279L, user.level, -209497886240199L));
            } else if (line.startsWith(decode(-233206105714119L))) {
                broadcast(line(-209459231534535L, -209618145324487L, user.iconType, -209716929572295L, -209678274866631L, me, -210326814928327L,
                        -210412714274247L, 1 + random.nextInt(100), -210374059568583L, -210429894143431L, user.level, -210528678391239L));
            } else if (line.startsWith(decode(-235718661582279L))) {
                // the receiver takes no private messages: the sender is told so, named first, with the receiver
                String sender = field(line, -235718661582279L, -235302049754567L);
                sendTo(sender, line(-196342401412551L, -196509905137095L, sender, -196471250431431L, -197119790493127L, me, -197218574740935L));
            } else if (line.startsWith(decode(-74137696939463L))) {
                user.mutes = new boolean[4];
                user.muteSeconds = 0;
                broadcast(line(-200950901321159L, -201122700012999L, me, -201084045307335L));
            } else if (line.startsWith(decode(-78561513254343L))) {
                sendTo(field(line, -78561513254343L, -78140606459335L), line(-200452685114823L, -200478454918599L, me, -200577239166407L,
                        -200538584460743L, field(line, -78561513254343L, -78140606459335L), -200637368708551L));
            } else if (line.startsWith(decode(-145953845095879L))) {
                Store.Profile p = server.store.profile(me);
                p.name = field(line, -145953845095879L, -146619565026759L);
                p.gender = field(line, -146619565026759L, -146580910321095L);
                p.birthday = field(line, -146580910321095L, -146679694568903L);
                p.from = field(line, -146679694568903L, -146778478816711L);
                p.living = field(line, -146778478816711L, -146739824111047L);
                p.relationship = field(line, -146739824111047L, -146288852544967L);
                p.work = field(line, -146288852544967L, -146250197839303L);
                p.imageUrl = field(line, -146250197839303L, -146348982087111L);
                p.about = field(line, -146348982087111L, -146400521694663L);
                profileChanged(p);
            } else if (line.startsWith(decode(-268807089630663L))) {
                Store.Profile p = server.store.profile(me);
                p.name = field(line, -268807089630663L, -268373297933767L);
                p.gender = field(line, -268373297933767L, -268472082181575L);
                p.birthday = field(line, -268472082181575L, -268433427475911L);
                p.from = field(line, -268433427475911L, -268532211723719L);
                p.living = field(line, -268532211723719L, -268493557018055L);
                p.relationship = field(line, -268493557018055L, -269142097079751L);
                p.work = field(line, -269142097079751L, -269240881327559L);
                String image = field(line, -269240881327559L, -269202226621895L);
                p.imageUrl = image.startsWith(server.baseUrl()) ? image : p.imageUrl;
                p.about = field(line, -269202226621895L, -269253766229447L);
                p.status = field(line, -269352550477255L, -269313895771591L);
                profileChanged(p);
            } else if (line.startsWith(decode(-148474990898631L))) {
                Store.Picture picture = new Store.Picture();
                picture.id = server.store.nextPictureId++;
                picture.url = field(line, -148698329198023L, -148659674492359L);
                server.store.profile(me).pictures.add(picture);
                send(decode(-195706746252743L));
            } else if (line.startsWith(decode(-146220133068231L))) {
                int id = number(field(line, -145756276600263L, -145855060848071L), -1);
                server.store.profile(me).pictures.removeIf(picture -> picture.id == id);
                send(decode(-195182760242631L));
            } else if (line.startsWith(decode(-151919554670023L))) {
                user.note = field(line, -152568094731719L, -152666878979527L);
                server.store.profile(me).background = user.note;
            } else {
                manage(line);
            }
        }

        /** A saved profile: the member's row shows its picture and status, and the room reloads its users list (the app's onProfileRequested). */
        void profileChanged(Store.Profile profile) {
            user.greeting = profile.imageUrl;
            user.status = profile.status;
            broadcast(line(-195345968999879L, -195384623705543L, user.name, -196033163767239L));
        }

        void state(int state) {
            user.state = state;
            broadcast(line(-209205828464071L, -209364742254023L, user.name, -209326087548359L, -209424871796167L, state, -208973900230087L));
        }

        void audio(boolean on) {
            user.audioOn = on;
            broadcast(line(-198580079373767L, -198610144144839L, user.name, -198708928392647L, -198670273686983L, region(user), -199318813748679L));
        }

        /** The commands of the room's managers, each behind the permission the account screen names. */
        void manage(String line) {
            String me = user.name;
            if (line.startsWith(decode(-79832823573959L)) && allowed(2)) {
                Session target = session(field(line, -79862888345031L, -79961672592839L));
                if (target != null) {
                    broadcast(line(-203025370525127L, -203742630063559L, me, -203703975357895L, -203802759605703L, target.user.name, -203764104900039L));
                    room.report(me, 9, target.user.name, "");
                    expel(target);
                }
            } else if (line.startsWith(decode(-82280954932679L)) && allowed(0)) {
                Session target = session(field(line, -82457048591815L, -82418393886151L));
                if (target != null) {
                    int seconds = number(field(line, -82087681404359L, -82186465652167L), -1);
                    ban(target.user, 0, seconds, me);
                    room.report(me, 9, target.user.name, "");
                    banned(me, target, seconds);
                }
            } else if (line.startsWith(decode(-78299520249287L)) && (user.level == 8 || user.level == 9)) {
                // the top ranks' ban from the whole service, as the users list offers it: every room bans the name for ever and expels it
                Session target = session(field(line, -78991009983943L, -79089794231751L));
                if (target != null && user.level >= target.user.level) {
                    Store.User outlaw = target.user;
                    for (ChatRoom chat : server.chatRooms) {
                        chat.ban(outlaw, 0, -1, me);
                        chat.room.report(me, 9, outlaw.name, "");
                        Session there = chat.session(outlaw.name);
                        if (there != null) {
                            chat.banned(me, there, -1);
                        }
                    }
                }
            } else if (line.startsWith(decode(-228842418941383L)) && allowed(1)) {
                Session target = session(field(line, -228842418941383L, -229538203643335L));
                if (target != null) {
                    Store.User t = target.user;
                    t.muteSeconds = number(field(line, -229757246975431L, -229306275409351L), -1);
                    long[] flags = {-229366404951495L, -229327750245831L, -229426534493639L, -229387879787975L, -229486664035783L};
                    for (int i = 0; i < 4; i++) {
                        t.mutes[i] = field(line, flags[i], flags[i + 1]).equals("1");
                    }
                    broadcast(line(-201221484260807L, -201401872887239L, t.name, -201363218181575L, -201462002429383L, me, -201423347723719L,
                            -202071887785415L, t.muteSeconds, -202170672033223L, -202132017327559L, flag(t.mutes[0]), -202230801575367L,
                            -202192146869703L, flag(t.mutes[1]), -202290931117511L, -202252276411847L, flag(t.mutes[2]), -201801304845767L,
                            -201762650140103L, flag(t.mutes[3]), -201861434387911L));
                }
            } else if (line.startsWith(decode(-80751946575303L)) && allowed(1)) {
                Session target = session(field(line, -80751946575303L, -80348219649479L));
                if (target != null) {
                    target.user.mutes = new boolean[4];
                    target.user.muteSeconds = 0;
                    broadcast(line(-201178534587847L, -200671728446919L, target.user.name, -200770512694727L, -200731857989063L, me, -200830642236871L));
                    room.report(me, 0, target.user.name, "");
                }
            } else if ((line.startsWith(decode(-81215803043271L)) || line.startsWith(decode(-247980793212359L))) && allowed(4)) {
                broadcast(line(-206577308478919L, -206195056389575L, me, -206293840637383L));
            } else if (line.startsWith(decode(-191665182027207L)) && allowed(5)) {
                // addressed to the sender itself it is the general message, a chat line for the whole room; else a warning to one user, in a dialog
                String to = field(line, -191798326013383L, -191347354447303L);
                String message = line(-195951559388615L, -196668818927047L, me, -196630164221383L, -196728948469191L, field(line, -191665182027207L, -191798326013383L),
                        -196690293763527L, -196789078011335L, flag(!to.equalsIgnoreCase(me)), -196750423305671L, -196299451739591L, 0, -196398235987399L);
                if (to.equalsIgnoreCase(me)) {
                    broadcast(message);
                } else {
                    sendTo(to, message);
                }
            } else if (line.startsWith(decode(-81477796048327L)) && allowed(3)) {
                // the speaker and the one given the mic swap their places in the queue (the app's swap, MicSwapTask kind 6)
                Session target = session(field(line, -81525040688583L, -81623824936391L));
                if (target != null && !micQueue.isEmpty() && !micQueue.get(0).equals(target.user.name)) {
                    String given = target.user.name;
                    String from = micQueue.get(0);
                    int place = micQueue.indexOf(given);
                    micQueue.set(0, given);
                    if (place >= 0) {
                        micQueue.set(place, from);
                    }
                    broadcast(line(-194620119526855L, -194804803120583L, given, -194766148414919L, -194864932662727L, me, -194826277957063L,
                            -195474818018759L, 0, -195573602266567L, -195534947560903L, from, -195633731808711L));
                    nextSpeaker();
                }
            } else if (line.startsWith(decode(-80855025790407L)) && allowed(3)) {
                String target = field(line, -80855025790407L, -80970989907399L);
                broadcast(line(-199417597996487L, -199430482898375L, me, -199529267146183L, -199078295580103L, target, -199039640874439L));
                dequeue(target);
            } else if (line.startsWith(decode(-79712564489671L)) && allowed(3)) {
                // the one spared goes where the app's onPullMicFromEveryone reads it; every other one leaves the queue
                String spared = field(line, -79712564489671L, -79364672138695L);
                broadcast(line(-197566467091911L, -198215007153607L, spared, -198313791401415L, -198275136695751L, me, -198373920943559L));
                for (String name : new ArrayList<>(micQueue)) {
                    if (!name.equals(spared)) {
                        dequeue(name);
                    }
                }
            } else if (line.startsWith(decode(-80034687036871L)) && allowed(3)) {
                broadcast(line(-198446935387591L, -198021733625287L, me, -197983078919623L, -198081863167431L, me, -198180647415239L));
                for (String name : new ArrayList<>(micQueue)) {
                    dequeue(name);
                }
            } else if (line.startsWith(decode(-81641004805575L)) && allowed(3)) {
                broadcast(line(-198124812840391L, -198837777411527L, me, -198936561659335L, -198897906953671L, field(line, -81641004805575L, -81907292777927L),
                        -198996691201479L, -198958036495815L, 0, -198507064929735L));
            } else if (line.startsWith(decode(-78776261619143L)) && allowed(3)) {
                broadcast(line(-197660956372423L, -197824165129671L, me, -197785510424007L, -197884294671815L, field(line, -78776261619143L, -79454866451911L),
                        -197845639966151L, -197394668400071L, 0, -197493452647879L));
            } else {
                administer(line);
            }
        }

        /** The room management screens: settings, accounts, bans, logs and reports. */
        void administer(String line) {
            String me = user.name;
            if ((line.startsWith(decode(-188104654138823L)) || line.startsWith(decode(-187645092638151L))) && allowed(13)) {
                boolean save = line.startsWith(decode(-188104654138823L));
                room.welcome = save ? field(line, -188104654138823L, -188242093092295L) : field(line, -187645092638151L, -188332287405511L);
                room.themeId = number(save ? field(line, -188242093092295L, -188890633153991L) : field(line, -188332287405511L, -188293632699847L), room.themeId);
                room.title = save ? field(line, -188890633153991L, -188851978448327L) : field(line, -188293632699847L, -188392416947655L);
                String url = save ? field(line, -188912107990471L, -189010892238279L) : "";
                room.imageUrl = !save || url.startsWith(server.baseUrl()) ? url : room.imageUrl;
                broadcast(line(-202436960005575L, -202471319743943L, me, -202570103991751L, -202531449286087L, room.themeId, -203179989347783L,
                        -203141334642119L, room.title, -203240118889927L, -203338903137735L, room.welcome, -203300248432071L));
                room.report(me, 4, null, room.title);
            } else if (line.startsWith(decode(-189109676486087L)) && allowed(13)) {
                room.camera = number(field(line, -188589985443271L, -188688769691079L), room.camera);
                broadcast(line(-203837119344071L, -203497816927687L, me, -203596601175495L, -203557946469831L, room.camera, -203656730717639L));
                room.report(me, 11, null, String.valueOf(room.camera));
            } else if (line.startsWith(decode(-188800438840775L)) && allowed(13)) {
                room.privateChat = number(field(line, -189513403411911L, -189474748706247L), room.privateChat);
                broadcast(line(-204335335550407L, -203965968362951L, me, -204064752610759L, -204163536858567L, room.privateChat, -204124882152903L));
                room.report(me, 13, null, String.valueOf(room.privateChat));
            } else if (line.startsWith(decode(-189633662496199L)) && allowed(13)) {
                room.speak = number(field(line, -189633662496199L, -189221345635783L), room.speak);
                long[] marks = {-189221345635783L, -189320129883591L, -189281475177927L, -189380259425735L, -189341604720071L, -189990144781767L};
                for (int i = 0; i < 5; i++) {
                    room.talkTimes[i] = number(field(line, marks[i], marks[i + 1]), room.talkTimes[i]);
                }
                int[] t = room.talkTimes;
                broadcast(line(-204906566200775L, -204545788947911L, me, -204644573195719L, -204605918490055L, room.speak, -204704702737863L,
                        -204666048032199L, t[0], -204764832280007L, -204726177574343L, t[1], -205374717636039L, -205336062930375L, t[2], -205434847178183L,
                        -205533631425991L, t[3], -205494976720327L, -205593760968135L, t[4], -205555106262471L));
                room.report(me, 10, null, String.valueOf(room.speak));
            } else if (line.startsWith(decode(-190011619618247L)) && allowed(13)) {
                room.addMaster = field(line, -190170533408199L, -189719561842119L).equals("1");
                room.changeSettings = field(line, -189719561842119L, -189680907136455L).equals("1");
                room.description = field(line, -189680907136455L, -189779691384263L);
                room.lock = number(field(line, -189741036678599L, -189839820926407L), room.lock);
                room.lockReason = field(line, -189839820926407L, -189938605174215L);
                broadcast(line(-205241573649863L, -205954538220999L, me, -206053322468807L, -206152106716615L, room.lock, -206113452010951L,
                        -205662480444871L, room.description, -205623825739207L, -205722609987015L, room.lockReason, -205683955281351L,
                        -205782739529159L, flag(room.addMaster), -205881523776967L, -205842869071303L, flag(room.changeSettings), -206491409132999L));
                room.report(me, 14, null, String.valueOf(room.lock));
            } else if (line.startsWith(decode(-183569168674247L)) && allowed(8)) {
                Store.Account account = new Store.Account();
                account.name = field(line, -183161146781127L, -183259931028935L);
                if (account.name.isEmpty() || room.account(account.name) != null) {
                    return;
                }
                account.id = room.nextAccountId++;
                account.type = number(field(line, -183199801486791L, -183161146781127L), 1);
                account.password = field(line, -183259931028935L, -183221276323271L);
                account.permissions = field(line, -183221276323271L, -183320060571079L);
                account.permissions = account.permissions.matches("[01]{15}") ? account.permissions : Store.NO_PERMISSIONS;
                account.lock = field(line, -183320060571079L, -183281405865415L);
                room.accounts.add(account);
                broadcast(line(-207620985531847L, -207801374158279L, me, -207762719452615L, -207311747886535L, account.name, -207273093180871L,
                        -207371877428679L, account.id, -207333222723015L, -207432006970823L, account.type, -207530791218631L));
                room.report(me, 1, account.name, String.valueOf(account.type));
            } else if (line.startsWith(decode(-182357987896775L)) && allowed(8)) {
                Store.Account account = room.account(field(line, -182400937569735L, -182499721817543L));
                if (account != null && account.type < 6) {
                    room.accounts.remove(account);
                    broadcast(line(-207474956643783L, -208205101084103L, me, -208166446378439L, -208265230626247L, account.name, -208226575920583L));
                    room.report(me, 3, account.name, "");
                }
            } else if (line.startsWith(decode(-181202641694151L))) {
                // with the manage-accounts permission any account is edited; anyone may change the password of its own
                int id = number(field(line, -180975008427463L, -181073792675271L), -1);
                boolean manager = allowed(8);
                for (Store.Account account : room.accounts) {
                    if (account.id == id && (manager || account.name.equalsIgnoreCase(me))) {
                        account.password = field(line, -181305720909255L, -181404505157063L);
                        if (manager) {
                            account.type = number(field(line, -181245591367111L, -181344375614919L), account.type);
                            account.name = field(line, -181344375614919L, -181305720909255L);
                            String permissions = field(line, -181404505157063L, -181365850451399L);
                            account.permissions = permissions.matches("[01]{15}") ? permissions : account.permissions;
                            account.lock = field(line, -181365850451399L, -180914878885319L);
                        }
                        Session online = session(account.name);
                        if (online != null) {
                            online.user.level = account.type;
                            online.user.permissions = account.permissions;
                        }
                        broadcast(line(-207217258606023L, -206710452465095L, me, -206809236712903L, -206908020960711L, account.name, -206869366255047L,
                                -206968150502855L, account.type, -206929495797191L, -207578035858887L, account.permissions, -207539381153223L));
                        room.report(me, 2, account.name, String.valueOf(account.type));
                    }
                }
            } else if (line.startsWith(decode(-184578485988807L)) && allowed(0)) {
                banVisitor(field(line, -184582780956103L, -184681565203911L), field(line, -184681565203911L, -184230593637831L), 0);
            } else if (line.startsWith(decode(-185227026050503L)) && allowed(0)) {
                int kind = field(line, -185227026050503L, -184776054484423L).equals(decode(-185252795854279L)) ? 1 : 2;
                banVisitor(field(line, -184849068928455L, -184810414222791L), field(line, -184909198470599L, -184870543764935L), kind);
            } else if (line.startsWith(decode(-184307903049159L)) && allowed(7)) {
                room.logs.removeIf(log -> log.left != 0);
                broadcast(decode(-200280886422983L));
            } else if (line.startsWith(decode(-186073134607815L)) && allowed(14)) {
                room.reports.clear();
                broadcast(decode(-200164922305991L));
                broadcast(decode(-197179920035271L));
            } else if (line.startsWith(decode(-178496812297671L)) && allowed(0)) {
                Store.Ban ban = room.ban(field(line, -178638546218439L, -178187574652359L));
                if (ban != null) {
                    ban.seconds = -1;
                    room.report(me, 9, ban.name, "");
                }
            } else if ((line.startsWith(decode(-178380848180679L)) || line.startsWith(decode(-179390165495239L))) && allowed(6)) {
                boolean device = line.startsWith(decode(-179390165495239L));
                Store.Ban ban = room.ban(device ? field(line, -180111720000967L, -180073065295303L) : field(line, -178964963732935L, -179063747980743L));
                if (ban != null) {
                    room.bans.remove(ban);
                    room.report(me, ban.kind == 1 ? 5 : 7, ban.name, ban.kind == 1 ? ban.device : ban.ip);
                }
            } else if ((line.startsWith(decode(-178939193929159L)) || line.startsWith(decode(-179948511243719L))) && allowed(0)) {
                boolean device = line.startsWith(decode(-178939193929159L));
                Store.Ban ban = room.ban(device ? field(line, -179527604448711L, -179626388696519L) : field(line, -179987165949383L, -180635706011079L));
                if (ban != null) {
                    ban.kind = device ? 1 : 2;
                    room.report(me, device ? 6 : 8, ban.name, device ? ban.device : ban.ip);
                }
            }
        }

        /** Bans one from the room log, by name (kind 0), device (1) or address (2), for ever. */
        void banVisitor(String name, String device, int kind) {
            for (int i = room.logs.size() - 1; i >= 0; i--) {
                Store.LogRecord log = room.logs.get(i);
                if (log.name.equals(name) && log.device.equals(device)) {
                    Store.User visitor = new Store.User();
                    visitor.name = log.name;
                    visitor.device = log.device;
                    visitor.ip = log.ip;
                    visitor.country = log.country;
                    ban(visitor, kind, -1, user.name);
                    room.report(user.name, kind == 0 ? 9 : kind == 1 ? 6 : 8, name, kind == 2 ? log.ip : log.device);
                    Session target = session(name);
                    if (target != null) {
                        banned(user.name, target, -1);
                    }
                    return;
                }
            }
        }

    }
}
