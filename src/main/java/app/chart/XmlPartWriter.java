/*
 * Loads an XML part from a zip archive into a tree of XmlNode objects, lets callers add nodes
 * under a slash-separated path, and writes the tree back out as a zip entry. addPart and
 * insertPart search from children.get(0), which renderPart sets to the declaration node holding
 * the parsed tree.
 */
package app.chart;

import app.chart.base.util.ArrayUtil;
import app.biff.util.IdentifierCheck;
import app.util.collections.ListUtils;
import app.biff.util.io.SeekableInput;
import archive.zip.ZipArchive;
import archive.zip.ZipEntryInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class XmlPartWriter extends XmlNode {
    public XmlPartWriter(String name) {
        this.name = name;
    }

    /**
     * path holds the segments in reverse, so its last item is the next name to match; "a/b"
     * arrives as [b, a]. A match removes that item and recurses into the child. The search mutates
     * the list, stops at the first child whose name matches without backtracking, and returns null
     * when no child matches.
     */
    public XmlNode findChild(XmlNode node, ArrayList path) {
        Iterator it = node.children.iterator();
        while (it.hasNext()) {
            XmlNode child = (XmlNode) it.next();
            if (IdentifierCheck.areEqual(child.name, (String) path.get(path.size() - 1))) {
                if (path.size() >= 2) {
                    path.remove(path.size() - 1);
                    return findChild(child, path);
                }
                return child;
            }
        }
        return null;
    }

    /**
     * Walks the parser nodes recursively. Type 1 nodes become elements that carry their
     * attributes. Type 6 or 7 nodes set their raw text on the current node, which is cast to
     * XmlText, and then recurse with that same node. All other types are skipped together with
     * their subtrees.
     */
    public void parseChildren(ValueKey textNode, XmlNode node) throws Exception {
        Iterator it = textNode.getChildNodes().iterator();
        while (it.hasNext()) {
            ValueKey childNode = (ValueKey) it.next();
            XmlNode child;
            int nodeType = childNode.nodeType;
            if (nodeType == 1) {
                // Raw text ending in "/>" becomes an empty element carrying only attributes.
                // Otherwise its own text nodes are kept too; child elements carry their own.
                if (childNode.getRawText().endsWith("/>")) {
                    XmlEmptyElement xmlEmptyElement = new XmlEmptyElement(childNode.getName());
                    Iterator attributeIterator = childNode.getAttributes().iterator();
                    while (attributeIterator.hasNext()) {
                        AttributeNode attributeNode = (AttributeNode) attributeIterator.next();
                        ListUtils.addAndIndex(xmlEmptyElement.attributes, new XmlAttribute(attributeNode.getName(), attributeNode.value));
                    }
                    child = xmlEmptyElement;
                } else {
                    // Text is gathered only from direct child nodes of types 3 and 4, joined in
                    // order.
                    StringBuilder ownText = new StringBuilder();
                    for (Object grandChild : childNode.getChildNodes()) {
                        ValueKey grandChildNode = (ValueKey) grandChild;
                        if (grandChildNode.nodeType == 3 || grandChildNode.nodeType == 4) {
                            ownText.append(grandChildNode.getInnerText());
                        }
                    }
                    XmlElement xmlElement = new XmlElement(childNode.getName(), ownText.toString());
                    Iterator attributeIterator = childNode.getAttributes().iterator();
                    while (attributeIterator.hasNext()) {
                        AttributeNode attributeNode = (AttributeNode) attributeIterator.next();
                        ListUtils.addAndIndex(xmlElement.attributes, new XmlAttribute(attributeNode.getName(), attributeNode.value));
                    }
                    child = xmlElement;
                }
                node.addChild(child);
            } else if (nodeType == 6 || nodeType == 7) {
                XmlText xmlText = (XmlText) node;
                xmlText.content = childNode.getRawText();
                child = xmlText;
            } else {
                continue;
            }
            // Recursion runs for every kept node, so elements built from empty tags also have
            // their parser children walked.
            parseChildren(childNode, child);
        }
    }

    @Override
    public void write(EncodedWriter encodedWriter) throws Exception {
        KeyedWrapper wrapper = (KeyedWrapper) encodedWriter;
        ZipEntryInfo entry = wrapper.source.findEntry(this.name);
        entry.setExtraInfo(CalendarDate.now());
        wrapper.source.openEntry(entry);
        encodedWriter.prefix = "";
        Iterator it = this.children.iterator();
        while (it.hasNext()) {
            ((XmlNode) it.next()).write(encodedWriter);
        }
        encodedWriter.writeString(encodedWriter.prefix);
    }

    /**
     * Does nothing when the archive has no entry with that name, and the input is closed even if
     * parsing throws. The declaration node is added to this writer's children before the part's
     * tree is parsed into it.
     */
    public void renderPart(ZipArchive zipArchive, String partName) throws Exception {
        XmlParser parser = new XmlParser();
        ZipEntryInfo entry = zipArchive.findEntry(partName);
        if (entry == null) {
            return;
        }
        XmlText xmlText = new XmlText();
        SeekableInput input = zipArchive.openEntry(entry);
        try {
            parser.load(input);
            xmlText.content = "<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\"?>";
            addChild(xmlText);
            parseChildren(parser, xmlText);
        } finally {
            input.close();
        }
    }

    @Override // app.chart.XmlNode
    public void setParts(String[] parts) {
    }

    /**
     * "a/b" is split, reversed and stripped of empty pieces to give [b, a], so leading, trailing
     * or doubled slashes are ignored. The node is appended to the matching element, and it is not
     * added anywhere when no element matches.
     */
    public void addPart(String path, XmlNode node) {
        String[] parts = IdentifierCheck.split(path, '/');
        ArrayList segments = new ArrayList();
        ArrayUtil.reverse(parts);
        for (String part : parts) {
            if (part.length() != 0) {
                ListUtils.addAndIndex(segments, part);
            }
        }
        XmlNode target = findChild((XmlText) this.children.get(0), segments);
        if (target != null) {
            target.addChild(node);
        }
    }

    public void insertPart(String path, XmlNode node) {
        String[] parts = IdentifierCheck.split(path, '/');
        ArrayList segments = new ArrayList();
        ArrayUtil.reverse(parts);
        for (String part : parts) {
            if (part.length() != 0) {
                ListUtils.addAndIndex(segments, part);
            }
        }
        // Uses the same lookup as addPart. Before appending, each attribute named exactly Id on an
        // element gets the target's child count plus one appended to it, so "rId" under a target
        // with 2 children becomes "rId3". Other node types are added unchanged.
        XmlNode target = findChild((XmlText) this.children.get(0), segments);
        if (target != null) {
            if (node instanceof XmlEmptyElement) {
                Iterator it = ((XmlEmptyElement) node).attributes.iterator();
                while (it.hasNext()) {
                    XmlAttribute xmlAttribute = (XmlAttribute) it.next();
                    if ("Id".equals(xmlAttribute.name)) {
                        xmlAttribute.value = xmlAttribute.value + (target.children.size() + 1);
                    }
                }
            } else if (node instanceof XmlElement) {
                Iterator it = ((XmlElement) node).attributes.iterator();
                while (it.hasNext()) {
                    XmlAttribute xmlAttribute = (XmlAttribute) it.next();
                    if ("Id".equals(xmlAttribute.name)) {
                        xmlAttribute.value = xmlAttribute.value + (target.children.size() + 1);
                    }
                }
            }
            target.addChild(node);
        }
    }
}
