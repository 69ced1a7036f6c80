package app.chart.core.biff.util.graphics.geom;

import app.biff.util.geom.FillShape;

/** A paint that only clips what is drawn after it. */
public class Clip extends FillShape {
}
