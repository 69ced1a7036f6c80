package app.chart;

/** A field value of a connection's parameter list: an integer, a string, or missing. */
public class Item {
    public Object value;
    public boolean flagSet;
    public boolean empty;

    public void copyFrom(Item other) {
        this.value = other.value;
        this.flagSet = other.flagSet;
        this.empty = other.empty;
    }
}
