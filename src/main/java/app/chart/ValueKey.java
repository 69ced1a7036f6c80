package app.chart;

import java.util.ArrayList;

/**
 * A node of a parsed XML document. Node types: 1 element, 2 attribute, 3 text, 4 CDATA, 7 processing
 * instruction, 8 comment, 9 document.
 */
public class ValueKey {
    public int nodeType;
    public String name;
    public String value;
    public String text;
    public ValueKey parent;
    public ArrayList children = new ArrayList();
    public AttributeList attributes = new AttributeList();

    /** The attributes of an element, with lookup by name. */
    public static class AttributeList extends ArrayList {
        /** The attribute with this qualified name, or with this local name in the given prefix. */
        public ValueKey getNamedItem(String name, String prefix) {
            String qualified = prefix == null || prefix.isEmpty() ? name : prefix + ":" + name;
            for (Object o : this) {
                ValueKey a = (ValueKey) o;
                if (qualified.equals(a.name)) {
                    return a;
                }
            }
            return null;
        }
    }

    public ValueKey(int nodeType, String name) {
        this.nodeType = nodeType;
        this.name = name;
    }

    /** A copy of the source node (its children and attributes shared) under another node type. */
    public ValueKey(ValueKey source, int nodeType) {
        this(nodeType, source.name);
        this.value = source.value;
        this.text = source.text;
        this.children = source.children;
        this.attributes = source.attributes;
    }

    public String getName() {
        return name;
    }

    public ArrayList getChildNodes() {
        return children;
    }

    public AttributeList getAttributes() {
        return attributes;
    }

    public void addChild(ValueKey child) {
        child.parent = this;
        children.add(child);
    }

    public String getText() {
        return text;
    }

    public String getDisplayText() {
        return getInnerText();
    }

    /** The text of this node and all its descendants. */
    public String getInnerText() {
        if (nodeType == 3 || nodeType == 4) {
            return text == null ? "" : text;
        }
        if (nodeType == 2) {
            return value == null ? "" : value;
        }
        StringBuilder sb = new StringBuilder();
        for (Object child : children) {
            ValueKey node = (ValueKey) child;
            if (node.nodeType != 7 && node.nodeType != 8) {
                sb.append(node.getInnerText());
            }
        }
        return sb.toString();
    }

    /** The node as XML text; an element without children is self-closed. */
    public String getRawText() {
        switch (nodeType) {
            case 2:
                return name + "=\"" + XmlWriter.escape(value == null ? "" : value, true) + "\"";
            case 3:
                return XmlWriter.escape(text == null ? "" : text, false);
            case 4:
                return "<![CDATA[" + text + "]]>";
            case 7:
                return "<?" + name + (text == null || text.isEmpty() ? "" : " " + text) + "?>";
            case 8:
                return "<!--" + text + "-->";
            case 1: {
                StringBuilder sb = new StringBuilder("<").append(name);
                for (Object a : attributes) {
                    sb.append(' ').append(((ValueKey) a).getRawText());
                }
                if (children.isEmpty()) {
                    return sb.append("/>").toString();
                }
                sb.append('>');
                for (Object child : children) {
                    sb.append(((ValueKey) child).getRawText());
                }
                return sb.append("</").append(name).append('>').toString();
            }
            default: {
                StringBuilder sb = new StringBuilder();
                for (Object child : children) {
                    sb.append(((ValueKey) child).getRawText());
                }
                return sb.toString();
            }
        }
    }

    public void writeTo(XmlWriter writer) throws Exception {
        writer.writeRaw(getRawText());
    }
}
