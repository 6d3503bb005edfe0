/*
 * Settings of one room held as a value object. The constructor copies about two dozen scalar
 * arguments, turns two int flags into booleans and resolves a theme id by scanning a freshly built
 * defaultThemes list. toString prints a short summary of the names, size, number and expiry date.
 * defaultThemes is public and static, so other code can list every theme. Each call builds new
 * objects, so an instance's theme never aliases another instance's theme or a caller's list.
 */
package app.chat.settings;

import java.util.ArrayList;

import strings.StringDecoder;
import util.StringBuilderHelper;

/**
 * Holds one chat profile's display, media and styling values. The theme is chosen from the
 * built-in list at construction time, and only the matched object is kept.
 */
public final class RoomSettings
{
    /**
     * Two display names, each printed by toString followed by a single quote.
     */
    public String roomNameArabic, roomNameEnglish;
    public String welcomeMessage, description;
    /**
     * Counts, times and permission levels copied unchanged from the constructor; no range is
     * enforced, so negative or zero values are kept as given.
     */
    public int roomSize, roomNumber, timeAdmin, timeVisitor, timeMember, timeSuperAdmin, numMember, numAdmin, numSuperAdmin, numMaster, cameraPermission, timeMaster, roomLockPermission, privateChatPermission, speakPermission;
    /**
     * Stored as given; an empty or null reason is not replaced.
     */
    public String roomImageUrl, lockReason;
    /**
     * Null when themeId matched no entry in defaultThemes, so readers must check it before using
     * its colours.
     */
    public ColorTheme theme;
    /**
     * Owner, contact and date strings are kept as text. startDate and expiryDate are never parsed,
     * so any format is accepted.
     */
    public String roomOwner, email, startDate, expiryDate, roomTitle;
    /**
     * Derived from int arguments in the constructor; the int form is not kept.
     */
    public boolean allowAddMaster, allowChangeRoomSettings;

    /**
     * The output covers only the two room names, roomSize, roomNumber and expiryDate. Every other
     * field is left out, so two profiles can print the same text.
     */
    @Override
    public final String toString ()
    {
        StringBuilder builder = new StringBuilder();
        
        builder.append(StringDecoder.decode(-142797044133319L));
        // StringBuilder appends a null name as the text null rather than skipping it.
        builder.append(roomNameArabic);
        builder.append('\'');
        // The second name follows the same pattern as the first: a decoded constant, the value,
        // then a quote.
        builder.append(StringDecoder.decode(-142831403871687L));
        builder.append(roomNameEnglish);
        builder.append('\'');
        builder.append(StringDecoder.decode(-142904418315719L));
        // roomSize and roomNumber go through the helper, which adds each number together with its
        // caption.
        StringBuilderHelper.append(builder, roomSize, -142440561847751L);
        StringBuilderHelper.append(builder, roomNumber, -142517871259079L);
        // expiryDate is appended directly and followed by a quote, like the names; a null date
        // prints as null.
        builder.append(expiryDate); builder.append('\'');
        builder.append('}');

        // Example: for roomNameArabic A, roomNameEnglish B and expiryDate D, the result holds A
        // then a quote, B then a quote, the helper output for size and number, D then a quote, and
        // ends with a closing brace.
        return builder.toString();
    }

