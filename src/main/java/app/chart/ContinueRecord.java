/*
 * Builds the fixed-layout body of a sub-record of type 0x085A. setCellRange picks one of two
 * layouts: if either argument is -1, a 12-byte body holds the other value at offset 10; otherwise
 * a 16-byte body holds row at offset 10 and col at offset 14.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class ContinueRecord extends SubRecord {
    public ContinueRecord() {
        setRecordType(0x085A);
    }
    

    public void setCellRange(int row, int col) {
        if (row == -1 || col == -1) {
            
            int rc = row;
                        
            // When row is -1 the column is used. Example: (-1, 7) gives rc = 7, and when both are
            // -1, rc stays -1.
            if(row==-1)
                rc = col;
            setLength(12);
            body = new byte[12];
            body[0] = 0x5a;
            body[1] = 0x8;
            body[2] = 0x0;
            body[3] = 0x0;
            body[4] = 0x9;
            body[5] = 0x0;
            body[6] = 0x1;
            body[7] = 0x0;
            body[8] = 0x1;
            body[9] = 0x0;
            body[10] = 0x5;
            body[11] = 0x0;
            // Only the first two bytes returned by ByteUtil.getBytes are copied, and they
            // overwrite the placeholder bytes at offsets 10 and 11.
            System.arraycopy(ByteUtil.getBytes(rc), 0, body, 10, 2);
        } else {
            setLength(16);
           body = new byte[16];
           body[0] = 0x5a;
           body[1] = 0x8;
           body[2] = 0x0;
           body[3] = 0x0;
           body[4] = 0x9;
           body[5] = 0x0;
           body[6] = 0x2;
           body[7] = 0x0;
           body[8] = 0x1;
           body[9] = 0x0;
           body[10] = 0x0;
           body[11] = 0x0;
           body[12] = 0x1;
           body[13] = 0x0;
           body[14] = 0x0;
           body[15] = 0x0;
           // Two bytes each overwrite the zero placeholders, at offsets 10–11 for row and 14–15
           // for col.
           System.arraycopy(ByteUtil.getBytes(row), 0, body, 10, 2);
           System.arraycopy(ByteUtil.getBytes(col), 0, body, 14, 2);
        }
    }
}
