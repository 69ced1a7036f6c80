package app.chart;

import app.biff.util.geom.Offset;
import app.biff.util.geom.path.Path;
import app.biff.util.graphics.AnchorType;
import app.biff.util.graphics.SolidPaint;
import app.chart.drawing.BrushPaint;
import app.chart.drawing.TextFont;

/**
 * A copy of the text drawn behind it (the frame's shadow layer): filled in one colour and outlined
 * in another at the given width. Its shift is kept; the decorator draws it at the shifted origin.
 */
public class BorderLayer implements TextEffect {
    public Color fill;
    public Color line;
    public int width;
    public float offsetX;
    public float offsetY;

    public void initBorder(Color fill, Color line, int width, float offsetX, float offsetY) {
        this.fill = fill;
        this.line = line;
        this.width = width;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /** A fully transparent fill is skipped, and a width of 0 draws no outline. */
    @Override
    public boolean renderSymbols(Canvas3 canvas, TextFont font, int start, int end, String text, Offset offset, AnchorType anchor) {
        Path path = new Path();
        path.setText(text, font, start, end, offset, anchor);
        if ((fill.getAlpha() & 0xff) != 0) {
            canvas.draw(new SolidPaint(fill), path);
        }
        if (width > 0) {
            BrushPaint brush = new BrushPaint(line, width);
            brush.setMode(2);
            canvas.draw(brush, path);
        }
        return true;
    }

    @Override
    public boolean measure(Canvas3 canvas, TextFont font, int start, int end, String text, Offset offset, AnchorType anchor, float[] outX, float[] outY) {
        return TextBounds.measureText(canvas, font, start, end, text, offset, anchor, outX, outY, width);
    }
}
