package app.chat.settings;

public final class Choice
{
    public int id;
    public String label;

    /**
     * Two Choices are equal only when both id and label match. Comparing against any other type
     * returns false.
     */
    @Override
    public final boolean equals (Object other)
    {
        if (other instanceof Choice)
        {
            Choice option = (Choice) other;

            if (option.label.equals(this.label) && (option.id == this.id))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    public Choice (int id, String label)
    {
        this.id = id;
        this.label = label;
    }

    /**
     * Returns just the label, so anything that prints a Choice shows its text and not its id.
     */
    @Override
    public final String toString ()
    {
        return label;
    }

}
