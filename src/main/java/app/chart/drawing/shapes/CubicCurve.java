package app.chart.drawing.shapes;

import app.chart.drawing.CubicBezier;

/** A cubic Bezier curve: its start, two control points and end (the path builders' name for CubicBezier). */
public class CubicCurve extends CubicBezier {
}
