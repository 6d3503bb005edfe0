/*
 * Public-field record of one log row, filled by the constructor in argument order with no checks.
 */
package app.chat.settings;

/**
 * One record of a room's log: who came (name, nickname, rank, IP as userId, country,
 * role, device serial as message), how long they stayed, when they came and left, and id, which
 * in the first record of a page is the total record count.
 */
public final class LogEntry {
    public String userName, nickname, userId, country, message, timeIn, timeOut;
    public int rank, role, duration;
    /**
     * Kept as a long, so values beyond Integer.MAX_VALUE fit without wrapping.
     */
    public long id;

    /**
     * Arguments follow the field groups only loosely: rank sits between nickname and userId, and
     * duration and id come before the two times.
     */
    public LogEntry(String userName, String nickname, int rank, String userId, String country, int role, String message, int duration, long id, String timeIn, String timeOut) {
        this.userName = userName;
        this.nickname = nickname;
        this.rank = rank;
        this.userId = userId;
        this.country = country;
        this.role = role;
        this.message = message;
        this.duration = duration;
        this.id = id;
        this.timeIn = timeIn;
        this.timeOut = timeOut;
    }
}
