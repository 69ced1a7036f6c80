/*
 * Builds an 8-byte sub-record of type 4102 whose payload starts with a 0xFF 0xFF marker. setRange
 * or setCode then fill bytes 2 to 5, and validateChartType either throws or stamps bytes 4 and 5.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class ChartRecord extends SubRecord {
    public ChartRecord() {
        setRecordType(4102);
        setLength(8);
        this.data = new byte[8];
    }

    public void setRange(int pMinRef, int pMaxRef) {
        byte[] buffer = this.data;
        buffer[0] = -1;
        buffer[1] = -1;
        // Each reference takes the first two bytes returned by ByteUtil.toBytes, with the minimum
        // at offset 2 and the maximum at offset 4.
        System.arraycopy(ByteUtil.toBytes(pMinRef), 0, this.data, 2, 2);
        System.arraycopy(ByteUtil.toBytes(pMaxRef), 0, this.data, 4, 2);
    }

    public void setCode(int pCode) {
        byte[] buffer = this.data;
        buffer[0] = -1;
        buffer[1] = -1;
        System.arraycopy(ByteUtil.toBytes(pCode), 0, this.data, 2, 2);
        // The code occupies offsets 2 and 3, and byte 4 is then set to 1, leaving byte 5 as it
        // was.
        this.data[4] = 1;
    }

    public void validateChartType(int type) throws Exception {
        // Types 0 to 11, 14 to 20 and 69 to 72 all reach the throw below. Every other type, for
        // example 12 or 73, writes -3 and -1 into bytes 4 and 5 and returns normally.
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                break;
            default:
                switch (type) {
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                        break;
                    default:
                        switch (type) {
                            case 69:
                            case 70:
                            case 71:
                            case 72:
                                break;
                            default:
                                byte[] buffer = this.data;
                                buffer[4] = -3;
                                buffer[5] = -1;
                                return;
                        }
                }
        }
        throw new Exception("Invalid chart type.");
    }
}
