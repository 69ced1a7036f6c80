package app.chart;

/** An element of a table style: its type (also its id and index), its stripe size, and its format index and format. */
public class SheetDrawing {
    public ShapeList owner;
    public int type;
    public int size = 1;
    public int top;
    public CellFormat3 format;

    public SheetDrawing(ShapeList owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return type;
    }

    public int getIndex() {
        return type;
    }

    public int getSize() {
        return size;
    }

    public int getValue() {
        return size;
    }

    public void setLeft(int size) {
        this.size = size;
    }

    public CellFormat3 getFormat() {
        return format;
    }

    public void copyFrom(SheetDrawing other, CopyOptions options) {
        this.type = other.type;
        this.size = other.size;
        this.top = other.top;
        this.format = other.format;
    }
}
