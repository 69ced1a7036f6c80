package app.chart;

import app.biff.util.geom.Point;
import app.chart.drawing.BrushPaint;

/**
 * The format of the connector lines a waterfall series draws between its bars: automatic unless
 * set, with its line format; draw strokes one connector on the chart's canvas.
 */
public class ConnectorFormat {
    public ChartContext2 context;
    public boolean automatic = true;
    public LineFormat line = new LineFormat();

    public ConnectorFormat(ChartContext2 context) {
        this.context = context;
    }

    public boolean isAutomatic() {
        return automatic;
    }

    public void setAutomatic(boolean automatic) {
        this.automatic = automatic;
    }

    public LineFormat getLine() {
        return line;
    }

    /** A connector in the line's colour and width. */
    public void draw(Point from, Point to) {
        context.getCanvas().drawBrushLine(new BrushPaint(line.getColor(), line.getWidth()), from, to);
    }
}
