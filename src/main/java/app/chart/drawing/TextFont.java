package app.chart.drawing;

import app.biff.util.graphics.Font;

/** A font text is drawn with: name, size in points and style bits (1 bold, 2 italic, 4 underline, 8 strikeout). */
public class TextFont extends Font {
    public TextFont(String name, float size, int style) {
        super(name, size, style);
    }

    public static TextFont create(String name, float size, int style) {
        return new TextFont(name, size, style);
    }
}
