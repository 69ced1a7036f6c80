package app.chart;

import com.aspose.cells.Workbook;

/**
 * Record 43: a font as WorkbookLoader2.readStyle reads it: height in twips at 0, flags at 2 (0x2 italic, 0x8 strikeout),
 * weight at 4, script at 6 (1 superscript, 2 subscript), underline at 8, family at 9, character set at 10, colour at 12,
 * scheme at 20, then the name.
 */
public class TableWriter extends RecordWriter4 {
    public TableWriter() {
        this.rowIndex = 43;
    }

    public void setData(Cell2 font, Workbook workbook) throws Exception {
        String name = font.getName();
        this.data = new byte[25 + (name == null ? 0 : 2 * name.length())];
        int height = (int) Math.round(font.getSize() * 20);
        this.data[0] = (byte) height;
        this.data[1] = (byte) (height >> 8);
        this.data[2] = (byte) ((font.isItalic() ? 0x2 : 0) | (font.isStrikeout() ? 0x8 : 0));
        this.data[4] = (byte) font.getWeight();
        this.data[5] = (byte) (font.getWeight() >> 8);
        this.data[6] = (byte) font.getScript();
        this.data[8] = (byte) BitUtils.toUnderlineCode(font.getUnderline());
        this.data[9] = (byte) font.fontFamily;
        this.data[10] = (byte) font.getCharset();
        RecordWriter4.writeCellValue(this.data, 12, font.getColor(), 64, workbook);
        this.data[20] = (byte) BitUtils.toSchemeCode(font.getScheme());
        BinaryRecords.writeString(this.data, 21, name);
    }
}
