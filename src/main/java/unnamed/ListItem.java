package unnamed;

/**
 * One entry of a ListBox: the value handed on when it is chosen and the caption shown.
 */
public final class ListItem
{
    public String value;
    public String caption;

    public ListItem(String value, String caption)
    {
        this.value = value;
        this.caption = caption;
    }
}
