package app.chart;

/** The drawing shape ids that sheet records (OLE objects, controls) name. */
public class DrawingIds {

    /** The shape id a record stores: the number itself, as the drawing's shapes are numbered. */
    public static int toShapeId(int stored) {
        return stored;
    }
}
