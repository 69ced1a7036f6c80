package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.graphics.Font;
import app.biff.util.graphics.SolidPaint;

/** A label of several text runs (each with its own font and colour) laid out in one line in a box. */
public class TextBox {
    public Bounds bounds;
    public CellPosition alignment;
    public EntryStore runs;
    public Font font;
    public boolean rotated;

    public TextBox(Bounds bounds, CellPosition alignment, EntryStore runs, Font font, boolean rotated) {
        this.bounds = bounds;
        this.alignment = alignment;
        this.runs = runs;
        this.font = font;
        this.rotated = rotated;
    }

    private Font runFont(StoreEntry run) {
        return run.font != null ? run.font : font;
    }

    /** The box the runs take, placed in the bounds by the alignment (row horizontal, column vertical). */
    public Bounds measure(Canvas3 canvas, ReaderContext context) {
        float width = 0;
        float height = 0;
        for (int i = 0; i < runs.getCount(); i++) {
            StoreEntry run = runs.getEntry(i);
            Font f = runFont(run);
            if (f == null || run.name == null) {
                continue;
            }
            width += LabelDrawer.lineWidth(run.name, f);
            height = Math.max(height, LabelDrawer.lineHeight(f));
        }
        float x = bounds.getX() + (bounds.getWidth() - width) * alignment.getRow() / 2.0F;
        float y = bounds.getY() + (bounds.getHeight() - height) * alignment.getColumn() / 2.0F;
        return new Bounds(x, y, width, height);
    }

    /** Draws the runs one after another in their fonts and colours. */
    public void draw(Canvas3 canvas, ReaderContext context) {
        Bounds box = measure(canvas, context);
        float x = box.getX();
        for (int i = 0; i < runs.getCount(); i++) {
            StoreEntry run = runs.getEntry(i);
            Font f = runFont(run);
            if (f == null || run.name == null) {
                continue;
            }
            float w = LabelDrawer.lineWidth(run.name, f);
            Color color = run.color == null ? Color.textDefault() : run.color;
            canvas.drawString(run.name, f, new SolidPaint(color), new Bounds(x, box.getY(), w, box.getHeight()));
            x += w;
        }
    }
}
