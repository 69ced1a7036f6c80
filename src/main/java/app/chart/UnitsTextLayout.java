/*
 * Specializes WrappedTextLayout by sending unit conversion to Units.scale, and glyph and text
 * measurement straight to the GlyphMeasurer.
 */
package app.chart;

import app.chart.graphics.drawing.GlyphMeasurer;

public class UnitsTextLayout extends WrappedTextLayout {
    public UnitsTextLayout(boolean paragraphStart, boolean[] lineBreaks,
                           float width, float lineHeight, LayoutCell2 cursor,
                           float tabStop, double[] intervals) {
        super(paragraphStart, lineBreaks, width, lineHeight, cursor, tabStop, intervals);
    }

    @Override
    public float convertUnits(double value, float scale) {
        return Units.scale(value, scale);
    }

    @Override
    public float measureGlyph(GlyphMeasurer source, int index, float tabStop)
            throws Exception {
        return source.measureIndex(index, tabStop);
    }

    @Override
    public float measureRun(GlyphMeasurer measurer, RichTextRun2 run) throws Exception {
        float tabStop = FontMath.ratio(run.font.getAscent(), run.font.getDescent());
        // FontMath.ratio of the font's ascent and descent is used when it is above -1; a result of
        // -1 or lower falls back to the superclass run measurement.
        if (tabStop > -1.0F) {
            return tabStop;
        }
        return super.measureRun(measurer, run);
    }

    @Override
    public float measureText(GlyphMeasurer measurer, String text, float tabStop)
            throws Exception {
        return measurer.measureText(text, tabStop);
    }
}
