package app.chart;

/**
 * An item of a filter's item list: its index in the source values, whether it is selected (visible),
 * whether it has data (enabled), and whether it is hidden.
 */
public class ListItem2 {
    public ItemCollection owner;
    public int index;
    public boolean enabled = true;
    public boolean visible = true;
    public boolean hidden;
    public Object key;

    public ListItem2(ItemCollection owner) {
        this.owner = owner;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSelected() {
        return visible;
    }

    public Object getKey() {
        return key;
    }

    /** The item's text: its key as shown. */
    public String getContent() {
        return key == null ? "" : key.toString();
    }
}
