/*
 * Packs four ShapeProperties2 values into a 10-byte data block: packedFlags (2 bytes), externIndex
 * (4), align (2) and rotation (2), each taken from the start of its ByteUtil.toBytes result.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class RecordHeaderBlock extends RecordWriter4
{
    public RecordHeaderBlock(final ShapeProperties2 shapeProperties2) {
        super.rowIndex = 449;
        super.data = new byte[10];
        System.arraycopy(ByteUtil.toBytes(shapeProperties2.packedFlags), 0, this.data, 0, 2);
        System.arraycopy(ByteUtil.toBytes(shapeProperties2.externIndex), 0, this.data, 2, 4);
        System.arraycopy(ByteUtil.toBytes(shapeProperties2.align), 0, this.data, 6, 2);
        System.arraycopy(ByteUtil.toBytes(shapeProperties2.rotation), 0, this.data, 8, 2);
    }
}
