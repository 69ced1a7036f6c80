/*
 * Serializes an ItemCollection into a record body tagged 1102. The body is a 4-byte count, then
 * per item its 4-byte index and one flag byte, with bit 0 set when selected and bit 1 when hidden.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class ItemListWriter extends RecordWriter4 {
    public ItemListWriter(final ItemCollection itemCollection) {
        super.rowIndex = 1102;
        final int count = itemCollection.getCount();
        // Example: 3 items need 4 + 3 * 5 = 19 bytes. The new array starts zeroed, so the flag ORs
        // only add bits.
        super.data = new byte[count * 5 + 4];
        System.arraycopy(ByteUtil.getBytes(count), 0, super.data, 0, 4);
        int len = 4;
        for (int i = 0; i < count; ++i) {
            final ListItem2 item = itemCollection.get(i);
            System.arraycopy(ByteUtil.getBytes(item.index), 0, super.data, len, 4);
            len += 4;
            if (item.isSelected()) {
                final byte[] bytes = super.data;
                bytes[len] |= 0x1;
            }
            if (item.hidden) {
                final byte[] bytes = super.data;
                bytes[len] |= 0x2;
            }
            ++len;
        }
    }
}
