package app.chart;

/** An object anchored at one cell of a sheet, drawn by its shape (shape type 25). */
public class ChartObject {
    public ChartObjectList list;
    public int row;
    public int column;
    public ChartObjectShape shape;

    public ChartObject(ChartObjectList list, int row, int column) {
        this.list = list;
        this.row = row;
        this.column = column;
        this.shape = new ChartObjectShape(list.shapes, this);
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public ChartObjectShape getShape() {
        return shape;
    }

    /** Takes the other object's shape state; the anchor cell stays. */
    public void copyFrom(ChartObject other, CopyOptions options) {
        shape.copyFrom(other.shape, options);
    }
}
