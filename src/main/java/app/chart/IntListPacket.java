/*
 * Serializes a list of Integer values as record 23, two bytes per value after a count word. Small
 * lists go out in one record; larger ones fill a first record with 4104 values and spill the rest
 * into records with id 60, each carrying up to 4110 values.
 */
package app.chart;

import java.util.ArrayList;

/**
 * A data table of integer values
 */
public class IntListPacket extends SubRecord {

    // The int values
    public ArrayList items;

    public IntListPacket() {
        setId(23);
        setSize(2);
        items = new ArrayList();
    }

    @Override
    public void write(RecordOutput output) throws Exception {
        // Data size counts two bytes per value plus the two-byte count word.
        setDataSize((short)(items.size() * 2 + 2));
        // Below 4107 values everything fits in one record; from 4107 on the payload is split.
        // Example: 5000 values write 4104 in the first record, then 896 in one continuation.
        if (items.size() < 4107) {
            output.writeShort(getId());
            output.writeShort(getDataSize());
            // The count word is the list size divided by three with integer division, so 10 values
            // write 3.
            output.writeUInt16(items.size() / 3);
            for (int i = 0; i < items.size(); i++) {
                output.writeUInt16(((Integer)items.get(i)).intValue());
            }
        } else {
            output.writeShort(getId());
            output.writeShort((short)8210);
            output.writeUInt16(items.size() / 3);
            int index;
            for (index = 0; index < 4104; index++) {
                output.writeUInt16(((Integer)items.get(index)).intValue());
            }
            int remaining = items.size() - 4104;
            // the rest is split into continuation records
            while (true) {
                output.writeRecordId(60);
                if (remaining > 4110) {
                    output.writeShort((short)8220);
                    for (int i = 0; i < 4110; i++) {
                        output.writeUInt16(((Integer)items.get(index + i)).intValue());
                    }
                    index += 4110;
                    remaining = items.size() - index;
                } else {
                    break;
                }
            }
            // The id of this last chunk was already written by the final loop pass, so only its
            // byte length, two per value, follows.
            output.writeShort((short)(remaining * 2));
            for (int i = 0; i < remaining; i++) {
                output.writeUInt16(((Integer)items.get(index + i)).intValue());
            }
        }
    }

}
