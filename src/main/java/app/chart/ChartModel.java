package app.chart;

import app.biff.util.geom.Offset;

/**
 * The geometry of a preset shape in its own coordinate space: vertices, segment commands, guide
 * formulas, adjust values, text boxes, the space's size, the limo point and the glue points. A
 * vertex coordinate from Integer.MIN_VALUE up names the result of formula (value - MIN_VALUE).
 */
public class ChartModel {

    public final Offset[] vertices;
    public final int[] segments;
    public final LineStyle[] formulas;
    public final int[] adjustValues;
    public final CellRectangle[] textRects;
    public final int coordWidth;
    public final int coordHeight;
    public final int limoX;
    public final int limoY;
    public final Offset[] gluePoints;
    private double[] results;
    private int evaluated;

    public ChartModel(Offset[] vertices, int[] segments, LineStyle[] formulas, int[] adjustValues, CellRectangle[] textRects,
            int coordWidth, int coordHeight, int limoX, int limoY, Offset[] gluePoints) {
        this.vertices = vertices == null ? new Offset[0] : vertices;
        this.segments = segments == null ? new int[0] : segments;
        this.formulas = formulas == null ? new LineStyle[0] : formulas;
        this.adjustValues = adjustValues == null ? new int[0] : adjustValues;
        this.textRects = textRects;
        this.coordWidth = coordWidth;
        this.coordHeight = coordHeight;
        this.limoX = limoX;
        this.limoY = limoY;
        this.gluePoints = gluePoints;
    }

    /** An operand of a formula: a number, or (when ref) a geometry edge, an adjust value or an earlier formula's result. */
    public double resolve(int value, boolean ref) {
        if (!ref) {
            return value;
        }
        if (value >= 0x400 && value < 0x400 + formulas.length) {
            return result(value - 0x400);
        }
        switch (value) {
            case 320:
            case 321:
                return 0;
            case 322:
                return coordWidth;
            case 323:
                return coordHeight;
            default:
                int adjust = value - 327;
                return adjust >= 0 && adjust < adjustValues.length ? adjustValues[adjust] : 0;
        }
    }

    /** The result of formula index; formulas are evaluated once, in order, and a formula read before its turn gives 0. */
    public double result(int index) {
        if (results == null) {
            results = new double[formulas.length];
            for (evaluated = 0; evaluated < formulas.length; evaluated++) {
                results[evaluated] = formulas[evaluated].evaluate(this);
            }
        }
        return index < evaluated ? results[index] : 0;
    }

    /** A vertex coordinate in the shape's space. */
    public double coordinate(int value) {
        long index = (long) value - Integer.MIN_VALUE;
        return index >= 0 && index < formulas.length ? result((int) index) : value;
    }
}