    /**
     * The int flags allowAddMaster and allowChangeRoomSettings are turned into booleans. themeId is
     * only used for the lookup and is not stored, so it can be recovered later only through theme.id.
     */
    public RoomSettings (String roomNameArabic, String roomNameEnglish, String welcomeMessage, String description, int roomSize, int roomNumber, String roomOwner, String email, int numMember, int numAdmin, int numSuperAdmin,
            int numMaster, String startDate, int cameraPermission, String expiryDate, String roomTitle, int timeVisitor, int timeMember, int timeAdmin, int timeSuperAdmin, int timeMaster,
            int roomLockPermission, int privateChatPermission, int speakPermission, String roomImageUrl, String lockReason, int themeId, int allowAddMaster, int allowChangeRoomSettings)
    {
        // Fields are copied one to one from the arguments; no value is checked, trimmed or
        // defaulted.
        this.roomNameArabic = roomNameArabic;
        this.roomNameEnglish = roomNameEnglish;
        this.welcomeMessage = welcomeMessage;
        this.description = description;
        // roomSize and roomNumber are the only ints that toString prints.
        this.roomSize = roomSize;
        this.roomNumber = roomNumber;
        this.roomOwner = roomOwner;
        this.email = email;
        this.numMember = numMember;
        this.numAdmin = numAdmin;
        this.numSuperAdmin = numSuperAdmin;
        this.numMaster = numMaster;
        this.startDate = startDate;
        // cameraPermission and the other permission ints keep their raw values; unlike the two
        // allow flags, they are not turned into booleans.
        this.cameraPermission = cameraPermission;
        this.expiryDate = expiryDate;
        this.roomTitle = roomTitle;
        this.timeVisitor = timeVisitor;
        this.timeMember = timeMember;
        this.timeAdmin = timeAdmin;
        this.timeSuperAdmin = timeSuperAdmin;
        this.timeMaster = timeMaster;
        this.roomLockPermission = roomLockPermission;
        this.privateChatPermission = privateChatPermission;
        this.speakPermission = speakPermission;
        this.roomImageUrl = roomImageUrl;
        this.lockReason = lockReason;
        // Only exactly 1 counts as true. Any other value, such as 0, 2 or -1, gives false.
        this.allowAddMaster = allowAddMaster == 1;
        this.allowChangeRoomSettings = allowChangeRoomSettings == 1;
        // Set explicitly so that a failed lookup leaves null; the loop below overwrites it only on
        // a match.
        this.theme = null;
        // A new list is built on every call, so each instance holds its own ColorTheme object
        // rather than one shared with other profiles.
        ArrayList<ColorTheme> themes = RoomSettings.defaultThemes();

        // first theme with a matching id, or null when none matches
        for (ColorTheme theme : themes)
        {
            // Example: themeId 5 matches the sixth entry, since ids start at 0 and equal list
            // positions; themeId 30 or -1 matches nothing.
            if (theme.id == themeId)
            {
                // The loop variable shadows the field, so this. is needed to store the match.
                this.theme = theme;
                // Stopping here skips the rest of the scan; because the ids are unique, the result
                // would be the same without it.
                break;
            }
        }
    }

