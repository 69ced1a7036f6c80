/*
 * Builds the 12-byte body of a column-info record from the sheet's default column format. It holds
 * a rounded scaled width, the whole-number width, the style index, a flag, the outline level and
 * the options.
 */
package app.chart;

import app.biff.util.ByteUtil;
import com.aspose.cells.Workbook;

public class ColumnInfoRecord extends RecordWriter4 {
    public ColumnInfoRecord(Worksheet sheet, Workbook workbook) {
        rowIndex = 485;
        data = new byte[12];

        double v = sheet.getColumnFormat().getDefaultWidth().getValue();
        int base = 256;
        int factor = ScaleUtil.computeFactor(workbook.i0());
        double m;
        // Widths above 1 add the factor once, while widths up to 1 scale it with the width. For
        // example, v = 0.5 gives (factor + 256) * 0.5.
        if (v > 1) {
            m = factor + base * v;
        } else {
            base = factor + base;
            m = base * v;
        }

        // Rounds half up; the low 16 bits are kept.
        m = Math.floor(m + 0.5d);
        System.arraycopy(ByteUtil.toBytes(0xffff & (int) m), 0, data, 0, 4);

        System.arraycopy(ByteUtil.toBytes((int) v), 0, data, 4, 2);
        System.arraycopy(ByteUtil.toBytes(sheet.getColumnFormat().getStyleIndex()), 0, data, 6, 2);


        // The flag is 2 only when the style index is 0.
        byte flag = sheet.getColumnFormat().getStyleIndex() == 0 ? (byte) 2 : 0;
        data[8] = flag;

        data[10] = sheet.getColumnFormat().getLevel();
        data[11] = sheet.getColumnFormat().getOptions();
    }
}
