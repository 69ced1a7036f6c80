/*
 * A sheet shape that carries a byte payload with a relationship type and a content type. It also
 * stores an index in attribute 16644 that points one-based into the workbook's names list.
 * createChild builds a text object that takes over that index, the parent and the format. copyFrom
 * re-resolves the index by name unless ids or names are kept.
 */
package app.chart;

public class CustomXmlPart extends SheetShape {
    public byte[] data;
    public String relationshipType = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXml";
    public String contentType = "application/inkml+xml";

    public CustomXmlPart(ShapeCollection shapeCollection) {
        super(shapeCollection, 34, shapeCollection);
        setShapeOrder(201);
    }

    public TextObject createChild() {
        // The stored index is one-based, so a stored 0 gives -1 and no child is made.
        int customXmlIndex = getCustomXmlIndex() - 1;
        if (customXmlIndex >= 0) {
            TextObject textObject = new TextObject(this.shapes);
            textObject.applyDefaultStyle(getCustomXmlIndex());
            textObject.parent = this.parent;
            textObject.getSheetData().copyFrom(getSheetData().getFormat());
            return textObject;
        }
        return null;
    }

    public void copyFrom(CustomXmlPart customXmlPart, CopyOptions copyOptions) throws Exception {
        super.copyFrom((SheetShape) customXmlPart, copyOptions);
        // The payload array is shared with the source, not duplicated.
        this.data = customXmlPart.data;
        this.relationshipType = customXmlPart.relationshipType;
        this.contentType = customXmlPart.contentType;
        if (!copyOptions.isKeepIds() && !copyOptions.isKeepNames()) {
            int customXmlIndex = customXmlPart.getCustomXmlIndex() - 1;
            if (customXmlIndex >= 0) {
                // Reads the source name at its zero-based position, finds the same name text in
                // this workbook's names, and stores that position plus one.
                applyDefaultStyle(getWorkbook().getNames().indexOf(customXmlPart.getWorkbook().getNames().getList().get(customXmlIndex).getName(), null) + 1);
            }
        }
    }

    public void applyDefaultStyle(int i) {
        getSheetData().getAttributes().setAttribute(16644, 0, Integer.valueOf(i));
    }

    public int getCustomXmlIndex() {
        return getSheetData().getAttributes().getAttribute(16644, 0);
    }
}
