/*
 * Reads records from a RecordStream into a ChangeTrackingList until opcode 403 ends the loop. A
 * 398 record fills the owner's fields from fixed byte offsets, and each 411 record adds a
 * BlockGraph entry with its FontInfo; no action is taken for other opcodes. data and opcode hold
 * the last record read.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class SectionReader {

    public ChangeTrackingList owner;
    public RecordStream stream;
    public byte[] data;
    public int opcode;

    public SectionReader(ChangeTrackingList owner) {
        this.owner = owner;
    }

    /**
     * Reads a 7-byte date at pos: the year from two bytes, then month, day, hours, minutes and
     * seconds as one unsigned byte each, so byte -1 becomes 255.
     */
    public static CalendarDate readRecord(byte[] bytes, int pos) {
        short year = ByteUtil.readShort(bytes, pos);
        int month = bytes[pos + 2] & 0xFF;
        int day = bytes[pos + 3] & 0xFF;
        int hours = bytes[pos + 4] & 0xFF;
        int minutes = bytes[pos + 5] & 0xFF;
        int seconds = bytes[pos + 6] & 0xFF;
        return new CalendarDate(year, month, day, hours, minutes, seconds);
    }

    public void run(RecordStream stream) throws Exception {
        this.stream = stream;

        while (true) {
            this.opcode = stream.readOpcode();
            switch (this.opcode) {
                case 398:
                    this.readFileHeader();
                    break;
                case 403:
                    return;
                case 411:
                    this.readEntry();
            }
        }
    }

    public final void readFileHeader() {
        this.data = this.stream.readData();
        // Bit value 2 of byte 0 only ever sets hidden; it never clears it.
        if ((this.data[0] & 255 & 2) != 0) {
            this.owner.hidden = true;
        }

        this.owner.key = new byte[16];
        // Copies 16 bytes from offset 2 for key and 16 bytes from offset 18 for salt.
        System.arraycopy(this.data, 2, this.owner.key, 0, 16);
        this.owner.salt = new byte[16];
        System.arraycopy(this.data, 18, this.owner.salt, 0, 16);
        this.owner.minLevel = ByteUtil.readInt(this.data, 34);
        this.owner.defaultLevel = ByteUtil.readInt(this.data, 38);
        // Byte 42 carries two flags: a clear bit 0 means visible, and bit 1 sets cacheDirty.
        this.owner.visible = (this.data[42] & 255 & 1) == 0;
        this.owner.cacheDirty = (this.data[42] & 255 & 2) != 0;
        this.owner.timeoutSeconds = ByteUtil.readShort(this.data, 44);
    }

    public final void readEntry() throws Exception {
        BlockGraph entry = new BlockGraph(this.owner);
        // The entry is registered before its data is read, so a failed read leaves it in the owner
        // with partly filled info.
        this.owner.addEntry(entry);
        FontInfo info = new FontInfo();
        entry.info = info;
        this.data = this.stream.readData();
        info.rawData = new byte[16];
        System.arraycopy(this.data, 14, info.rawData, 0, 16);
        info.fontData = readRecord(this.data, 30);
        // readRecord consumed bytes 30..36, so the next field begins at 38.
        info.underlineStyle = ByteUtil.readShort(this.data, 38);
        info.length = ByteUtil.readInt(this.data, 40);
        info.offset = ByteUtil.readInt(this.data, 44);
        int pos = 48;
        info.fontName = BinaryRecords.readString(this.data, pos, false);
        // Each string takes a 4-byte prefix plus 2 bytes per char, and a null string counts as
        // zero chars; for example, a 5-char name moves pos from 48 to 62.
        pos += 4 + 2 * (info.fontName == null ? 0 : info.fontName.length());
        info.alias = BinaryRecords.readString(this.data, pos, false);
        pos += 4 + 2 * (info.alias == null ? 0 : info.alias.length());
        int count = ByteUtil.readInt(this.data, pos);
        pos += 4;
        // A count of zero or less leaves formats unassigned; widths below follow the same rule.
        if (count > 0) {
            info.formats = new int[count];

            for (int i = 0; i < count; ++i) {
                info.formats[i] = ByteUtil.readWord(this.data, pos) & 0xFFFF;
                pos += 2;
            }
        }

        count = ByteUtil.readInt(this.data, pos);
        pos += 4;
        if (count > 0) {
            info.widths = new int[count];

            for (int i = 0; i < count; ++i) {
                info.widths[i] = ByteUtil.readInt(this.data, pos);
                pos += 4;
            }
        }

    }
}
