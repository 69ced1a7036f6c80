package app.chart;

/** An oval drawn on a sheet (shape type 33). */
public class OvalShape extends SheetShape {
    public OvalShape(ShapeCollection shapes) {
        super(shapes, 33, shapes);
    }
}
