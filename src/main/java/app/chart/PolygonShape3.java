package app.chart;

/** A free-form polygon drawn on a sheet (shape type 9). */
public class PolygonShape3 extends SheetShape {
    public PolygonShape3(ShapeCollection shapes) {
        super(shapes, 9, shapes);
    }
}
