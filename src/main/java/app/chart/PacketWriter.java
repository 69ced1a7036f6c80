/*
 * Encodes typed elements as byte packets and hands them to a BinaryWriter. estimateSize sizes a
 * buffer for a type, subtype and data. writeElement fills that buffer with a ten-byte header and a
 * type-specific body and back-patches the length, and each write helper pairs the two for one
 * fixed type and subtype. dispatchWrite picks a helper from a group and subgroup, and
 * writeAttributes and writeMetadata call it in fixed sequences. writeRaw wraps an arbitrary
 * payload in the same header layout.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class PacketWriter {
    public static boolean verbose = true;

    /**
     * Returns the bytes needed for an element, following the branches below. The result is 32 for
     * type 3 subtype 2; 16 for other type 3 subtypes, for type 23 subtype 25, and for type 0
     * subtypes -1, 2 and 25; and 10 for other types and other type 0 subtypes.
     */
    public static int estimateSize(byte type, byte subtype, Object data) {
        int size = 10;
        if (type != 0) {
            if (type != 3) {
                if (type != 23 || subtype != 25) {
                    return size;
                }
            } else if (subtype == 2) {
                return 32;
            }
        } else if (subtype != -1) {
            int length;
            if (subtype != 0) {
                if (subtype == 2 || subtype == 25) {
                    return 16;
                }
                if (subtype != 30) {
                    return size;
                }
                if (data == null) {
                    return 20;
                }
                // Subtype 30 counts two bytes per character plus 10 body bytes, so "abcde" gives
                // 10 + 5 × 2 + 10 = 30.
                length = ((String) data).length() * 2 + 10;
            } else {
                // Subtype 0 adds the string's BIFF length plus 8 bytes for the two counts and the
                // four-byte zero written ahead of it.
                length = BiffStringUtil.biffLength((String) data) + 8;
            }
            return 10 + length;
        }
        return 16;
    }

    /**
     * Writes one element at offset and returns its length. The header puts 100 and 8 at bytes 0-1
     * and again at 4-5, zeroes bytes 6-7, and puts type and subtype at bytes 8-9.
     */
    public static int writeElement(byte[] buffer, int offset, byte type, byte subtype, Object data, double d4) {
        int i = offset + 1;
        buffer[offset] = 100;
        int i2 = i + 1;
        buffer[i] = 8;
        // Skips bytes 2 and 3, which receive the length once the body size is known.
        int i3 = i2 + 1 + 1;
        int i4 = i3 + 1;
        buffer[i3] = 100;
        int i5 = i4 + 1;
        buffer[i4] = 8;
        int i6 = i5 + 1;
        buffer[i5] = 0;
        int i7 = i6 + 1;
        buffer[i6] = 0;
        int i8 = i7 + 1;
        buffer[i7] = type;
        int pos = i8 + 1;
        buffer[i8] = subtype;
        // Bodies begin at offset + 10; most take six bytes, matching estimateSize's 16.
        if (type == 3) {
            if (subtype == -1) {
                buffer[pos] = 0;
                pos += 6;
            } else if (subtype != 0) {
                if (subtype == 52) {
                    buffer[pos] = 1;
                    pos += 6;
                }
            } else {
                System.arraycopy(ByteUtil.toBytes(((Integer) data).intValue()), 0, buffer, pos, 4);
                pos += 6;
            }
        } else if (type != 0) {
            if (type == 23 && subtype == 25) {
                if (data instanceof ShapeParent) {
                    ShapeParent shapeParent = (ShapeParent) data;
                    // Bit 5 is set when the parent is not visible and bit 3 when it is hidden, so
                    // an invisible hidden parent gives 32 + 8 = 40.
                    buffer[pos] = (byte) (((!shapeParent.isVisible() ? 1 : 0) << 5) | ((shapeParent.isHidden() ? 1 : 0) << 3));
                    pos += 6;
                } else {
                    pos += 6;
                }
            }
        } else if (subtype != 0) {
            if (subtype == 2) {
                if (data instanceof Visitor) {
                    int nonDefault = ((Visitor) data).isDefault() ? 0 : 1;
                    int i11 = pos + 1;
                    buffer[pos] = 2;
                    int i12 = i11 + 1;
                    // The non-default flag sits in bit 2, giving 65 for a default visitor and 69
                    // otherwise.
                    buffer[i11] = (byte) ((nonDefault << 2) + 65);
                    pos = i12 + 1;
                    buffer[i12] = 64;
                    pos += 3;
                }
            } else if (subtype == 25) {
                int i13 = pos + 1;
                buffer[pos] = -97;
                int i14 = i13 + 1;
                buffer[i13] = 0;
                buffer[i14] = 64;
                pos = i14 + 1 + 3;
            } else if (subtype == 30) {
                // Subtype 30 skips six bytes, writes 50, and skips one more byte. A two-byte
                // character count and the encoded text follow; with null data only the zero count
                // follows, giving 20 bytes in all.
                pos += 6;
                buffer[pos] = 50;
                int i15 = pos + 1 + 1;
                if (data != null) {
                    String str = (String) data;
                    System.arraycopy(ByteUtil.toBytes((short) str.length()), 0, buffer, i15, 2);
                    int i16 = i15 + 2;
                    byte[] encoded = ByteEncoder.getInstance().encode(str);
                    System.arraycopy(encoded, 0, buffer, i16, encoded.length);
                    pos = i16 + encoded.length;
                } else {
                    pos = i15 + 2;
                }
            } else {
                pos += 6;
            }
        } else if (data instanceof String) {
            // A String under subtype 0 is written as its character count, a four-byte zero, the
            // count again, then the string through writeOptionalString. The byte count that
            // writeOptionalString returns ends the element. Counts are cast to short, so lengths
            // above 32767 wrap.
            System.arraycopy(ByteUtil.toBytes((short) data.toString().length()), 0, buffer, pos, 2);
            System.arraycopy(ByteUtil.toBytes(0), 0, buffer, pos + 2, 4);
            int i17 = pos + 6;
            System.arraycopy(ByteUtil.toBytes((short) data.toString().length()), 0, buffer, i17, 2);
            pos = i17 + 2 + BiffStringUtil.writeOptionalString(buffer, i17 + 2, data.toString());
        }
        // The length field excludes the first four bytes, so a 16-byte element stores 12.
        System.arraycopy(ByteUtil.toBytes((short) ((pos - offset) - 4)), 0, buffer, 2 + offset, 2);
        return pos - offset;
    }

    /**
     * Each helper sizes a buffer with estimateSize for its type and subtype, fills it with
     * writeElement, and sends the whole array. The bytes sent therefore follow the estimate, not
     * writeElement's returned length.
     */
    public static void writeBlank(BinaryWriter binaryWriter) throws Exception {
        byte[] bytes = new byte[estimateSize((byte) 0, (byte) 25, null)];
        writeElement(bytes, 0, (byte) 0, (byte) 25, null, 0.0d);
        binaryWriter.writeBytes(bytes);
    }

    public static void writeRef(BinaryWriter binaryWriter, Visitor visitor) throws Exception {
        byte[] bytes = new byte[estimateSize((byte) 0, (byte) 2, null)];
        writeElement(bytes, 0, (byte) 0, (byte) 2, visitor, 0.0d);
        binaryWriter.writeBytes(bytes);
    }

    public static void writeBlock(BinaryWriter binaryWriter, ShapeParent shapeParent) throws Exception {
        byte[] bytes = new byte[estimateSize((byte) 23, (byte) 25, null)];
        writeElement(bytes, 0, (byte) 23, (byte) 25, shapeParent, 0.0d);
        binaryWriter.writeBytes(bytes);
    }

    public static void writeLongString(BinaryWriter binaryWriter, String str) throws Exception {
        byte[] bytes = new byte[estimateSize((byte) 0, (byte) 30, str)];
        writeElement(bytes, 0, (byte) 0, (byte) 30, str, 0.0d);
        binaryWriter.writeBytes(bytes);
    }

    public static void writeHandshake(BinaryWriter binaryWriter) throws Exception {
        byte[] bytes = new byte[estimateSize((byte) 3, (byte) 52, null)];
        writeElement(bytes, 0, (byte) 3, (byte) 52, null, 0.0d);
        binaryWriter.writeBytes(bytes);
    }

    public static void writeFlag(BinaryWriter binaryWriter) throws Exception {
        byte[] bytes = new byte[estimateSize((byte) 0, (byte) -1, null)];
        writeElement(bytes, 0, (byte) 0, (byte) -1, null, 0.0d);
        binaryWriter.writeBytes(bytes);
    }

    public static void writeRaw(BinaryWriter binaryWriter, byte[] payload) throws Exception {
        // Same header bytes as writeElement, with the payload starting at byte 8, where
        // writeElement puts type and subtype; bytes 6 and 7 stay zero.
        byte[] packet = new byte[(payload.length + 8)];
        packet[4] = 100;
        packet[0] = 100;
        packet[5] = 8;
        packet[1] = 8;
        // The stored length is payload + 4, the same total-minus-four rule: a 10-byte payload
        // makes an 18-byte packet storing 14.
        System.arraycopy(ByteUtil.toBytes(payload.length + 4), 0, packet, 2, 2);
        System.arraycopy(payload, 0, packet, 8, payload.length);
        binaryWriter.writeBytes(packet);
    }

    public static void writeInt(BinaryWriter binaryWriter, int data) throws Exception {
        byte[] bytes = new byte[estimateSize((byte) 3, (byte) 0, Integer.valueOf(data))];
        writeElement(bytes, 0, (byte) 3, (byte) 0, Integer.valueOf(data), 0.0d);
        binaryWriter.writeBytes(bytes);
    }

    public static void writeString(BinaryWriter binaryWriter, String str) throws Exception {
        byte[] bytes = new byte[estimateSize((byte) 0, (byte) 0, str)];
        writeElement(bytes, 0, (byte) 0, (byte) 0, str, 0.0d);
        binaryWriter.writeBytes(bytes);
    }

    public static void writeEnd(BinaryWriter binaryWriter) throws Exception {
        byte[] bytes = new byte[estimateSize((byte) 3, (byte) -1, null)];
        writeElement(bytes, 0, (byte) 3, (byte) -1, null, 0.0d);
        binaryWriter.writeBytes(bytes);
    }

    /**
     * Maps a group and subgroup to one helper; any other combination writes nothing. Group 3 reads
     * document.sheetIndex, group 0 reads the visitor, and 23/25 uses block, so the other arguments
     * can be null, as writeAttributes and writeMetadata pass them.
     */
    public static void dispatchWrite(BinaryWriter writer, int group, int subgroup, Visitor visitor, DocumentBase document, ShapeParent block) throws Exception {
        if (group == 3) {
            if (subgroup == 0) {
                writeInt(writer, document.sheetIndex);
            } else if (subgroup == 52) {
                writeHandshake(writer);
            } else if (subgroup == -1) {
                writeEnd(writer);
            }
        } else if (group == 0) {
            if (subgroup == 0) {
                writeString(writer, visitor.getCount());
            } else if (subgroup == 2) {
                writeRef(writer, visitor);
            } else if (subgroup != 25) {
                if (subgroup == 30) {
                    writeLongString(writer, visitor.getText());
                } else if (subgroup == -1) {
                    writeFlag(writer);
                }
            } else {
                writeBlank(writer);
            }
        } else if (group == 23 && subgroup == 25) {
            writeBlock(writer, block);
        }
    }

    /**
     * Emits the five group-0 elements in a fixed order, ending with subtype -1.
     */
    public static void writeAttributes(BinaryWriter writer, Visitor visitor) throws Exception {
        dispatchWrite(writer, 0, 0, visitor, null, null);
        dispatchWrite(writer, 0, 2, visitor, null, null);
        dispatchWrite(writer, 0, 25, visitor, null, null);
        dispatchWrite(writer, 0, 30, visitor, null, null);
        dispatchWrite(writer, 0, -1, visitor, null, null);
    }

    /**
     * Emits the int, the subtype 52 element and the closing subtype -1 element of group 3, in that
     * order.
     */
    public static void writeMetadata(BinaryWriter binaryWriter, DocumentBase documentBase) throws Exception {
        dispatchWrite(binaryWriter, 3, 0, null, documentBase, null);
        dispatchWrite(binaryWriter, 3, 52, null, documentBase, null);
        dispatchWrite(binaryWriter, 3, -1, null, documentBase, null);
    }
}
