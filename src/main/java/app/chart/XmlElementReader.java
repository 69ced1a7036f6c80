package app.chart;

import java.util.ArrayList;

/**
 * A forward reader over a parsed XML document, node by node: element starts, text and element ends
 * (an element without children has no end node), with its attributes visited one at a time.
 */
public class XmlElementReader {
    public static final int ELEMENT = 1;
    public static final int TEXT = 3;
    public static final int END_ELEMENT = 15;

    private final ArrayList<ValueKey> nodes = new ArrayList<ValueKey>();
    private final ArrayList<Integer> kinds = new ArrayList<Integer>();
    private final ArrayList<Integer> ends = new ArrayList<Integer>();
    private int position;
    private int attribute = -1;

    public XmlElementReader(XmlParser document, boolean ignoreWhitespace) {
        for (Object child : document.getChildNodes()) {
            add((ValueKey) child, ignoreWhitespace);
        }
    }

    private void add(ValueKey node, boolean ignoreWhitespace) {
        if (node.nodeType == 1) {
            int start = nodes.size();
            nodes.add(node);
            kinds.add(ELEMENT);
            ends.add(start + 1);
            if (!node.children.isEmpty()) {
                for (Object child : node.children) {
                    add((ValueKey) child, ignoreWhitespace);
                }
                nodes.add(node);
                kinds.add(END_ELEMENT);
                ends.add(nodes.size());
                ends.set(start, nodes.size());
            }
        } else if (node.nodeType == 3 || node.nodeType == 4) {
            if (ignoreWhitespace && node.getInnerText().trim().isEmpty()) {
                return;
            }
            nodes.add(node);
            kinds.add(TEXT);
            ends.add(nodes.size());
        }
    }

    private boolean valid() {
        return position >= 0 && position < nodes.size();
    }

    /** Moves before the node at index, so that the next read() lands on it (seek(0) then read() starts over). */
    public void seek(int index) {
        attribute = -1;
        position = index - 1;
    }

    public int getNodeType() {
        return valid() ? kinds.get(position) : 0;
    }

    /** Moves to the next node; false at the end of the document. */
    public boolean read() {
        attribute = -1;
        if (position < nodes.size()) {
            position++;
        }
        return valid();
    }

    /** Stays on an element, text or end node (the reader keeps only those). */
    public int moveToContent() {
        attribute = -1;
        return getNodeType();
    }

    /** Moves past the current element and all its content, or to the next node. */
    public void skip() {
        attribute = -1;
        if (valid()) {
            position = kinds.get(position) == ELEMENT ? ends.get(position) : position + 1;
        }
    }

    public boolean isEmptyElement() {
        return valid() && kinds.get(position) == ELEMENT && nodes.get(position).children.isEmpty();
    }

    private ValueKey current() {
        if (!valid()) {
            return null;
        }
        ValueKey node = nodes.get(position);
        return attribute >= 0 ? (ValueKey) node.attributes.get(attribute) : node;
    }

    private static String local(String name) {
        return name == null ? null : name.substring(name.indexOf(':') + 1);
    }

    public String getLocalName() {
        ValueKey node = current();
        return node == null || node.nodeType == 3 || node.nodeType == 4 ? "" : local(node.name);
    }

    public String getValue() {
        ValueKey node = current();
        if (node == null) {
            return null;
        }
        return node.nodeType == 2 ? node.value : node.nodeType == 1 ? "" : node.getInnerText();
    }

    public boolean hasAttributes() {
        return valid() && kinds.get(position) == ELEMENT && !nodes.get(position).attributes.isEmpty();
    }

    public boolean moveToNextAttribute() {
        if (!valid() || kinds.get(position) != ELEMENT || attribute + 1 >= nodes.get(position).attributes.size()) {
            return false;
        }
        attribute++;
        return true;
    }

    public boolean moveToElement() {
        boolean wasOnAttribute = attribute >= 0;
        attribute = -1;
        return wasOnAttribute;
    }

    /** The value of the current element's attribute with this qualified or local name, or null. */
    public String getAttribute(String name) {
        if (!valid() || kinds.get(position) != ELEMENT) {
            return null;
        }
        for (Object a : nodes.get(position).attributes) {
            ValueKey attr = (ValueKey) a;
            if (name.equals(attr.name) || name.equals(local(attr.name))) {
                return attr.value;
            }
        }
        return null;
    }
}
