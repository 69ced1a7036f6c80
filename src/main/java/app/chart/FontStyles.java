package app.chart;

/** Applies a style word of a font spec ("Bold", "Italic", "Regular") to a font. */
public class FontStyles {
    public static void apply(Cell2 font, String word) {
        String w = word.trim().toLowerCase();
        if (w.equals("regular") || w.equals("normal")) {
            font.setBold(false);
            font.setItalic(false);
        } else if (w.equals("bold")) {
            font.setBold(true);
        } else if (w.equals("italic") || w.equals("oblique")) {
            font.setItalic(true);
        }
    }
}
