/*
 * Wraps another ValueKey, passing 3 to the base constructor. Its text field is returned unchanged
 * by both getText and getDisplayText and is written to XML as a plain string.
 */
package app.chart;

public class StringToken extends ValueKey {
    public StringToken(ValueKey source) {
        super(source, 3);
    }

    @Override
    public String getText() {
        return this.text;
    }

    @Override
    public void writeTo(XmlWriter writer) throws Exception {
        writer.writeString(this.text);
    }

    @Override
    public String getDisplayText() {
        return this.text;
    }
}
