package app.chart.drawing;

/**
 * Writes PDF objects as text: "n 0 obj ... endobj" around each object, "<< >>" dictionaries and
 * key/value entries, one a line.
 */
public class ObjectWriter {
    public StringBuilder output = new StringBuilder();

    public void begin(ResourceObject object) {
        output.append(object.number).append(" 0 obj\n");
    }

    public void end() {
        output.append("endobj\n");
    }

    public void beginDictionary() {
        output.append("<<\n");
    }

    public void endDictionary() {
        output.append(">>\n");
    }

    public void writeName(String name) {
        output.append(name).append('\n');
    }

    public void put(String key, Object value) {
        output.append(key).append(' ').append(value).append('\n');
    }

    public String toString() {
        return output.toString();
    }
}