    /**
     * Returns 30 themes with ids 0 to 29 in ascending order, so each id equals its list index. A
     * themeId outside that range leaves theme null. Ids must stay unique, because the constructor
     * takes the first match and a duplicate would hide later entries. Every call allocates new
     * objects, so callers can change the result without affecting anyone else.
     */
    public static ArrayList<ColorTheme> defaultThemes ()
    {
        // Entries are added in id order. Each ColorTheme takes its id followed by three decoded
        // colour strings, in primary, toolbar and background order.
        ArrayList<ColorTheme> themes = new ArrayList<ColorTheme>();

        // Every decode call runs each time defaultThemes is called, so constructing a RoomSettings
        // decodes all ninety strings before its lookup.
        themes.add(new ColorTheme(0, StringDecoder.decode(-142457741716935L), StringDecoder.decode(-142560820932039L), StringDecoder.decode(-142526461193671L)));
        themes.add(new ColorTheme(1, StringDecoder.decode(-142629540408775L), StringDecoder.decode(-142595180670407L), StringDecoder.decode(-143248015699399L)));
        themes.add(new ColorTheme(2, StringDecoder.decode(-143213655961031L), StringDecoder.decode(-143316735176135L), StringDecoder.decode(-143282375437767L)));
        themes.add(new ColorTheme(3, StringDecoder.decode(-143385454652871L), StringDecoder.decode(-143351094914503L), StringDecoder.decode(-143454174129607L)));
        themes.add(new ColorTheme(4, StringDecoder.decode(-143419814391239L), StringDecoder.decode(-142973137792455L), StringDecoder.decode(-142938778054087L)));
        themes.add(new ColorTheme(5, StringDecoder.decode(-143041857269191L), StringDecoder.decode(-143007497530823L), StringDecoder.decode(-143110576745927L)));
        themes.add(new ColorTheme(6, StringDecoder.decode(-143076217007559L), StringDecoder.decode(-143179296222663L), StringDecoder.decode(-143144936484295L)));
        themes.add(new ColorTheme(7, StringDecoder.decode(-143797771513287L), StringDecoder.decode(-143763411774919L), StringDecoder.decode(-143866490990023L)));
        themes.add(new ColorTheme(8, StringDecoder.decode(-143832131251655L), StringDecoder.decode(-143935210466759L), StringDecoder.decode(-143900850728391L)));
        themes.add(new ColorTheme(9, StringDecoder.decode(-144003929943495L), StringDecoder.decode(-143969570205127L), StringDecoder.decode(-143522893606343L)));
        themes.add(new ColorTheme(10, StringDecoder.decode(-143488533867975L), StringDecoder.decode(-143591613083079L), StringDecoder.decode(-143557253344711L)));
        themes.add(new ColorTheme(11, StringDecoder.decode(-143660332559815L), StringDecoder.decode(-143625972821447L), StringDecoder.decode(-143729052036551L)));
        themes.add(new ColorTheme(12, StringDecoder.decode(-143694692298183L), StringDecoder.decode(-144347527327175L), StringDecoder.decode(-144313167588807L)));
        themes.add(new ColorTheme(13, StringDecoder.decode(-144416246803911L), StringDecoder.decode(-144381887065543L), StringDecoder.decode(-144484966280647L)));
        themes.add(new ColorTheme(14, StringDecoder.decode(-144450606542279L), StringDecoder.decode(-144553685757383L), StringDecoder.decode(-144519326019015L)));
        themes.add(new ColorTheme(15, StringDecoder.decode(-144072649420231L), StringDecoder.decode(-144038289681863L), StringDecoder.decode(-144141368896967L)));
        themes.add(new ColorTheme(16, StringDecoder.decode(-144107009158599L), StringDecoder.decode(-144210088373703L), StringDecoder.decode(-144175728635335L)));
        themes.add(new ColorTheme(17, StringDecoder.decode(-144278807850439L), StringDecoder.decode(-144244448112071L), StringDecoder.decode(-144897283141063L)));
        themes.add(new ColorTheme(18, StringDecoder.decode(-144862923402695L), StringDecoder.decode(-144966002617799L), StringDecoder.decode(-144931642879431L)));
        themes.add(new ColorTheme(19, StringDecoder.decode(-145034722094535L), StringDecoder.decode(-145000362356167L), StringDecoder.decode(-145103441571271L)));
        themes.add(new ColorTheme(20, StringDecoder.decode(-145069081832903L), StringDecoder.decode(-144622405234119L), StringDecoder.decode(-144588045495751L)));
        themes.add(new ColorTheme(21, StringDecoder.decode(-144691124710855L), StringDecoder.decode(-144656764972487L), StringDecoder.decode(-144759844187591L)));
        themes.add(new ColorTheme(22, StringDecoder.decode(-144725484449223L), StringDecoder.decode(-144828563664327L), StringDecoder.decode(-144794203925959L)));
        themes.add(new ColorTheme(23, StringDecoder.decode(-145447038954951L), StringDecoder.decode(-145412679216583L), StringDecoder.decode(-145515758431687L)));
        themes.add(new ColorTheme(24, StringDecoder.decode(-145481398693319L), StringDecoder.decode(-145584477908423L), StringDecoder.decode(-145550118170055L)));
        themes.add(new ColorTheme(25, StringDecoder.decode(-145653197385159L), StringDecoder.decode(-145618837646791L), StringDecoder.decode(-145172161048007L)));
        themes.add(new ColorTheme(26, StringDecoder.decode(-145137801309639L), StringDecoder.decode(-145240880524743L), StringDecoder.decode(-145206520786375L)));
        themes.add(new ColorTheme(27, StringDecoder.decode(-145309600001479L), StringDecoder.decode(-145275240263111L), StringDecoder.decode(-145378319478215L)));
        themes.add(new ColorTheme(28, StringDecoder.decode(-145343959739847L), StringDecoder.decode(-145996794768839L), StringDecoder.decode(-145962435030471L)));
        // The last id is 29; a new theme must use 30 to keep each id equal to its index.
        themes.add(new ColorTheme(29, StringDecoder.decode(-146065514245575L), StringDecoder.decode(-146031154507207L), StringDecoder.decode(-146134233722311L)));

        return themes;
    }

}
