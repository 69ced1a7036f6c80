package app.chart;

import com.aspose.cells.Workbook;

/** One effect part of a shape's properties, bound to its workbook: its mode (applySortMode sets 2). */
public class SortData {
    public Workbook workbook;
    public SheetTarget owner;
    public int mode;

    public SortData(Workbook workbook, SheetTarget owner) {
        this.workbook = workbook;
        this.owner = owner;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void copyFrom(SortData other) {
        this.mode = other.mode;
    }

    public boolean isSameAs(SortData other) {
        return mode == other.mode;
    }
}
