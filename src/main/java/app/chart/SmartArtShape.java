package app.chart;

/** A diagram drawing on a sheet (shape type 14). */
public class SmartArtShape extends SheetShape {
    public SmartArtShape(ShapeCollection shapes) {
        super(shapes, 14, shapes);
    }
}
