package app.chart;

import java.util.ArrayList;

/**
 * Splits a run into parts at each change between symbol-font characters (U+F000 to U+F0FF) and
 * other characters; each part keeps the run's font.
 */
public class RichTextSplitter {
    public ArrayList split(RichTextRun2 run, boolean symbolText) {
        ArrayList parts = new ArrayList();
        String text = run.text == null ? "" : run.text;
        int start = 0;
        for (int i = 1; i <= text.length(); i++) {
            if (i == text.length() || isSymbol(text.charAt(i)) != isSymbol(text.charAt(i - 1))) {
                RichTextRun2 part = new RichTextRun2();
                part.text = text.substring(start, i);
                part.font = run.font;
                part.index = run.index;
                part.fontSize = run.fontSize;
                parts.add(part);
                start = i;
            }
        }
        return parts;
    }

    private static boolean isSymbol(char c) {
        return c >= 0xF000 && c <= 0xF0FF;
    }
}
