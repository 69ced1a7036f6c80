package app.chart;

import com.aspose.cells.Workbook;

/**
 * Record 46: a border as WorkbookLoader2.readBorder reads it: the diagonal flags at byte 0 (0x1 first, 0x2 second), then
 * left, right, top, bottom and diagonal edges of 10 bytes each (line style, a spare byte, the colour).
 */
public class CommentWriter extends RecordWriter4 {
    public Workbook workbook;

    public CommentWriter(Workbook workbook) {
        this.rowIndex = 46;
        this.workbook = workbook;
    }

    public void setData(CellBorders borders) {
        this.data = new byte[51];
        this.data[0] = (byte) ((borders.diagonalFirst ? 0x1 : 0) | (borders.diagonalSecond ? 0x2 : 0));
        writeEdge(borders.left, 1);
        writeEdge(borders.right, 11);
        writeEdge(borders.top, 21);
        writeEdge(borders.bottom, 31);
        writeEdge(borders.diagonal, 41);
    }

    /** An absent edge is written as no line with the automatic colour. */
    public void writeEdge(CharStyle edge, int offset) {
        CharStyle style = edge == null ? new CharStyle() : edge;
        this.data[offset] = (byte) BitUtils.toBorderStyleCode(style.glyphId);
        RecordWriter4.writeCellValue(this.data, offset + 2, style.flags, 64, this.workbook);
    }
}
