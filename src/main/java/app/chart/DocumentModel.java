/*
 * Holds one pivot cache field's descriptive data and writes its values into a byte array the
 * caller supplies. hasNumbers and hasDates scan the shared items through anyValue. Each static
 * writer starts with writeHeader at the given offset, fills in the value and returns the number of
 * bytes written, so the caller advances its offset by that amount. The caller must make the buffer
 * large enough, because no writer checks its bounds.
 */
package app.chart;

import app.biff.util.ByteUtil;

import java.util.ArrayList;

/**
 * A field of a pivot cache: its name, shared items (ValueHolder values), grouping and flags, and the
 * writers of the binary cache's inline value records (a 2-byte type, a 2-byte length, the value).
 */
public class DocumentModel {
    public String name;
    public ArrayList items = new ArrayList();
    public ArrayList values;
    public ArrayList entries;
    public DocumentModel overlay;
    public ArrayList<ContainerProperties> containers;
    public ArrayList<ValueHolder> valueHolders;
    public AttributeSet attributes;
    public boolean hasAttributes;
    public byte[] payload;
    public Integer reference;
    public boolean visible = true;
    public boolean hidden;
    public boolean longText;
    public boolean mixedTypes;
    public boolean compact;
    public boolean sorted;
    public boolean filtered;
    public boolean excluded;
    public boolean indexed;
    public boolean marked;

    public boolean isCompact() {
        return compact;
    }

    public boolean isSorted() {
        return sorted;
    }

    public boolean isFiltered() {
        return filtered;
    }

    public boolean isExcluded() {
        return excluded;
    }

    public boolean isIndexed() {
        return indexed;
    }

    public boolean isMarked() {
        return marked;
    }

    /**
     * Returns true at the first item whose value, unwrapped from a ValueHolder, is an instance of
     * any of the given types. It returns false when items is empty. A null value matches no type,
     * since isInstance(null) is false.
     */
    private boolean anyValue(Class<?>[] types) {
        for (Object item : items) {
            Object v = item instanceof ValueHolder ? ((ValueHolder) item).value : item;
            for (Class<?> t : types) {
                if (t.isInstance(v)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasNumbers() {
        // Only Double and Integer count here; values of other Number types are not treated as
        // numbers.
        return anyValue(new Class<?>[] {Double.class, Integer.class});
    }

    public boolean hasDates() {
        return anyValue(new Class<?>[] {CalendarDate.class});
    }

    /**
     * Both fields are cast to short before ByteUtil turns them into bytes, so a length above 32767
     * does not keep its value.
     */
    private static int writeHeader(byte[] buffer, int offset, int type, int length) {
        System.arraycopy(ByteUtil.toBytes((short) type), 0, buffer, offset, 2);
        System.arraycopy(ByteUtil.toBytes((short) length), 0, buffer, offset + 2, 2);
        return 4;
    }

    /** An empty value: 4 bytes. */
    public static int writeNull(byte[] buffer, int offset) {
        return writeHeader(buffer, offset, 0xCF, 0);
    }

    /** A boolean: 6 bytes. */
    public static int writeBoolean(byte[] buffer, int offset, boolean value) {
        writeHeader(buffer, offset, 0xCA, 2);
        buffer[offset + 4] = (byte) (value ? 1 : 0);
        // The length field says 2, so the second value byte is written as zero padding.
        buffer[offset + 5] = 0;
        return 6;
    }

    /** A number: 12 bytes. */
    public static int writeNumber(byte[] buffer, int offset, double value) {
        writeHeader(buffer, offset, 0xC9, 8);
        System.arraycopy(ByteUtil.doubleToBytes(value), 0, buffer, offset + 4, 8);
        return 12;
    }

    /** A date as year, month (2 bytes each), day, hour, minute and second: 12 bytes. */
    public static int writeDate(byte[] buffer, int offset, CalendarDate date) {
        writeHeader(buffer, offset, 0xCE, 8);
        System.arraycopy(ByteUtil.toBytes((short) date.getYear()), 0, buffer, offset + 4, 2);
        System.arraycopy(ByteUtil.toBytes((short) date.getMonth()), 0, buffer, offset + 6, 2);
        // Day, hour, minute and second each fit in one byte. Year and month take two bytes each,
        // which fills the 8 bytes the header declares.
        buffer[offset + 8] = (byte) date.getDay();
        buffer[offset + 9] = (byte) date.getHour();
        buffer[offset + 10] = (byte) date.getMinute();
        buffer[offset + 11] = (byte) date.getSecond();
        return 12;
    }

    /** A string: 4 header bytes, the char count, a flag byte and the chars (BiffStringUtil.biffLength + 6). */
    public static int writeString(byte[] buffer, int offset, String value) {
        int length = BiffStringUtil.biffLength(value) + 2;
        writeHeader(buffer, offset, 0xCD, length);
        // A null string is written with a char count of 0, the same as an empty one.
        int count = value == null ? 0 : value.length();
        System.arraycopy(ByteUtil.toBytes((short) count), 0, buffer, offset + 4, 2);
        if (value == null || value.isEmpty()) {
            buffer[offset + 6] = 0;
            // Null or empty strings stop after the flag byte: 4 header bytes, 2 count bytes and 1
            // flag byte make 7.
            return 7;
        }
        boolean single = BiffStringUtil.isSingleByte(value);
        // The flag byte is 0 for one byte per char and 1 for two bytes per char.
        buffer[offset + 6] = (byte) (single ? 0 : 1);
        int p = offset + 7;
        for (int i = 0; i < count; i++) {
            char c = value.charAt(i);
            buffer[p++] = (byte) c;
            if (!single) {
                // In the two-byte form each char is written low byte first, then high byte. For
                // example, a 2-char string takes 7+4=11 bytes, while the same string in one-byte
                // form takes 9.
                buffer[p++] = (byte) (c >> 8);
            }
        }
        return p - offset;
    }
}
