/*
 * Reads a whole stream with the platform DOM parser and copies the result into ValueKey nodes,
 * held as children of this object, which acts as the document node with type 9. Elements become
 * type 1 with AttributeNode entries and converted children; text becomes 3, CDATA 4, comments 8
 * and processing instructions 7. Other DOM nodes, such as a doctype, are dropped.
 * getDocumentElement then finds the root among the kept children.
 */
package app.chart;

import app.biff.util.io.SeekableInput;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;

/** Parses an XML stream into a tree of ValueKey nodes; the parser itself is the document node. */
public class XmlParser extends ValueKey {
    public XmlParser() {
        super(9, "#document");
    }

    public void load(SeekableInput stream) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Names keep any prefix as written, such as c:chart; the readers in this package cut at
        // the colon themselves.
        factory.setNamespaceAware(false);
        javax.xml.parsers.DocumentBuilder builder = factory.newDocumentBuilder();
        // External entities and DTDs read as empty, so a part reaches no file or host.
        builder.setEntityResolver((publicId, systemId) -> new org.xml.sax.InputSource(new java.io.StringReader("")));
        org.w3c.dom.Document document = builder.parse(stream.getStream());
        // Clearing first lets a second load replace the tree rather than add to it.
        children.clear();
        for (Node n = document.getFirstChild(); n != null; n = n.getNextSibling()) {
            ValueKey node = convert(n);
            // convert gives null for node types that are not kept, so they leave no gap among the
            // children.
            if (node != null) {
                addChild(node);
            }
        }
    }

    private static ValueKey convert(Node n) {
        switch (n.getNodeType()) {
            case Node.ELEMENT_NODE: {
                ValueKey element = new ValueKey(1, n.getNodeName());
                NamedNodeMap map = n.getAttributes();
                for (int i = 0; i < map.getLength(); i++) {
                    Attr a = (Attr) map.item(i);
                    AttributeNode attribute = new AttributeNode(a.getName(), a.getValue());
                    // Each attribute points back to its element as parent.
                    attribute.parent = element;
                    element.attributes.add(attribute);
                }
                for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
                    ValueKey child = convert(c);
                    if (child != null) {
                        element.addChild(child);
                    }
                }
                return element;
            }
            case Node.TEXT_NODE:
            case Node.CDATA_SECTION_NODE:
            case Node.COMMENT_NODE: {
                // CDATA gets 4 because only text and comment nodes are tested here.
                int type = n.getNodeType() == Node.TEXT_NODE ? 3 : n.getNodeType() == Node.COMMENT_NODE ? 8 : 4;
                ValueKey text = new ValueKey(type, n.getNodeName());
                text.text = n.getNodeValue();
                return text;
            }
            case Node.PROCESSING_INSTRUCTION_NODE: {
                ValueKey pi = new ValueKey(7, n.getNodeName());
                pi.text = n.getNodeValue();
                return pi;
            }
            default:
                return null;
        }
    }

    /** The first element child: the document element. */
    public ValueKey getDocumentElement() {
        // Comments and processing instructions before the root are passed over.
        for (Object child : children) {
            if (((ValueKey) child).nodeType == 1) {
                return (ValueKey) child;
            }
        }
        return null;
    }
}
