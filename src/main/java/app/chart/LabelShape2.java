package app.chart;

/** A label form control (shape type 11). */
public class LabelShape2 extends SheetShape {
    public LabelShape2(ShapeCollection shapes) {
        super(shapes, 11, shapes);
    }
}
