/*
 * Public-field record filled once by a seventeen-argument constructor that copies each value
 * unchanged.
 */
package app.chat.settings;

/**
 * A user's profile as the profile request returns it: names, personal details, the four counters
 * shown on the profile screen, the photo URL, the status text and the membership dates.
 */
public final class UserProfile {
    /**
     * Dates are kept as text and never parsed.
     */
    public String name, username, gender, birthday, from, currentLiving, relationship, work, description, presence, imageUrl, status, startDate, endDate;
    /**
     * Three int counters; presence is text, so it is passed as a String between numberVisitor and
     * talkDuration.
     */
    public int numberVisitor, talkDuration, banNumber;

    /**
     * Strings and ints are interleaved in the parameter list, so swapping two neighbouring string
     * arguments compiles and silently stores values in the wrong fields.
     */
    public UserProfile(String name, String username, String gender, String birthday, String from, String currentLiving, String relationship, String work,
                    String description, int numberVisitor, String presence, int talkDuration, int banNumber, String imageUrl, String status,
                    String startDate, String endDate) {
        this.name = name;
        this.username = username;
        this.gender = gender;
        this.birthday = birthday;
        this.from = from;
        this.currentLiving = currentLiving;
        this.relationship = relationship;
        this.work = work;
        this.description = description;
        this.numberVisitor = numberVisitor;
        this.presence = presence;
        this.talkDuration = talkDuration;
        this.banNumber = banNumber;
        this.imageUrl = imageUrl;
        this.status = status;
        this.startDate = startDate;
        this.endDate = endDate;
    }
}
