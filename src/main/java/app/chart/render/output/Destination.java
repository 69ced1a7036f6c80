package app.chart.render.output;

import app.biff.util.geom.Point;

/** A place in the written document: a page (0-based) and a position on it in points. */
public class Destination {
    public int pageIndex;
    public Point position;
    public DocumentWriter document;

    public Destination(int pageIndex, Point position, DocumentWriter document) {
        this.pageIndex = pageIndex;
        this.position = position;
        this.document = document;
    }
}
