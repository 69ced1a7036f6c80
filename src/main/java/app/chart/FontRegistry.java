package app.chart;

import app.chart.drawing.FontLookup;

/** The installed fonts that text is measured and drawn with. */
public interface FontRegistry extends FontLookup {
}
