package app.chart;

/** A scroll bar form control (shape type 18). */
public class ScrollBarShape extends SheetShape {
    public ScrollBarShape(ShapeCollection shapes) {
        super(shapes, 18, shapes);
    }
}
