/*
 * Turns graphics-state changes into PDF content-stream operator lines, each written through the
 * given ContentOutput. Dash phase is the one piece of state kept between calls, so setDashPhase
 * must come before the setDashArray it applies to.
 */
package app.chart.drawing;

import app.biff.util.Values;
import app.biff.util.geom.graphics.Matrix;
import app.chart.Color;

/** Writes the graphics-state operators of a PDF content stream. */
public class GraphicsStateWriter {
    public float dashPhase;

    public void setColor(Color color, boolean stroking, ContentOutput output) {
        // Alpha is not written; each 0..255 channel becomes a 0..1 number, so 255 gives 1 and 0
        // gives 0. Stroking selects RG, otherwise rg for fills.
        output.write(component(color.getRed()) + " " + component(color.getGreen()) + " " + component(color.getBlue())
                + (stroking ? " RG" : " rg"));
    }

    public void save(ContentOutput output) {
        output.write("q");
    }

    public void restore(ContentOutput output) {
        output.write("Q");
    }

    public void concat(Matrix matrix, ContentOutput output) {
        StringBuilder sb = new StringBuilder();
        // The matrix elements are written in their stored order, followed by the cm operator.
        for (float e : matrix.getElements()) {
            sb.append(Values.formatValue(e)).append(' ');
        }
        output.write(sb.append("cm").toString());
    }

    public void setLineWidth(float width, ContentOutput output) {
        output.write(Values.formatValue(width) + " w");
    }

    public void setLineCap(int cap, ContentOutput output) {
        output.write(cap + " J");
    }

    public void setLineJoin(int join, ContentOutput output) {
        output.write(join + " j");
    }

    /** Kept for the next dash array. */
    public void setDashPhase(float phase, ContentOutput output) {
        dashPhase = phase;
    }

    /** scale: the lengths are in line widths already applied, so they are written as they are. */
    public void setDashArray(float[] dashArray, boolean scale, ContentOutput output) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < dashArray.length; i++) {
            sb.append(i == 0 ? "" : " ").append(Values.formatValue(dashArray[i]));
        }
        // The phase is the last value given to setDashPhase, 0 if none was given.
        output.write(sb.append("] ").append(Values.formatValue(dashPhase)).append(" d").toString());
    }

    private static String component(int value) {
        return Values.formatValue((value & 0xFF) / 255f);
    }
}
