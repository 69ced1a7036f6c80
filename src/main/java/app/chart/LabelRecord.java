/*
 * Builds a type-178 subrecord whose bytes hold a 16-bit state, flags and index followed by an
 * optional string.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class LabelRecord extends SubRecord {
    public LabelRecord() {
        setType(178);
    }

    public void fillFromEntry(CellFlags3 entry) {
        fillRecord((short) (entry.level & 0xFFFF), entry.flags, entry.getIndex(), entry.name);
    }

    public void fillRecord(short state, int flags, int index, String text) {
        setLength((short) (BiffStringUtil.biffLength(text) + 8));

        data = new byte[getLength()];

        System.arraycopy(ByteUtil.toBytes(state), 0, data, 0, 2);
        System.arraycopy(ByteUtil.toBytes(flags), 0, data, 2, 2);
        System.arraycopy(ByteUtil.toBytes(index), 0, data, 4, 2);

        // A null text is marked by 0xFF 0xFF in the length slot and no string bytes; otherwise the
        // character count goes there and the string follows at offset 8.
        if (text == null) {
            data[6] = (byte) 255;
            data[7] = (byte) 255;
        } else {
            System.arraycopy(ByteUtil.toBytes(text.length()), 0, data, 6, 2);
            BiffStringUtil.writeOptionalString(data, 8, text);
        }
    }
}
