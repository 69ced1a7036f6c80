package app.chart;

/** Ties a shape's text to a workbook's tables (ShapeCollection.refreshShapeLinks, after a shape moved between workbooks). */
public class ShapeHelper {
    /**
     * Binds the runs from index from on to book: a run whose font is still only an id into its old workbook's font
     * table takes that font now, and the run and the text then belong to book.
     */
    public static void refreshText(Workbook4 book, RichTextDocument text, int from) {
        if (text == null) {
            return;
        }
        for (int i = Math.max(from, 0); i < text.getCount(); i++) {
            CellFormat2 run = text.get(i);
            if (run.font == null && run.fontId > 0 && run.book != null && run.book.getFonts().findById(run.fontId) != null) {
                run.getOrCreateFont();
            }
            run.book = book;
            if (run.font != null) {
                run.font.workbook = book;
            }
        }
        text.context = book;
    }
}
