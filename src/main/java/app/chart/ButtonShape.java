package app.chart;

/** A button form control (shape type 16). */
public class ButtonShape extends SheetShape {
    public ButtonShape(ShapeCollection shapes) {
        super(shapes, 16, shapes);
    }
}
