package app.chart;

import app.biff.util.geom.Offset;
import app.biff.util.graphics.AnchorType;
import app.chart.drawing.TextFont;

/** An effect drawn with text (WordArt-like): it renders the characters start to end and measures their extent. */
public interface TextEffect {
    boolean renderSymbols(Canvas3 canvas, TextFont font, int start, int end, String text, Offset offset, AnchorType anchor);

    boolean measure(Canvas3 canvas, TextFont font, int start, int end, String text, Offset offset, AnchorType anchor, float[] outX, float[] outY);
}
