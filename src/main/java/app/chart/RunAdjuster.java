package app.chart;

import java.util.ArrayList;

/** Fits a string's formatting runs (CellFormat2: start in rowIndex, length in columnIndex) to the length of its text. */
public class RunAdjuster {
    /**
     * Runs that start at or past the end of the text are dropped and the last run is made to reach the end, as
     * RichTextDocument.normalizeRuns does; with fillGaps, each gap between runs gets a run in the default font.
     */
    public static void adjust(ArrayList runs, int textLength, Cell2 defaultFont, boolean fillGaps) {
        for (int i = runs.size() - 1; i >= 0; i--) {
            CellFormat2 run = (CellFormat2) runs.get(i);
            if (run.getRowIndex() < textLength) {
                run.columnIndex = textLength - run.getRowIndex();
                break;
            }
            runs.remove(i);
        }
        if (!fillGaps) {
            return;
        }
        for (int i = runs.size() - 1; i > 0; i--) {
            CellFormat2 previous = (CellFormat2) runs.get(i - 1);
            CellFormat2 run = (CellFormat2) runs.get(i);
            int end = previous.getRowIndex() + previous.getColumnIndex();
            if (end < run.getRowIndex()) {
                CellFormat2 gap = new CellFormat2(end, run.getRowIndex() - end, previous.book);
                if (defaultFont != null) {
                    gap.getOrCreateFont().applyFont(defaultFont, null);
                }
                runs.add(i, gap);
            }
        }
    }
}
