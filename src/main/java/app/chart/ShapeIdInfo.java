package app.chart;

/** A shape's owner and its shape-type id text. */
public class ShapeIdInfo {
    public SheetShape owner;
    public String shapeType;

    public ShapeIdInfo(SheetShape owner) {
        this.owner = owner;
    }
}
