/*
 * Rewrites a diagram-data XML part. transform loads the bytes into document and runs
 * normalizeRoot, which adds an r namespace if needed and passes each top-level ptLst element to
 * collectPoints. collectPoints queues the model's non-null DiagramNodes, and processPoint claims
 * one per pt element by modelId. processPoint then rebuilds the point's children, regenerates its
 * text and appends a fresh extLst. The helpers serialize through an XmlWriter into a ByteStream
 * and reparse the bytes with parser into nodes that are grafted into the document.
 */
package app.chart;

import app.chart.common.text.lookup.ExtensionLookup;
import app.biff.util.IdentifierCheck;
import app.biff.util.io.ByteStream;
import java.util.ArrayList;

public class SmartArtDataWriter {

    /**
     * processPoint switches on the position in this list. Position 3 (t) is dropped, 4 (extLst) is
     * reused, and 5 (prSet) is remembered and kept. Any other result, including 1 and 2, keeps the
     * child. normalizeRoot acts only on position 0 (ptLst).
     */
    public static final ExtensionLookup SKIPPED_TAGS = new ExtensionLookup("ptLst", "bg", "whole", "t", "extLst", "prSet");

    public DiagramData dataModel = null;

    public ThemeRefs theme = null;

    public XmlDocument document = null;

    public Relationships relations = null;

    public ArrayList pointNodes = null;

    public ValueProvider2 parser;

    public SmartArtDataWriter(DiagramData dataModel, ThemeRefs theme, Relationships relations) {
        this.parser = new DefaultValueProvider();
        this.dataModel = dataModel;
        this.theme = theme;
        this.relations = relations;
    }

    /**
     * Reuses an existing element after clearing its children, or creates a new one under parent
     * with the given prefix and name. processPoint appends the result itself once it is filled.
     */
    public final XmlElement obtainElement(XmlElement existing, XmlElement parent, String namespace, String name) {
        if (existing != null) {
            existing.removeChildren();
            return existing;
        } else {
            XmlElement created = new XmlElement(parent);
            created.prefix = namespace;
            created.name = name;
            return created;
        }
    }

    public final XmlElement readDiagram(DiagramNode node) throws Exception {
        ByteStream stream = new ByteStream();
        try {
            XmlWriter writer = new XmlWriter(stream, ByteEncoder.xmlEncoding());
            TextBodyWriter textWriter = new TextBodyWriter(writer, node.shape, "a", this.relations);
            textWriter.write("dgm:t");
            writer.finish();
            // Rewinds so XmlReader parses from the first byte that was written.
            stream.seek(0L, 0);
            return (XmlElement) new XmlReader(stream).read(this.parser, false);
        } finally {
            stream.close();
        }
    }

    /**
     * Removes the matched node from the list, so each model node is claimed by at most one pt. A
     * null modelId returns null without scanning.
     */
    public final DiagramNode takePointById(ArrayList nodes, String modelId) {
        if (modelId == null) {
            return null;
        }

        for (int i = 0; i < nodes.size(); ++i) {
            DiagramNode n = (DiagramNode) nodes.get(i);
            if (IdentifierCheck.equal(n.shape.label, modelId)) {
                nodes.remove(i);
                return n;
            }
        }
        return null;
    }

    public final void normalizeRoot(XmlElement root) throws Exception {
        // The xmlns:r declaration is taken from the theme and added only when the root has none.
        if (root.getAttributes().get("r", "xmlns") == null) {
            root.getAttributes().set("xmlns:r", this.theme.relNamespace.getUri());
        }
        XmlNode iter = root.firstChild();
        while (iter != null) {
            if (SKIPPED_TAGS.indexOf(iter.name) == 0) {
                collectPoints((XmlElement) iter);
            }
            iter = iter.nextSibling();
        }
    }

