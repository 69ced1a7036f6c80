package app.chart;

import java.util.ArrayList;

/** A node of an XML tree written as text: a name, child nodes and, for attribute-like nodes, a value. */
public class XmlNode {
    public String name;
    public String value;
    public ArrayList children = new ArrayList();
    public XmlNode parent;
    public String[] names;
    public String[] parts;

    public void addChild(XmlNode child) {
        child.parent = this;
        children.add(child);
    }

    public void appendChild(XmlNode child) {
        addChild(child);
    }

    /** The next child of this node's parent, or null. */
    public XmlNode nextSibling() {
        if (parent == null) {
            return null;
        }
        int i = parent.children.indexOf(this);
        return i < 0 || i + 1 >= parent.children.size() ? null : (XmlNode) parent.children.get(i + 1);
    }

    public ArrayList getAttributes() {
        return new ArrayList();
    }

    public void setNames(String[] names) {
        this.names = names;
    }

    public void setParts(String[] parts) {
        this.parts = parts;
    }

    public void write(EncodedWriter writer) throws Exception {
        writeTo(writer);
    }

    /** Appends this node's text to the writer's pending prefix. */
    public void writeTo(EncodedWriter writer) throws Exception {
        for (Object child : children) {
            ((XmlNode) child).writeTo(writer);
        }
    }

    /** Appends this node's text to output[0]. */
    public void appendTo(String[] output) {
        for (Object child : children) {
            ((XmlNode) child).appendTo(output);
        }
    }
}
