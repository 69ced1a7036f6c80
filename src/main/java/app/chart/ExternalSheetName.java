/*
 * Fills the record body for a named item: four id bytes, flag and index bytes, a numeric-suffix
 * byte, then the item's full name from offset 8.
 */
package app.chart;

import app.biff.util.AngleConverter;
import app.biff.util.ByteUtil;

public class ExternalSheetName extends RecordWriter4 {
    public ExternalSheetName() {
        this.rowIndex = 48;
    }

    public void writeSheetName(ChartItem item) throws Exception {
        String moduleName = item.name;
        // Two bytes per character plus twelve header bytes.
        this.data = new byte[(moduleName.length() * 2 + 12)];
        int pos = moduleName.lastIndexOf(95);
        int langId = 0;
        // A trailing underscore suffix of one to three digits with no dot, as in "Module_12", is
        // read as 12 and cut off before the lookup. An underscore at position 0 is ignored.
        if (pos != -1 && pos != 0) {
            String suffix = moduleName.substring(pos + 1);
            if (moduleName.length() - pos <= 4 && NumberUtil.isNumeric(suffix) && suffix.indexOf(46) == -1) {
                langId = AngleConverter.toInt(suffix);
                moduleName = moduleName.substring(0, 0 + pos);
            }
        }
        int pos2 = BitUtils.findIndex(moduleName);
        System.arraycopy(ByteUtil.toBytes(item.id), 0, this.data, 0, 4);
        this.data[4] = (byte) (pos2 != -1 ? 1 : 0);
        if (pos2 != -1) {
            this.data[6] = (byte) pos2;
        }
        this.data[7] = (byte) langId;
        // The full name, suffix included, is written, not the shortened one.
        BinaryRecords.writeString(this.data, 8, item.name);
    }
}
