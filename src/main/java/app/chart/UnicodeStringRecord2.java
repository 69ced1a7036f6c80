/*
 * Serializes a named value into a record of type 1048. It writes it as one record or, past 8224
 * data bytes, as a first record followed by continuation records.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class UnicodeStringRecord2 extends SubRecord {
    public int dataSize = 0;
    public static int counter;

    public UnicodeStringRecord2(NamedValue entry) throws Exception {
        this.setType(1048);
        String name = entry.getName();
        String value = entry.getValueText();
        // Layout: byte 1 is 16, bytes 2-5 hold the value's byte count, byte 6 the name length,
        // then the name at one byte per char and the value at two. For name "ab" and value "xyz"
        // the size is 7 + 6 + 2 = 15.
        this.dataSize = 7 + 2 * value.length() + name.length();
        this.data = new byte[this.dataSize];
        this.data[1] = 16;
        byte[] b = ByteUtil.toBytes(2 * value.length());
        System.arraycopy(b, 0, this.data, 2, 4);
        this.data[6] = (byte)name.length();
        System.arraycopy(ByteEncoder.getSingleByte().getBytes(name), 0, this.data, 7, name.length());
        System.arraycopy(ByteEncoder.getUnicode().getBytes(value), 0, this.data, 7 + name.length(), value.length() * 2);
    }

    @Override
    public void write(BinaryWriter writer) throws Exception {
        if (this.dataSize > 8224) {
            // Data past the first 8224 bytes goes into continuation (1084) records.
            byte[] header = new byte[4];
            System.arraycopy(ByteUtil.toBytes(this.getType()), 0, header, 0, 2);
            System.arraycopy(ByteUtil.toBytes((short)8224), 0, header, 2, 2);
            writer.writeBytes(header);
            writer.writeBytesRange(this.data, 0, 8224);
            // Example: 20000 bytes go out as 8224, a continuation of 8224, then a final
            // continuation of 3552. Exactly 16448 bytes leaves a final continuation of 8224.
            int offset = 8224;
            int remaining;
            for(remaining = this.data.length - offset; remaining > 8224; remaining = this.data.length - offset) {
                System.arraycopy(ByteUtil.toBytes(1084), 0, header, 0, 2);
                System.arraycopy(ByteUtil.toBytes((short)8224), 0, header, 2, 2);
                writer.writeBytes(header);
                writer.writeBytesRange(this.data, offset, 8224);
                offset += 8224;
            }

            System.arraycopy(ByteUtil.toBytes(1084), 0, header, 0, 2);
            System.arraycopy(ByteUtil.toBytes(remaining), 0, header, 2, 2);
            writer.writeBytes(header);
            writer.writeBytesRange(this.data, offset, remaining);
        } else {
            this.setLength((short)this.dataSize);
            super.write(writer);
        }

    }
}
