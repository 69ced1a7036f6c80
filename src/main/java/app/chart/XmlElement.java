package app.chart;

import java.util.ArrayList;

/**
 * Xml node element
 */
public class XmlElement extends XmlNode {

    // Collection of attributes
    public ArrayList attributes = new ArrayList();
    // Element content
    public String content;

    /**
     * Constructor for xmlnode with content
     * @param name nodename
     * @param content content
     */
    public XmlElement(String name, String content) {
        this.name = name;
        // Null content is stored as an empty string, so content is never null.
        if (content == null || content.length() == 0) {
            this.content = "";
        } else {
            this.content = content;
        }
    }

    @Override
    public void writeTo(EncodedWriter streamWriter) throws Exception {
        streamWriter.prefix += "<" + this.name;
        // Attributes are written
        for (XmlAttribute attribute : (ArrayList<XmlAttribute>)attributes) {
            streamWriter.prefix += " " + attribute.name + "=\"" + attribute.value + "\"";
        }
        streamWriter.prefix += ">";
        // Child nodes are written
        for (Object node : children) {
            ((XmlNode) node).writeTo(streamWriter);
        }
        // Content comes after all child elements, and the tag is never self-closed.
        streamWriter.prefix += content + "</" + this.name + ">";
    }

    @Override
    public void appendTo(String[] output) {
        // output is a one-element holder grown in place; if output[0] starts null, the text begins
        // with "null".
        output[0] += "<" + this.name;
        // Attributes are written
        for (XmlAttribute attribute : (ArrayList<XmlAttribute>)attributes) {
            output[0] += " " + attribute.name + "=\"" + attribute.value + "\"";
        }
        output[0] += ">";
        // Child nodes are written
        for (Object node : children) {
            ((XmlNode) node).appendTo(output);
        }
        output[0] += content + "</" + this.name + ">";
    }
}
