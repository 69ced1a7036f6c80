package app.chart;

import app.biff.util.ByteUtil;

/**
 * The drawing of one sheet in the workbook's drawing group: its drawing id, the shape ids it hands
 * out (from 1024 per drawing id), the count of its shapes, and the container and drawing record
 * heads it writes before the shapes.
 */
public class ShapeStream {
    /** An int that the shape list counts up and down. */
    public static class Counter {
        private int value;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    public ShapeCollection shapes;
    public BinaryPart drawingContext;
    public int id;
    public int lastShapeId;
    public long dataSize;
    public Counter counter = new Counter();

    public ShapeStream(ShapeCollection shapes, BinaryPart drawingContext, int id, int lastShapeId) {
        this.shapes = shapes;
        this.drawingContext = drawingContext;
        this.id = id;
        this.lastShapeId = lastShapeId;
    }

    public ShapeStream(ShapeCollection shapes, BinaryPart drawingContext, int id) {
        this(shapes, drawingContext, id, id * 1024);
    }

    public BinaryPart getDrawingContext() {
        return drawingContext;
    }

    public Workbook4 getWorkbook() {
        return shapes.getWorkbooks();
    }

    public Counter getCounter() {
        return counter;
    }

    /** Gives the shape the next shape id and counts it. */
    public void register(SheetShape shape) {
        lastShapeId++;
        shape.shapeId = lastShapeId;
        shape.getSheetData().getDrawing().setWidth(lastShapeId);
        counter.setValue(counter.getValue() + 1);
    }

    /** Registers the shape and puts the image bytes in the picture store; returns their 1-based index there, 0 for none. */
    public int addImage(SheetShape shape, byte[] data) {
        register(shape);
        if (data == null) {
            return 0;
        }
        return drawingContext.addString(data, null) + 1;
    }

    /** The size of the drawing record with its header. */
    public int getSize() {
        return 16;
    }

    /** The size of the shape records counted by the last write. */
    public long getDataSize() {
        return dataSize;
    }

    /**
     * Writes the drawing container head (record 0xF002 of the given length) and the drawing record
     * (0xF008: shape count and last shape id) at pos; returns the position after them.
     */
    public int write(byte[] data, int pos, int length, int bodySize) {
        dataSize = bodySize;
        data[pos] = 0x0F;
        data[pos + 1] = 0;
        data[pos + 2] = 0x02;
        data[pos + 3] = (byte) 0xF0;
        System.arraycopy(ByteUtil.getBytes(length), 0, data, pos + 4, 4);
        System.arraycopy(ByteUtil.getBytes((short) (id << 4)), 0, data, pos + 8, 2);
        data[pos + 10] = 0x08;
        data[pos + 11] = (byte) 0xF0;
        System.arraycopy(ByteUtil.getBytes(8), 0, data, pos + 12, 4);
        System.arraycopy(ByteUtil.getBytes(counter.getValue()), 0, data, pos + 16, 4);
        System.arraycopy(ByteUtil.getBytes(lastShapeId), 0, data, pos + 20, 4);
        return pos + 24;
    }
}
