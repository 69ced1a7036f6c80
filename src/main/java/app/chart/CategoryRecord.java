package app.chart;

import app.biff.util.ByteUtil;

/** Record 4134 (0x1026), the font of a chart text: its font index in two bytes. */
public class CategoryRecord extends SubRecord {
    public CategoryRecord(int fontIndex) {
        setRecordType(4134);
        allocate(2);
        System.arraycopy(ByteUtil.toBytes((short) fontIndex), 0, this.data, 0, 2);
    }
}
