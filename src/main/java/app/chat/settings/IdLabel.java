/*
 * Pairs a numeric id with a display label in two public fields.
 */
package app.chat.settings;

public final class IdLabel
{
    public int id;
    public String label;

    public IdLabel (int id, String label)
    {
        this.id = id;
        this.label = label;
    }

}
