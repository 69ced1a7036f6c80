package app.chart.drawing;

import app.chart.model.paint.LayoutHint;

/** The layout hint of content laid out to be drawn: wrapping on, for print. */
public class DrawingContext extends LayoutHint {
    public DrawingContext() {
        super(true, true);
    }
}
