/*
 * Plain data holder for one list entry; the constructor copies its six arguments in field order,
 * and nothing is validated or derived.
 */
package app.chat.settings;

/**
 * A country or city of the home list: id, flag type, room and user counts, and its name in the
 * two languages.
 */
public final class CityItem {
    public int id, type, roomCount, userCount;
    public String name, altName;

    public CityItem(int id, int type, int roomCount, int userCount, String name, String altName) {
        this.id = id;
        this.type = type;
        this.roomCount = roomCount;
        this.userCount = userCount;
        this.name = name;
        this.altName = altName;
    }
}
