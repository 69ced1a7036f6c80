package app.chart.drawing.shapes;

/** A curved piece of a contour segment. */
public class CurveElement {
    private CubicCurve curve;

    public CubicCurve getCurve() {
        return curve;
    }

    public void setCurve(CubicCurve curve) {
        this.curve = curve;
    }
}
