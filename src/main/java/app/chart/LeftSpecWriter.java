package app.chart;

import app.biff.util.ByteUtil;

public class LeftSpecWriter extends RecordWriter4
{
    /**
     * Record 457: flags at 0, size at 4 and colour index at 8 (4 bytes each), then the text as a
     * counted string from 12 when flag 16 is set.
     */
    public LeftSpecWriter(final CellFlags spec) throws Exception {
        super.rowIndex = 457;
        final boolean hasText = (spec.flags & 16) != 0 && spec.text != null;
        super.data = new byte[12 + (hasText ? 4 + 2 * spec.text.length() : 0)];
        System.arraycopy(ByteUtil.toBytes(spec.flags), 0, this.data, 0, 4);
        System.arraycopy(ByteUtil.toBytes(spec.size), 0, this.data, 4, 4);
        System.arraycopy(ByteUtil.toBytes(spec.colorIndex), 0, this.data, 8, 4);
        if (hasText) {
            BinaryRecords.writeString(this.data, 12, spec.text);
        }
    }
}
