/*
 * Wraps one Color in a FillShape subclass; the colour is fixed at construction and only read back.
 */
package app.biff.util.graphics;

import app.biff.util.geom.FillShape;
import app.chart.Color;

/** A paint of one colour. */
public class SolidPaint extends FillShape {

    private final Color color;

    public SolidPaint(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }
}
