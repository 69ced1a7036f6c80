package app.chart;

/** A text box drawn on a sheet (shape type 7). */
public class TextBoxShape extends SheetShape {
    public TextBoxShape(ShapeCollection shapes) {
        super(shapes, 7, shapes);
    }
}
