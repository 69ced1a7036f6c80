// Stand-in for the converter that draws a shape into a picture shape with the engine's renderer (not rebuilt): convert reports it unsupported.
package app.chart;

public final class ShapeConverter {

    private ShapeConverter() {
    }

    public static SheetShape convert(SheetShape shape, boolean option) {
        throw new UnsupportedOperationException("Converting shape type " + shape.getShapeType() + " to a picture needs the renderer.");
    }
}