    public final void appendExtension(XmlNode parent, DiagramNode node) throws Exception {
        ShapeElementWriter shapeWriter = new DiagramExtensionWriter(node);
        ByteStream stream = new ByteStream();
        try {
            XmlWriter writer = new XmlWriter(stream, ByteEncoder.xmlEncoding());
            writer.startElement("a:ext");
            writer.writeAttribute("uri", "{E40237B7-FDA0-4F09-8148-C483321AD2D9}");
            shapeWriter.write(writer, "http://schemas.microsoft.com/office/drawing/2010/diagram");
            writer.endElement();
            writer.finish();
            stream.seek(0L, 0);
            parent.appendChild(new XmlReader(stream).read(this.parser, false));
        } finally {
            stream.close();
        }
    }

    public byte[] transform(byte[] input) throws Exception {
        ByteStream in = new ByteStream(input);
        try {
            // document must be set before normalizeRoot, because processPoint looks up presAssocID
            // targets from its root.
            this.document = XmlLoader.load(in, null, true);
            normalizeRoot(this.document.getRoot());
            ByteStream out = new ByteStream();
            this.document.save(out, true);
            out.flush();
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public final void collectPoints(XmlElement root) throws Exception {
        // pointNodes is rebuilt on each call, so every ptLst starts with the full set of non-null
        // model nodes.
        this.pointNodes = new ArrayList();
        for (int i = 0; i < this.dataModel.nodes.length; ++i) {
            if (this.dataModel.nodes[i] != null) {
                this.pointNodes.add(this.dataModel.nodes[i]);
            }
        }

        XmlNode iter = root.firstChild();
        while (iter != null) {
            if ("pt".equals(iter.name)) {
                processPoint((XmlElement) iter);
            }
            iter = iter.nextSibling();
        }
    }

    public final void processPoint(XmlElement point) throws Exception {
        XmlNode modelIdAttr = point.getAttributes().get("modelId", null);
        DiagramNode node = takePointById(this.pointNodes, modelIdAttr == null ? null : modelIdAttr.value);
        if (node == null) {
            return;
        }

        XmlNode propertiesSet = point.getChildren().get(null, "prSet");
        String replacementId = null;
        if (propertiesSet != null) {
            replacementId = ((XmlElement) propertiesSet).getAttributeValue("presAssocID");
        }

        // When prSet names a presAssocID, the rest of the work targets the element with that id,
        // while the node claimed above stays the one used.
        if (replacementId != null) {
            point = ElementFinder.findById(this.document.getRoot(), replacementId);
        }

        ArrayList preserved = new ArrayList();
        XmlElement extensionList = null;
        XmlNode child = point.firstChild();
        while (child != null) {
            switch(SKIPPED_TAGS.indexOf(child.name)) {
                // A t child is left out of preserved, so readDiagram's output takes the place of
                // the old text.
                case 3:
                    XmlElement skipped = (XmlElement) child;
                    break;
                case 4:
                    extensionList = (XmlElement) child;
                    break;
                // There is no break, so prSet is both remembered for the placeholder step and
                // kept.
                case 5:
                    propertiesSet = child;
                default:
                    preserved.add(child);
            }
            child = child.nextSibling();
        }

        // Detaching and re-adding the kept children orders the point as kept children, then the
        // new text, then the extLst.
        point.removeChildren();
        for (int i = 0; i < preserved.size(); ++i) {
            point.appendChild((XmlNode) preserved.get(i));
        }

        SheetShape shape = node.shape;
        // Text is regenerated only for shapes that ShapeElementWriter does not skip and that have
        // a text model. Non-empty text also removes phldr from prSet.
        if (!ShapeElementWriter.shouldSkip(shape) && shape.textModel != null) {
            point.appendChild(readDiagram(node));
            if (propertiesSet != null && !IdentifierCheck.isEmpty(shape.getTextContent())) {
                propertiesSet.getAttributes().remove((String) null, "phldr");
            }
        }

        // A reused extLst is emptied first, so any extensions it held before are dropped.
        XmlElement extension = this.obtainElement(extensionList, point, "dgm", "extLst");
        appendExtension(extension, node);
        point.appendChild(extension);
    }
}
