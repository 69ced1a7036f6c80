package app.chart;

/** One icon of an icon set: the set's type (division) and the icon's index in it. */
public class IconEntry {
    private int value;
    private int index;

    public IconEntry() {
    }

    public IconEntry(int value, int index) {
        this.value = value;
        this.index = index;
    }

    /** The icon set the icon is taken from. */
    public void setIconSetType(int value) {
        this.value = value;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getValue() {
        return value;
    }

    public int getIndex() {
        return index;
    }

    public void copyFrom(IconEntry other) {
        this.value = other.value;
        this.index = other.index;
    }
}
