package app.chart.drawing;

/** A key/value entry of a resource collection; a reference entry takes its value by name. */
public class ResourceEntry {
    public String key;
    public Object value;
    public String ref;

    public ResourceEntry(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public boolean isReference() {
        return ref != null;
    }

    public String getRef() {
        return ref;
    }

    public void resolve(PdfValue item) {
        value = item;
    }

    public void write(ObjectWriter writer) {
        writer.put(key, value);
    }
}
