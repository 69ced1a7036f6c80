package app.chart;

/** An attribute of a parsed XML element. */
public class AttributeNode extends ValueKey {
    public AttributeNode(String name, String value) {
        super(2, name);
        this.value = value;
    }
}
