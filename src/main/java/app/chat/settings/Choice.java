package app.chat.settings;

public final class Choice
{
    public int type;
    public String label;

    /**
     * Two Choices are equal only when both type and label match. Comparing against any other type
     * returns false.
     */
    @Override
    public final boolean equals (Object other)
    {
        if (other instanceof Choice)
        {
            Choice option = (Choice) other;

            if (option.label.equals(this.label) && (option.type == this.type))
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

    public Choice (int type, String label)
    {
        this.type = type;
        this.label = label;
    }

    /**
     * Returns just the label, so anything that prints a Choice shows its text and not its type.
     */
    @Override
    public final String toString ()
    {
        return label;
    }

}
