package app.chart;

/** A form control of a sheet without a kind of its own (shape type 15). */
public class FormControlShape extends SheetShape {
    public FormControlShape(ShapeCollection shapes) {
        super(shapes, 15, shapes);
    }
}
