/*
 * Builds a record with rowIndex 19. Its body is either a name string alone or a name followed by
 * pairs from a RichTextRun, with each pair's sheet id replaced by that sheet's position in the
 * workbook.
 */
package app.chart;

import app.biff.util.ByteUtil;
import com.aspose.cells.Workbook;

public class ComplexRecord2 extends RecordWriter4 {
    public ComplexRecord2() {
        this.rowIndex = 19;
    }

    /**
     * Linear scan; -1 when no worksheet has the id, and that -1 is written into the pair as is.
     */
    public final int findIndex(int id, Workbook4 workbook) {
        for (int i = 0; i < workbook.getWorksheets().getCount(); i++) {
            if (id == workbook.getWorksheets().get(i).getSheetId()) {
                return i;
            }
        }
        return -1;
    }

    public void encodeWorkbook(RichTextRun input, Workbook workbook) throws Exception {
        byte[] runData = input.getData();
        int size = runData.length;
        // Layout: byte 0 set to 1, the name from offset 1, a 4-byte pair count, then a 2-byte
        // start and a 2-byte sheet index per pair. For example, 8 bytes of run data give a count
        // of 2.
        this.data = new byte[((input.name.length() * 2) + 5 + 4 + size)];
        this.data[0] = 1;
        int off = BinaryRecords.writeString(this.data, 1, input.name);
        System.arraycopy(ByteUtil.toBytes(runData.length / 4), 0, this.data, off, 4);
        int off2 = off + 4;
        int i = 0;
        while (i < size) {
            int runStart = FeatureFlags.readShort(runData, i);
            int sheetId = FeatureFlags.readShort(runData, i + 2);
            int sheetIndex = findIndex(sheetId, workbook.i0());
            System.arraycopy(ByteUtil.toBytes(runStart), 0, this.data, off2, 2);
            System.arraycopy(ByteUtil.toBytes(sheetIndex), 0, this.data, off2 + 2, 2);
            off2 += 2 + 2;
            i += 4;
        }
    }

    public void encodeString(String value) throws Exception {
        // Sized like the name part of encodeWorkbook, but byte 0 stays 0 and no pairs follow.
        this.data = new byte[(value.length() * 2) + 5];
        BinaryRecords.writeString(this.data, 1, value);
    }
}
