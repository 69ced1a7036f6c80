package app.chart;

/** The workbook's cell formats (StyleCollection) as the loaders fill them by position. */
public interface CalcChain {
    /** Puts the format at index, moving later formats up. */
    void insertAt(int index, CellFormat3 format);

    /** Adds the format at the end and returns its index. */
    int append(CellFormat3 format);

    /** Adds the format at the end and returns its index. */
    int appendAndGet(CellFormat3 format);
}
