package app.chart;

import java.util.ArrayList;

/**
 * The areas of one sheet of a linked book that this workbook's formulas refer to
 * (FormulaRefGatherer); an area already held is not added again.
 */
public class ReferenceSet extends ArrayList<CellRange2> {

    @Override
    public boolean add(CellRange2 area) {
        for (CellRange2 r : this) {
            if (r.firstRow == area.firstRow && r.lastRow == area.lastRow && r.firstColumn == area.firstColumn
                    && r.lastColumn == area.lastColumn) {
                return false;
            }
        }
        return super.add(area);
    }
}
