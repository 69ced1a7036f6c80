package app.chart;

import app.biff.util.geom.FillShape;
import app.biff.util.geom.Offset;
import app.biff.util.geom.path.Path;
import app.biff.util.graphics.AnchorType;
import app.biff.util.graphics.SolidPaint;
import app.chart.drawing.BrushPaint;
import app.chart.drawing.TextFont;

/**
 * The text's own layer of a framed text effect: count outline passes in the outline colour, then
 * the fill on top (PenTool's passes without its shadow copy).
 */
public class FillLayer implements TextEffect {
    public FillShape target;
    public Color source;
    public Color outline;
    public int count;
    public boolean useSource;

    /** Fills with the given shape paint. */
    public void initWithTarget(FillShape target, Color outline, int count) {
        this.target = target;
        this.outline = outline;
        this.count = count;
        this.useSource = false;
    }

    /** Fills with a solid paint of color. */
    public void initWithSource(Color color, Color outline, int count) {
        this.source = color;
        this.outline = outline;
        this.count = count;
        this.useSource = true;
    }

    @Override
    public boolean renderSymbols(Canvas3 canvas, TextFont font, int start, int end, String text, Offset offset, AnchorType anchor) {
        Path path = new Path();
        path.setText(text, font, start, end, offset, anchor);
        for (int i = 1; i <= count; i++) {
            BrushPaint brush = new BrushPaint(outline, i);
            brush.setMode(2);
            canvas.draw(brush, path);
        }
        canvas.draw(useSource ? new SolidPaint(source) : target, path);
        return true;
    }

    /** The glyphs' extent, grown by the outline passes when there are any. */
    @Override
    public boolean measure(Canvas3 canvas, TextFont font, int start, int end, String text, Offset offset, AnchorType anchor, float[] outX, float[] outY) {
        return TextBounds.measureText(canvas, font, start, end, text, offset, anchor, outX, outY, count);
    }
}
