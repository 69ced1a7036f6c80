package app.chart.graphics.core.draw;

import app.biff.util.graphics.SolidPaint;
import app.chart.Color;

/** The paint a chart fill format gives for one area: a paint of its colour. */
public class FillPaint extends SolidPaint {
    public FillPaint(Color color) {
        super(color);
    }
}
