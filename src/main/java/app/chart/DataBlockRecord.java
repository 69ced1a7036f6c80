/*
 * Builds a record of type 2152 listing Rectangle entries after a fixed header, eight bytes each
 * (firstRow, lastRow, firstColumn, lastColumn), with list.bits at the end. The body is capped at
 * 8224 bytes. Entries that do not fit spill into one ContinuationRecord kept in subRecords, and
 * write emits the main record first and then those continuation records.
 */
package app.chart;

import app.biff.util.ByteUtil;
import java.util.ArrayList;

public class DataBlockRecord extends SubRecord {

    public byte[] buffer = null;

    public ArrayList subRecords = null;

    public DataBlockRecord() {
        setRecordType(2152);
    }

    @Override
    public void write(RecordOutput output) throws Exception {
        super.write(output);
        if (this.subRecords != null)
            for (ContinuationRecord s : (Iterable<ContinuationRecord>) this.subRecords)
                s.write(output);
    }

    public void populate(RecordList4 list) {
        // The length is 31 bytes plus 8 per entry. For example, 3 entries give 55, while 1025
        // entries would need 8231 and are capped to 8224.
        setLength((short) (31 + list.entries.size() * 8));
        if (getLength() > 8224) {
            setLength((short) 8224);
        }
        this.body = new byte[getLength()];
        this.buffer = this.body;

        this.body[0] = 104;
        this.body[1] = 8;

        this.body[12] = 3;

        System.arraycopy(ByteUtil.toBytes(list.entries.size()), 0, this.body, 19, 2);

        this.body[21] = 4;

        int pos = 27;
        for (int i = 0; i < list.entries.size(); i++) {
            Rectangle r = (Rectangle) list.entries.get(i);

            System.arraycopy(ByteUtil.toBytes(r.firstRow), 0, this.body, pos, 2);
            pos += 2;
            System.arraycopy(ByteUtil.toBytes(r.lastRow), 0, this.body, pos, 2);
            pos += 2;

            // In the main record, pos reaches 8223 only at entry index 1024, whose row fields fill
            // offsets 8219–8222. With 1025 entries the continuation is 3+0+4+4 = 11 bytes: header
            // bytes, the column high byte at 4, lastColumn at 5–6 and bits at 7–8.
            if (pos == 8223) {
                // Record is full: the low byte stays here, the rest goes into a continuation record
                this.body[pos] = (byte)r.firstColumn;
                this.buffer = this.body;

                ContinuationRecord s = new ContinuationRecord();

                this.subRecords = new ArrayList();

                int dataLen = (list.entries.size() - i - 1) * 8;

                dataLen = 3 + dataLen + 4 + 4;

                s.setLength((short) dataLen);

                byte[] data = new byte[dataLen];
                s.setData(data);

                this.body = data;

                this.subRecords.add(s);

                this.body[0] = 18;
                this.body[1] = 8;

                pos = 4;
                this.body[pos] = (byte)(r.firstColumn >> 8);
                pos++;

            } else {
                System.arraycopy(ByteUtil.toBytes(r.firstColumn), 0, this.body, pos, 2);
                pos += 2;
            }


            System.arraycopy(ByteUtil.toBytes(r.lastColumn), 0, this.body, pos, 2);
            pos += 2;

        }

        System.arraycopy(ByteUtil.toBytes(list.bits), 0, this.body, pos, 2);
        // During the split, body pointed at the continuation data. Restoring it from buffer makes
        // the inherited write emit the main record's bytes.
        this.body = this.buffer;
    }


}
