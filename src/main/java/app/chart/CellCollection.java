package app.chart;

import com.aspose.cells.Workbook;
import java.util.HashMap;

/**
 * What a workbook reader collects while it reads: the workbook, the map from stored style (XF)
 * indexes to the workbook's own, the cell link map and the ids of read cells.
 */
public class CellCollection {
    public Workbook workbook;
    public int[] styleMapping = new int[0];
    public HashMap index = new HashMap();
    public HashMap indexMap = new HashMap();

    /** Where the table formulas of the book are compiled (SheetObject.compileFormulas); made on first use. */
    public AnchorData anchorData;

    public void initAnchorData() {
        anchorData = new AnchorData();
    }

    public CellCollection(Workbook workbook) {
        this.workbook = workbook;
    }

    public HashMap getIndex() {
        return index;
    }

    public HashMap getIndexMap() {
        return indexMap;
    }

    public void setIndexMap(HashMap indexMap) {
        this.indexMap = indexMap;
    }

    /** Sizes the style index mapping; every stored index first maps to itself. */
    public void setCount(int count) {
        styleMapping = new int[count];
        for (int i = 0; i < count; i++) {
            styleMapping[i] = i;
        }
    }

    public void setMapping(int storedIndex, int index) {
        styleMapping[storedIndex] = index;
    }

    /** The workbook style index of a stored style index; indexes beyond the mapping stay as they are. */
    public int getStyleIndex(int storedIndex) {
        return storedIndex >= 0 && storedIndex < styleMapping.length ? styleMapping[storedIndex] : storedIndex;
    }
}
