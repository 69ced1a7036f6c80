package app.chart;

import app.biff.util.io.SeekableInput;

/** An XML document loaded from a stream, edited as ValueKey nodes or as an XmlElement tree, and saved back. */
public class XmlDocument {
    private final XmlParser parser = new XmlParser();
    private XmlElement root;

    public XmlDocument() {
    }

    public void load(SeekableInput stream) throws Exception {
        parser.load(stream);
        root = null;
    }

    public ValueKey getDocumentElement() {
        return parser.getDocumentElement();
    }

    /** The document element as an XmlElement tree; later saves write that tree. */
    public XmlElement getRoot() {
        if (root == null && getDocumentElement() != null) {
            root = toElement(getDocumentElement());
        }
        return root;
    }

    private static XmlElement toElement(ValueKey node) {
        StringBuilder text = new StringBuilder();
        for (Object c : node.children) {
            ValueKey child = (ValueKey) c;
            if (child.nodeType == 3 || child.nodeType == 4) {
                text.append(XmlWriter.escape(child.getInnerText(), false));
            }
        }
        XmlElement element = new XmlElement(node.name, text.toString());
        for (Object a : node.attributes) {
            ValueKey attribute = (ValueKey) a;
            element.attributes.add(new XmlAttribute(attribute.name, XmlWriter.escape(attribute.value, true)));
        }
        for (Object c : node.children) {
            ValueKey child = (ValueKey) c;
            if (child.nodeType == 1) {
                element.addChild(toElement(child));
            }
        }
        return element;
    }

    /** Writes the document as UTF-8, with an XML declaration (standalone when asked). */
    public void save(SeekableInput stream, boolean standalone) throws Exception {
        String[] text = {"<?xml version=\"1.0\" encoding=\"UTF-8\"" + (standalone ? " standalone=\"yes\"" : "") + "?>"};
        if (root != null) {
            root.appendTo(text);
        } else if (getDocumentElement() != null) {
            text[0] += getDocumentElement().getRawText();
        }
        byte[] bytes = ByteEncoder.xmlEncoding().encode(text[0]);
        stream.write(bytes, 0, bytes.length);
        stream.flush();
    }
}
