/*
 * Builds records as a varint id, an optional varint length and a payload, and writes them to a
 * SeekableInput. An instance holds the id in rowIndex and the payload in data. Callers fill data
 * at offsets they choose through writeString, fillBytes and writeDate, then writeTo emits the
 * record; the static helpers write whole records directly. Every writer relies on writeVarInt
 * returning the offset just past its bytes, so offsets are chained by passing one call's result
 * into the next.
 */
package app.chart;

import com.aspose.cells.Workbook;
import app.biff.util.ByteUtil;
import app.biff.util.io.SeekableInput;

public class RecordWriter4 {
    public int rowIndex;
    public byte[] data;

    public RecordWriter4() {
    }

    public RecordWriter4(int id) {
        this.rowIndex = id;
    }

    public RecordWriter4(int id, int value) {
        this.rowIndex = id;
        this.data = ByteUtil.toBytes(value);
    }

    // 7 bits per byte, high bit set on every byte except the last
    public static int writeVarInt(byte[] buffer, int offset, int value) {
        // Example: 300 writes 172 (44 with the high bit set) then 2, and returns offset + 2; 0
        // writes a single 0 byte.
        int pos = offset;
        while (true) {
            int low = value % 128;
            value /= 128;
            if (value <= 0) {
                buffer[pos] = (byte) low;
                return pos + 1;
            }
            buffer[pos] = (byte) (low | 128);
            pos++;
        }
    }

    /**
     * Layout: id varint, one byte holding length, then the leading length bytes of
     * ByteUtil.toBytes(value). The id varint, the length byte and those bytes must fit in 7 bytes together.
     */
    public static void writeIdAndValue(int id, int value, int length, SeekableInput seekableInput) throws Exception {
        // The array starts zeroed; with length 4, an id up to 127 fills 1 + 1 + 4 = 6 bytes.
        byte[] buffer = new byte[7];
        int idEnd = writeVarInt(buffer, 0, id);
        int valueStart = idEnd + 1;
        buffer[idEnd] = (byte) length;
        System.arraycopy(ByteUtil.toBytes(value), 0, buffer, valueStart, length);
        seekableInput.write(buffer, 0, valueStart + length);
    }

    public static void writeEmptyRecord(int id, SeekableInput seekableInput) throws Exception {
        byte[] buffer = new byte[5];
        int end = writeVarInt(buffer, 0, id);
        // Writing one byte past the id emits a zero from the fresh buffer, which reads as a zero
        // length.
        seekableInput.write(buffer, 0, end + 1);
    }

    public static void writeStringRecord(int id, String str, SeekableInput seekableInput) throws Exception {
        // Room for two bytes per character plus up to 12 header bytes. The declared length is two
        // bytes per character plus 4, and BinaryRecords.writeString's return value is taken as the
        // number of bytes to write.
        byte[] buffer = new byte[(str.length() * 2) + 12];
        int textStart = writeVarInt(buffer, writeVarInt(buffer, 0, id), (str.length() * 2) + 4);
        seekableInput.write(buffer, 0, BinaryRecords.writeString(buffer, textStart, str));
    }

    public static void writeBytesRecord(int id, byte[] bytes, SeekableInput seekableInput) throws Exception {
        byte[] header = new byte[8];
        seekableInput.write(header, 0, writeVarInt(header, writeVarInt(header, 0, id), bytes.length));
        seekableInput.write(bytes, 0, bytes.length);
    }

    /**
     * Writes 8 bytes at offset: kind, value, a 2-byte transparency, R, G, B, 0xFF. Kinds 0 and 1 write
     * only the value byte and stop. Any other unknown kind leaves the kind byte untouched but
     * writes the rest.
     */
    public static void writeCellValue(byte[] buffer, int offset, CellColor cellColor, int autoIndex, Workbook workbook) {
        int colorType = cellColor.getColorType();
        if (colorType == 0 || colorType == 1) {
            buffer[offset + 1] = (byte) autoIndex;
            return;
        } else if (colorType == 2) {
            buffer[offset] = 5;
        } else if (colorType == 3) {
            buffer[offset] = 3;
            buffer[offset + 1] = (byte) cellColor.getValue();
        } else if (colorType == 4) {
            buffer[offset] = 6;
            buffer[offset + 1] = (byte) cellColor.getValue();
        }
        // A transparency between 0 and 1 is scaled to a signed short; for example, 0.5 gives
        // 16383.
        System.arraycopy(ByteUtil.toBytes((short) ((int) (cellColor.getTransparencyValue() * 32767.0d))), 0, buffer, offset + 2, 2);
        int rgb = cellColor.getRgbInt(workbook);
        // Red, green and blue come from bits 16-23, 8-15 and 0-7 of the RGB value.
        buffer[offset + 4] = (byte) ((16711680 & rgb) >> 16);
        buffer[offset + 5] = (byte) ((65280 & rgb) >> 8);
        buffer[offset + 6] = (byte) (rgb & 255);
        buffer[offset + 7] = -1;
    }

    public int writeString(String str, int offset) {
        // A null string writes four 0xFF bytes and an empty one four zero bytes. Otherwise the
        // 4-byte prefix holds the character count, not the encoded byte count. data must already
        // be large enough, and the return value is the offset after the written bytes.
        int k = 0;
        if (str == null) {
            while (k < 4) {
                this.data[offset] = -1;
                k++;
                offset++;
            }
        } else if (str.length() == 0) {
            while (k < 4) {
                this.data[offset] = 0;
                k++;
                offset++;
            }
        } else {
            System.arraycopy(ByteUtil.toBytes(str.length()), 0, this.data, offset, 4);
            int textPos = offset + 4;
            byte[] encoded = ByteEncoder.getDefault().getBytes(str);
            System.arraycopy(encoded, 0, this.data, textPos, encoded.length);
            offset = textPos + encoded.length;
        }
        return offset;
    }

    public void fillBytes(int offset, int count, byte value) {
        for (int k = 0; k < count; k++) {
            this.data[offset + k] = value;
        }
    }

    public void writeTo(SeekableInput seekableInput) throws Exception {
        byte[] header = new byte[8];
        // header is zeroed, so a null payload writes the id followed by one 0 byte as its length.
        int idEnd = writeVarInt(header, 0, this.rowIndex);
        byte[] payload = this.data;
        if (payload != null) {
            seekableInput.write(header, 0, writeVarInt(header, idEnd, payload.length));
            seekableInput.write(payload, 0, payload.length);
            return;
        }
        seekableInput.write(header, 0, idEnd + 1);
    }

    public void writeDate(CalendarDate calendarDate, int offset) {
        System.arraycopy(ByteUtil.toBytes(calendarDate.getYear()), 0, this.data, offset, 2);
        this.data[offset + 2] = (byte) calendarDate.getMonth();
        this.data[offset + 3] = (byte) calendarDate.getDay();
        this.data[offset + 4] = (byte) calendarDate.getHour();
        this.data[offset + 5] = (byte) calendarDate.getMinute();
        this.data[offset + 6] = (byte) calendarDate.getSecond();
        int dayOfWeek = calendarDate.getDayOfWeek();
        // A day of week of 0 is stored as 7; other values pass through unchanged.
        if (dayOfWeek == 0) {
            dayOfWeek = 7;
        }
        this.data[offset + 7] = (byte) dayOfWeek;
    }
}
