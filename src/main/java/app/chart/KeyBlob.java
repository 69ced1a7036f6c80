/*
 * Builds the data of record 0x0125 from a shape container: a 25-byte header of anchor id, encoded
 * kind, x, y, a four-byte color slot and a two-byte pattern, optionally followed by the shape's
 * name.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class KeyBlob extends RecordWriter4 {

    public KeyBlob(ShapeParent container) throws Exception {
        super();
        this.rowIndex = 0x0125;
        ShapeData data = container.shapeData;
        // Without a name the buffer is exactly the header; with one it adds two bytes per
        // character plus four, so a 3-character name gives 35 bytes.
        byte[] dataBuf = new byte[data.name != null ? data.name.length() * 2 + 4 + 25 : 25];
        System.arraycopy(ByteUtil.getBytes(container.anchor.getId()), 0, dataBuf, 0, 4);
        System.arraycopy(ByteUtil.getBytes(BitUtils.encode(data.kind)), 0, dataBuf, 4, 4);
        System.arraycopy(ByteUtil.getBytes(data.x), 0, dataBuf, 4 + 4, 4);
        System.arraycopy(ByteUtil.getBytes(data.y), 0, dataBuf, 4 + 4 + 4, 4);
        // Fill modes 0 and 1 store fixed constants in the color slot; any other mode stores the
        // shape's own color.
        if (container.getFillMode() == 0) {
            System.arraycopy(ByteUtil.getBytes(1048828), 0, dataBuf, 4 + 4 + 4 + 4, 4);
        } else if (container.getFillMode() == 1) {
            System.arraycopy(ByteUtil.getBytes(1048829), 0, dataBuf, 4 + 4 + 4 + 4, 4);
        } else {
            System.arraycopy(ByteUtil.getBytes(data.color), 0, dataBuf, 4 + 4 + 4 + 4, 4);
        }
        System.arraycopy(ByteUtil.getBytes(data.pattern), 0, dataBuf, 4 + 4 + 4 + 4 + 4, 2);
        // Without a name, byte 24 keeps its zero default.
        if (data.name != null) {
            // marks that a string follows
            dataBuf[24] = (byte)0x01;
            BinaryRecords.writeString(dataBuf, 25, data.name);
        }
        this.data = dataBuf;
    }

}
