/*
 * splitRuns walks each run one code point at a time and asks the resolver whether the run's font
 * family can show it, or else which family can. Consecutive code points that resolve to the same
 * family are grouped into one piece, and piece builds a run with a copied font for each. The runs
 * list is then refilled in place with the results.
 */
package app.chart;

import app.chart.drawing.FontResolver;
import java.util.ArrayList;

/**
 * Splits runs whose font cannot show all of their text into pieces: each stretch of characters
 * the run's font cannot show gets a copy of the font with a family that can (when one is found).
 */
public class FontFallback {
    public static void splitRuns(ArrayList runs, Workbook4 workbook, boolean preferRegular, FontResolver resolver) throws Exception {
        ArrayList result = new ArrayList();
        for (Object o : runs) {
            RichTextRun2 run = (RichTextRun2) o;
            String text = run.text == null ? "" : run.text;
            String currentFamily = null;
            StringBuilder piece = new StringBuilder();
            // Stepping by code point keeps surrogate pairs whole, so i advances by one or two
            // chars.
            for (int i = 0; i < text.length(); ) {
                int cp = text.codePointAt(i);
                String ch = new String(Character.toChars(cp));
                i += ch.length();
                String family = run.font.getName();
                if (!resolver.canDisplay(family, run.font.getStyle(), ch, false)) {
                    // When no other family is found, the run's own family is kept, and the
                    // character stays in the current piece.
                    String other = resolver.findFont(null, run.font.getStyle(), preferRegular, ch);
                    if (other != null)
                        family = other;
                }
                // A change of family closes the piece built so far, so "ab" followed by a
                // character needing another family gives two pieces.
                if (currentFamily != null && !currentFamily.equals(family)) {
                    result.add(piece(run, workbook, currentFamily, piece.toString()));
                    piece.setLength(0);
                }
                currentFamily = family;
                piece.append(ch);
            }
            // currentFamily stays null only for null or empty text, and then the original run is
            // kept as it is.
            if (currentFamily == null)
                result.add(run);
            else
                result.add(piece(run, workbook, currentFamily, piece.toString()));
        }
        // The list is refilled rather than replaced, so the caller's reference sees the split
        // runs; any run with text comes back as a copy.
        runs.clear();
        runs.addAll(result);
    }

    private static RichTextRun2 piece(RichTextRun2 run, Workbook4 workbook, String family, String text) {
        RichTextRun2 part = new RichTextRun2();
        part.font = new Cell2(workbook, null, false);
        part.font.copyFrom(run.font, null);
        part.font.setName(family);
        part.text = text;
        part.index = run.index;
        part.fontSize = run.fontSize;
        return part;
    }
}
