/*
 * Encodes cell references and range formulas in one of two layouts, chosen on every call by the
 * workbook's h() flag. When h() is set it uses the 15-byte cell layout and boundWriter; when it is
 * not, it uses the 7-byte layout and sharedWriter.
 */
package app.chart;

import app.biff.util.ByteUtil;
import com.aspose.cells.Workbook;

public class WorkbookRecordWriter2 {
    public Biff8FormulaEncoder sharedWriter;
    public Biff12FormulaEncoder boundWriter;
    public Workbook workbook;

    public static int packFlags(boolean bit0, boolean bit1, boolean bit2) {
        // Sets bits 0, 1 and 2 from the three flags, so true, false, true gives 5.
        int value = 0;
        if (bit0) {
            value = 1;
        }
        if (bit1) {
            value |= 2;
        }
        if (bit2) {
            value |= 4;
        }
        return value;
    }

    public byte[] buildCellRecord(byte type, int row, int col) {
        if (this.workbook.h()) {
            // Bytes that are not written stay zero. The long layout copies four bytes of
            // ByteUtil.toBytes(row) and two of the column; the short layout copies two bytes of
            // the row and the low byte of the column.
            byte[] payload = new byte[15];
            payload[0] = 7;
            payload[4] = type;
            System.arraycopy(ByteUtil.toBytes(row), 0, payload, 5, 4);
            System.arraycopy(ByteUtil.toBytes(col), 0, payload, 9, 2);
            return payload;
        } else {
            byte[] payload = new byte[7];
            payload[0] = 5;
            payload[2] = type;
            System.arraycopy(ByteUtil.toBytes(row), 0, payload, 3, 2);
            payload[5] = (byte)col;
            return payload;
        }
    }

    public byte[] writeRangeRecord(ParseNode node, Workbook4 bookCtx, int firstRow, int lastRow, int firstCol, int lastCol, int targetRow, int targetCol, boolean namedRef) {
        TokenEncoder writer;
        if (this.workbook.h()) {
            writer = this.boundWriter;
        } else {
            writer = this.sharedWriter;
        }
        // The range bounds are set on the chosen encoder through reset just before it encodes the
        // node for the target cell.
        writer.reset(firstRow, lastRow, firstCol, lastCol);
        return writer.encodeFormula(node, targetRow, targetCol, namedRef);
    }

    public WorkbookRecordWriter2(Workbook4 bookCtx) {
        this.workbook = bookCtx.getCellsWorkbook();
        this.sharedWriter = new Biff8FormulaEncoder(bookCtx);
        this.boundWriter = new Biff12FormulaEncoder(bookCtx);
    }
}
