package app.chart;

import app.biff.util.io.SeekableInput;

import java.util.ArrayList;

/**
 * A forward reader over an XML stream, node by node. The reader stands on the last node it read:
 * read moves to the next one, skipElement to the end of the current element. Node types: 1 an
 * element start, 3 text, 15 an element end (an element without children has none), 4 the end of
 * the document, 0 before the first read.
 */
public class XmlReader {
    public static final int NONE = 0;
    public static final int ELEMENT = 1;
    public static final int TEXT = 3;
    public static final int END_OF_DOCUMENT = 4;
    public static final int END_ELEMENT = 15;

    private final ArrayList<ValueKey> nodes = new ArrayList<ValueKey>();
    private final ArrayList<Integer> kinds = new ArrayList<Integer>();
    /** For an element start, the index of its last node (its end, or itself when empty). */
    private final ArrayList<Integer> lasts = new ArrayList<Integer>();
    private int position = -1;

    public XmlReader(SeekableInput stream) throws Exception {
        XmlParser document = new XmlParser();
        document.load(stream);
        for (Object child : document.getChildNodes()) {
            add((ValueKey) child);
        }
    }

    private void add(ValueKey node) {
        if (node.nodeType == 1) {
            int start = nodes.size();
            nodes.add(node);
            kinds.add(ELEMENT);
            lasts.add(start);
            if (!node.children.isEmpty()) {
                for (Object child : node.children) {
                    add((ValueKey) child);
                }
                nodes.add(node);
                kinds.add(END_ELEMENT);
                lasts.add(nodes.size() - 1);
                lasts.set(start, nodes.size() - 1);
            }
        } else if ((node.nodeType == 3 || node.nodeType == 4) && !node.getInnerText().trim().isEmpty()) {
            nodes.add(node);
            kinds.add(TEXT);
            lasts.add(nodes.size() - 1);
        }
    }

    /** Moves to the next node; false at the end of the document. */
    public boolean read() {
        if (position < nodes.size()) {
            position++;
        }
        return position < nodes.size();
    }

    public int getNodeType() {
        if (position < 0) {
            return NONE;
        }
        return position < nodes.size() ? kinds.get(position) : END_OF_DOCUMENT;
    }

    /** The local name of the element the reader stands on (its start or end), or "" on other nodes. */
    public String getName() {
        int type = getNodeType();
        if (type != ELEMENT && type != END_ELEMENT) {
            return "";
        }
        String name = nodes.get(position).name;
        return name.substring(name.indexOf(':') + 1);
    }

    public boolean isEmptyElement() {
        return getNodeType() == ELEMENT && nodes.get(position).children.isEmpty();
    }

    /** Starts on the content of the element start the reader stands on; its children follow with read. */
    public void enterElement() {
        if (getNodeType() != ELEMENT) {
            throw new IllegalStateException("Not on an element start: " + getNodeType());
        }
    }

    /** On an element start, moves to the element's end, past all its content; on other nodes, stays. */
    public void skipElement() {
        if (getNodeType() == ELEMENT) {
            position = lasts.get(position);
        }
    }

    /** The value of the current element's attribute with this qualified or local name, or defaultValue. */
    public String getAttribute(String name, String defaultValue) {
        if (getNodeType() != ELEMENT) {
            return defaultValue;
        }
        for (Object a : nodes.get(position).attributes) {
            ValueKey attribute = (ValueKey) a;
            String local = attribute.name.substring(attribute.name.indexOf(':') + 1);
            if (name.equals(attribute.name) || name.equals(local)) {
                return attribute.value;
            }
        }
        return defaultValue;
    }
}
