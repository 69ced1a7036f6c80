package app.chart;

import app.chart.drawing.FontInfo;
import app.chart.graphics.drawing.GlyphMeasurer;
import app.chart.model.paint.LayoutHint;
import java.util.ArrayList;

/**
 * A block of laid-out text: the runs placed on it (lines, also seen as marks and items), its
 * measures (width, length, height, ascent, descent, baseline) and its place in the layout
 * (position, offset, top, x, y, gap between items). Subclasses lay out the runs in layoutLines.
 */
public abstract class BaseTextPainter {
    /** Screen resolution of font heights, in pixels per inch. */
    public static float dpi = 96f;

    public LayoutCell2 cell;
    public boolean wrapText;
    public boolean[] lineBroken;
    public float maxWidth;
    public float offset;
    public float fontScale;
    public double[] lineSpacing;
    public LayoutHint flags;
    public int alignment;

    public ArrayList lines = new ArrayList();
    public ArrayList marks = lines;
    public ArrayList items = lines;

    public float maxLineWidth;
    public float totalHeight;
    public boolean endsWithBreak;
    public boolean fixed;

    public float width;
    public float length;
    public float height;
    public float ascent;
    public float descent;
    public float baseline;
    public float lineHeight;
    public float position;
    public float gap;
    public float top;
    public float x;
    public float y;

    public BaseTextPainter(boolean wrapText, boolean[] lineBroken, float maxWidth, float offset, LayoutCell2 cell, float fontScale, double[] lineSpacing) {
        this.wrapText = wrapText;
        this.lineBroken = lineBroken;
        this.maxWidth = maxWidth;
        this.offset = offset;
        this.cell = cell;
        this.fontScale = fontScale;
        this.lineSpacing = lineSpacing;
    }

    public abstract void layoutLines() throws Exception;

    /** Lays out the runs of the cell that are left and takes the measures of the result. */
    public void build() throws Exception {
        RichText2.setCell(cell);
        layoutLines();
        width = maxLineWidth;
        length = totalHeight;
        height = totalHeight;
        lineHeight = lines.isEmpty() ? 0 : totalHeight / lines.size();
        if (!lines.isEmpty()) {
            PlacedLine first = (PlacedLine) lines.get(0);
            descent = first.descent;
            ascent = first.height - first.descent;
            baseline = first.offsetY;
        }
    }

    public void layout() throws Exception {
        build();
    }

    public float scaleFontSize(double size, float scale) {
        return convertUnits(size, scale);
    }

    public float convertUnits(double value, float scale) {
        return (float) (value * scale);
    }

    /** The line height of the run's font in pixels at dpi. */
    public float getFontHeight(FontInfo font, RichTextRun2 run) {
        float points = scaleFontSize(run.font.getSize(), fontScale);
        return font.getLineHeight(points) * dpi / 72f;
    }

    /** The descent of the font at the size, in points: the baseline's height above the line bottom. */
    public float getBaselineOffset(FontInfo font, float fontSize, RichTextRun2 run) {
        return font.getDescent(fontSize);
    }

    public float measureWidth(FontInfo font, String text, float fontSize) throws Exception {
        return measureText(new GlyphMeasurer(font, text), text, fontSize);
    }

    public float measureGlyph(GlyphMeasurer measurer, int index, float size) throws Exception {
        return measurer.measureIndex(index, size);
    }

    public float measureRun(GlyphMeasurer measurer, RichTextRun2 run) throws Exception {
        return measureText(measurer, run.text, scaleFontSize(run.font.getSize(), fontScale));
    }

    /** The height of one line of text in the family at size points (style 1 bold, 2 italic), in pixels. */
    public static int measureText(String name, double size, int style) {
        return FontMeasurer.lineHeight(name, size, style);
    }

    public float measureText(GlyphMeasurer measurer, String text, float size) throws Exception {
        float total = 0;
        for (int i = 0; i < text.length(); i++)
            total += measureGlyph(measurer, i, size);
        return total;
    }
}
