/*
 * Builds a record with rowIndex 508 that holds a count, then the raw value and then the style name
 * as strings. Each missing string is replaced by a four-byte all-ones marker.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class StringRecord4 extends RecordWriter4 {
    public StringRecord4(StyleTable styleTable) throws Exception {
        this.rowIndex = 508;
        String styleName = styleTable.getStyleName();
        int offset = 8;
        int size;
        // The size allows 4 bytes for the count, then 2 bytes per char plus 4 for each present
        // string, or 4 bytes for a missing one. A name "ab" with no raw value gives 16 bytes, with
        // the name starting at offset 8.
        if (styleName != null) {
            size = styleTable.getStyleName().length() * 2 + 4 + 4;
        } else {
            size = 8;
        }
        this.data = new byte[styleTable.getRawValue() != null ? size + (styleTable.getRawValue().length() * 2 + 4) : size + 4];
        byte[] emptyMarker = {-1, -1, -1, -1};
        System.arraycopy(ByteUtil.intToBytes(styleTable.getCount()), 0, this.data, 0, 4);
        if (styleTable.getRawValue() != null) {
            // The name's offset is what writeString returns, which is where the raw value ends.
            // Without a raw value, the name starts at 8, right after the marker.
            offset = BinaryRecords.writeString(this.data, 4, styleTable.getRawValue());
        } else {
            System.arraycopy(emptyMarker, 0, this.data, 4, 4);
        }
        if (styleTable.getStyleName() != null) {
            BinaryRecords.writeString(this.data, offset, styleTable.getStyleName());
        } else {
            System.arraycopy(emptyMarker, 0, this.data, offset, 4);
        }
    }
}
