package app.chart;

import com.aspose.cells.Workbook;
import app.biff.util.ByteUtil;
import app.biff.util.io.SeekableInput;

/**
 * A record with an id (rowIndex) and an optional payload. writeTo emits the id as a varint, then
 * the payload length as a varint, then the payload.
 */
public class RecordWriter4 {
    public int rowIndex;
    public byte[] data;

    public RecordWriter4() {
    }

    public RecordWriter4(int i) {
        this.rowIndex = i;
    }

    public RecordWriter4(int i, int i2) {
        this.rowIndex = i;
        this.data = ByteUtil.toBytes(i2);
    }

    // 7 bits per byte, high bit set on every byte except the last
    public static int writeVarInt(byte[] buffer, int i, int i2) {
        // Returns the index just past the last byte written. Example: 300 gives 0xAC 0x02 (44 with
        // the high bit, then 2). Zero or negative input writes a single byte.
        int i3 = i;
        while (true) {
            int i4 = i2 % 128;
            i2 /= 128;
            if (i2 <= 0) {
                buffer[i3] = (byte) i4;
                return i3 + 1;
            }
            buffer[i3] = (byte) (i4 | 128);
            i3++;
        }
    }

    /**
     * Layout: id varint, one length byte i3, then the leading i3 bytes of ByteUtil.toBytes(i2).
     * The id varint, the length byte and i3 must fit in 7 bytes together.
     */
    public static void writeIdAndValue(int i, int i2, int i3, SeekableInput seekableInput) throws Exception {
        byte[] buffer = new byte[7];
        int writeVarInt = writeVarInt(buffer, 0, i);
        int i4 = writeVarInt + 1;
        buffer[writeVarInt] = (byte) i3;
        System.arraycopy(ByteUtil.toBytes(i2), 0, buffer, i4, i3);
        seekableInput.write(buffer, 0, i4 + i3);
    }

    /**
     * A new array is zero-filled, so the extra byte after the id is a zero length.
     */
    public static void writeEmptyRecord(int i, SeekableInput seekableInput) throws Exception {
        byte[] buffer = new byte[5];
        int writeVarInt = writeVarInt(buffer, 0, i);
        seekableInput.write(buffer, 0, writeVarInt + 1);
    }

    public static void writeStringRecord(int i, String str, SeekableInput seekableInput) throws Exception {
        byte[] buffer = new byte[(str.length() * 2) + 12];
        // The declared length is 4 plus 2 per char; "ab" declares 8. writeString's return value is
        // used as the end offset.
        int writeVarInt = writeVarInt(buffer, writeVarInt(buffer, 0, i), (str.length() * 2) + 4);
        seekableInput.write(buffer, 0, BinaryRecords.writeString(buffer, writeVarInt, str));
    }

    public static void writeBytesRecord(int i, byte[] bytes, SeekableInput seekableInput) throws Exception {
        byte[] header = new byte[8];
        seekableInput.write(header, 0, writeVarInt(header, writeVarInt(header, 0, i), bytes.length));
        seekableInput.write(bytes, 0, bytes.length);
    }

    /**
     * Writes 8 bytes at i: kind, value, a 2-byte transparency, R, G, B, 0xFF. Kinds 0 and 1 write
     * only the value byte and stop. Any other unknown kind leaves the kind byte untouched but
     * writes the rest.
     */
    public static void writeCellValue(byte[] buffer, int i, CellColor cellColor, int i2, Workbook workbook) {
        int colorType = cellColor.getColorType();
        if (colorType == 0 || colorType == 1) {
            buffer[i + 1] = (byte) i2;
            return;
        } else if (colorType == 2) {
            buffer[i] = 5;
        } else if (colorType == 3) {
            buffer[i] = 3;
            buffer[i + 1] = (byte) cellColor.getValue();
        } else if (colorType == 4) {
            buffer[i] = 6;
            buffer[i + 1] = (byte) cellColor.getValue();
        }
        // Transparency is scaled to a short, so 0.5 becomes 16383.
        System.arraycopy(ByteUtil.toBytes((short) ((int) (cellColor.getTransparencyValue() * 32767.0d))), 0, buffer, i + 2, 2);
        int i3 = cellColor.getRgbInt(workbook);
        buffer[i + 4] = (byte) ((16711680 & i3) >> 16);
        buffer[i + 5] = (byte) ((65280 & i3) >> 8);
        buffer[i + 6] = (byte) (i3 & 255);
        buffer[i + 7] = -1;
    }

    /**
     * Returns the offset after what was written. Null writes four 0xFF bytes and empty writes four
     * zeros. Otherwise the prefix is the char count, not the encoded byte count.
     */
    public int writeString(String str, int i) {
        int i2 = 0;
        if (str == null) {
            while (i2 < 4) {
                this.data[i] = -1;
                i2++;
                i++;
            }
        } else if (str.length() == 0) {
            while (i2 < 4) {
                this.data[i] = 0;
                i2++;
                i++;
            }
        } else {
            System.arraycopy(ByteUtil.toBytes(str.length()), 0, this.data, i, 4);
            int i3 = i + 4;
            byte[] encoded = ByteEncoder.getDefault().getBytes(str);
            System.arraycopy(encoded, 0, this.data, i3, encoded.length);
            i = i3 + encoded.length;
        }
        return i;
    }

    public void fillBytes(int i, int i2, byte b) {
        for (int i3 = 0; i3 < i2; i3++) {
            this.data[i + i3] = b;
        }
    }

    /**
     * With no payload, the id is followed by a single zero length byte.
     */
    public void writeTo(SeekableInput seekableInput) throws Exception {
        byte[] header = new byte[8];
        int writeVarInt = writeVarInt(header, 0, this.rowIndex);
        byte[] payload = this.data;
        if (payload != null) {
            seekableInput.write(header, 0, writeVarInt(header, writeVarInt, payload.length));
            byte[] payload2 = this.data;
            seekableInput.write(payload2, 0, payload2.length);
            return;
        }
        seekableInput.write(header, 0, writeVarInt + 1);
    }

    /**
     * Writes 8 bytes: a 2-byte year, then month, day, hour, minute, second and day of week.
     */
    public void writeDate(CalendarDate calendarDate, int i) {
        System.arraycopy(ByteUtil.toBytes(calendarDate.getYear()), 0, this.data, i, 2);
        this.data[i + 2] = (byte) calendarDate.getMonth();
        this.data[i + 3] = (byte) calendarDate.getDay();
        this.data[i + 4] = (byte) calendarDate.getHour();
        this.data[i + 5] = (byte) calendarDate.getMinute();
        this.data[i + 6] = (byte) calendarDate.getSecond();
        int dayOfWeek = calendarDate.getDayOfWeek();
        // Day of week 0 is stored as 7.
        if (dayOfWeek == 0) {
            dayOfWeek = 7;
        }
        this.data[i + 7] = (byte) dayOfWeek;
    }
}
