package app.chart;

/** A name and value of an element of an XmlNode tree. */
public class XmlAttribute {
    public String name;
    public String value;

    public XmlAttribute(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
