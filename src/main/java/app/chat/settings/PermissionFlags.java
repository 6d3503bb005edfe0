/*
 * Parses a string of at least fifteen single-character switches into fifteen named boolean
 * permissions and an ordered list holding the same values. Each position is tested once for its
 * named field and again in the loop, with the same rule both times, so the two views agree.
 */
package app.chat.settings;

import java.util.ArrayList;

public final class PermissionFlags
{
    /**
     * Holds the fifteen parsed values in string order, so index 0 matches canRead, 3 matches
     * canAdmin and 14 matches canVote.
     */
    public ArrayList<Boolean> flags;
    public boolean canAdmin,
                   canBan,
                   canDelete,
                   canEdit,
                   canExport,
                   canImport,
                   canInvite,
                   canKick,
                   canLock,
                   canMute,
                   canPin,
                   canRead,
                   canShare,
                   canVote,
                   canWrite;

    // each of the first 15 characters sets a flag unless it is '0' or ' '
    public PermissionFlags (String values)
    {
        this.flags = new ArrayList<Boolean>();
        // A string shorter than fifteen characters makes charAt throw an exception, so the
        // constructor never completes; characters past the fifteenth are ignored. Any character
        // other than '0' or a space counts as true, so "1 0x..." gives canRead true, canWrite
        // false, canDelete false and canAdmin true.
        this.canRead = values.charAt(0) != '0' && values.charAt(0) != ' ';
        this.canWrite = values.charAt(1) != '0' && values.charAt(1) != ' ';
        this.canDelete = values.charAt(2) != '0' && values.charAt(2) != ' ';
        this.canAdmin = values.charAt(3) != '0' && values.charAt(3) != ' ';
        this.canInvite = values.charAt(4) != '0' && values.charAt(4) != ' ';
        this.canKick = values.charAt(5) != '0' && values.charAt(5) != ' ';
        this.canBan = values.charAt(6) != '0' && values.charAt(6) != ' ';
        this.canMute = values.charAt(7) != '0' && values.charAt(7) != ' ';
        this.canPin = values.charAt(8) != '0' && values.charAt(8) != ' ';
        this.canEdit = values.charAt(9) != '0' && values.charAt(9) != ' ';
        this.canShare = values.charAt(10) != '0' && values.charAt(10) != ' ';
        this.canExport = values.charAt(11) != '0' && values.charAt(11) != ' ';
        this.canImport = values.charAt(12) != '0' && values.charAt(12) != ' ';
        this.canLock = values.charAt(13) != '0' && values.charAt(13) != ' ';
        this.canVote = values.charAt(14) != '0' && values.charAt(14) != ' ';

        // Fills the list from the same fifteen positions in order; the named fields above are not
        // read here.
        for (int i = 0; i < 15; i++)
        {
            this.flags.add(values.charAt(i) != '0' && values.charAt(i) != ' ');
        }
    }

}
