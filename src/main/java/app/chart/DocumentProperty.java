package app.chart;

/** One document property: its name and value. */
public class DocumentProperty {
    public String name;
    public Object value;

    public DocumentProperty(String name) {
        this.name = name;
    }

    /** The property's value. */
    public Object getValue() {
        return value;
    }
}
