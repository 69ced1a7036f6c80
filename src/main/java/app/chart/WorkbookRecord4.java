/*
 * Serialises page and range settings from a workbook into a 29-byte record with rowIndex 158:
 * seven 4-byte values, then one options byte.
 */
package app.chart;

import app.biff.util.ByteUtil;
import com.aspose.cells.Workbook;

public class WorkbookRecord4 extends RecordWriter4 {
    public WorkbookRecord4() {
        rowIndex = 158;
    }

    public void writeWorkbookData(Workbook paperClip) {
        Workbook4 book = paperClip.i0();
        RenderSettings pwp = paperClip.h0();
        data = new byte[29];
        // Offsets 0 to 19 take the five settings values, and offsets 20 to 27 the book's start and
        // end indexes.
        System.arraycopy(ByteUtil.toBytes(pwp.getMarginBottom()), 0, data, 0, 4);
        System.arraycopy(ByteUtil.toBytes(pwp.getMarginTop()), 0, data, 4, 4);
        System.arraycopy(ByteUtil.toBytes(pwp.getPageHeight()), 0, data, 8, 4);
        System.arraycopy(ByteUtil.toBytes(pwp.getPageWidth()), 0, data, 12, 4);
        System.arraycopy(ByteUtil.toBytes(pwp.getWidthLimit()), 0, data, 16, 4);
        System.arraycopy(ByteUtil.toBytes(book.getStartIndex()),
                0, data, 20, 4);
        System.arraycopy(ByteUtil.toBytes(book.getEndIndex()),
                0, data, 24, 4);
        // The options byte starts at 0x40 and adds 0x01 for S, 4 for R, 8 for I, 0x10 for J and
        // 0x20 for O. For example, S and J alone give 0x51.
        int options = pwp.isFlagS() ? 0x41 : 0x40;
        if (pwp.isFlagR()) {
            options |= 4;
        }
        if (pwp.isFlagI()) {
            options |= 8;
        }
        if (pwp.isFlagJ()) {
            options |= 0x10;
        }
        if (pwp.isFlagO()) {
            options |= 0x20;
        }
        data[28] = (byte)options;
    }
}
