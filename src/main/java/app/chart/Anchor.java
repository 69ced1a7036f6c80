package app.chart;

/** A shape's geometry: a preset with its adjust values, or (PolygonParams) a freeform path. */
public class Anchor {
    public FormulaValues formulas;

    public boolean isPolygon() {
        return false;
    }

    public FormulaValues getFormulas() {
        return formulas;
    }
}
