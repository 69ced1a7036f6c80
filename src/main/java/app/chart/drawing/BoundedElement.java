/*
 * A ContentElement that adds left, top, right and bottom edges, flags and a Bounds box.
 */
package app.chart.drawing;

import app.biff.util.geom.Bounds;

public class BoundedElement extends ContentElement {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int flags;
    public Bounds box;
}
