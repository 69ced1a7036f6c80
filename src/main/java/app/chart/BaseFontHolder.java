/*
 * Gives a record a font that is built only when first asked for: getFont calls createDefaultFont
 * while font is null, and toBytes serializes the record through DataRecordWriter.
 */
package app.chart;

public abstract class BaseFontHolder extends BitFlagRecord {
    public Cell2 font;

    public BaseFontHolder(SheetShape sheet) {
        super(sheet);
    }

    public void createDefaultFont() {
        // When owner is null, the default font is created with no workbook as well as no owner.
        Workbook4 book = (owner == null) ? null : owner.getWorkbook();
        font = new Cell2(book, owner, false);
        font.fontName = "MS Sans Serif";
        font.charSet = 1;
        font.fontFamily = 1;
    }

    public byte[] toBytes() throws Exception {
        return new DataRecordWriter(this).toBytes();
    }

    public Cell2 getFont() {
        if (font == null) {
            createDefaultFont();
        }
        return font;
    }
}
