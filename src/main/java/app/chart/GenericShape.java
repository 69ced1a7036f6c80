package app.chart;

/** An auto shape (shape type 30) of any drawing shape type without a class of its own; autoShapeType keeps that drawing type. */
public class GenericShape extends SheetShape {
    public int autoShapeType;

    public GenericShape(ShapeCollection shapes) {
        super(shapes, 30, shapes);
    }

    public GenericShape(ShapeCollection shapes, int autoShapeType) {
        super(shapes, 30, shapes);
        this.autoShapeType = autoShapeType;
    }

    public int getAutoShapeType() {
        return autoShapeType;
    }
}
