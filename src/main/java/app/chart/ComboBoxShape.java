package app.chart;

/** A drop-down list form control (shape type 17). */
public class ComboBoxShape extends SheetShape {
    public ComboBoxShape(ShapeCollection shapes) {
        super(shapes, 17, shapes);
    }
}
