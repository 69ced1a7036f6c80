/*
 * Builds one self-closing tag from the name and each XmlAttribute's name and value as stored, and
 * adds it to an EncodedWriter's pending prefix or to output[0], so both write paths give the same
 * text.
 */
package app.chart;

import java.util.ArrayList;

/** An element with attributes only, written self-closed. */
public class XmlEmptyElement extends XmlNode {
    public ArrayList attributes = new ArrayList();

    public XmlEmptyElement(String name) {
        this.name = name;
    }

    private String text() {
        StringBuilder sb = new StringBuilder("<").append(name);
        for (Object a : attributes) {
            XmlAttribute attribute = (XmlAttribute) a;
            sb.append(' ').append(attribute.name).append("=\"").append(attribute.value).append('"');
        }
        // With name a and no attributes, this gives <a/>.
        return sb.append("/>").toString();
    }

    @Override
    public void writeTo(EncodedWriter writer) throws Exception {
        writer.prefix += text();
    }

    @Override
    public void appendTo(String[] output) {
        output[0] += text();
    }
}
