package app.chart;

import java.util.ArrayList;

/** The sheet's data validations, in the order they were read or added; their formulas belong to the sheet's book. */
public class DataValidationCollection implements ValidationOwner {

    public Worksheet sheet;

    public ArrayList<DataValidation> validations = new ArrayList<DataValidation>();

    public DataValidationCollection(Worksheet sheet) {
        this.sheet = sheet;
    }

    public Workbook4 getWorkbook() {
        return sheet.getWorkbook();
    }

    public int getCount() {
        return validations.size();
    }

    public DataValidation get(int i) {
        return validations.get(i);
    }

    public void add(DataValidation validation) {
        validations.add(validation);
    }

    /** Moves the validated areas of cells' sheet when count rows are inserted (count > 0) or deleted at index. */
    public void shiftRows(CalcContext cells, int index, int count, boolean update) {
        for (DataValidation v : validations) {
            v.deleteRows(index, count, sheet);
        }
    }

    public void shiftColumns(CalcContext cells, int index, int count, boolean update) {
        for (DataValidation v : validations) {
            v.insertRows(index, count, sheet);
        }
    }

    /**
     * Copies the validations of source rows from..from+rows-1 to the rows from 'to' on: the part of
     * each validated area in those rows becomes a validation of its own (DataValidation.copyFrom),
     * after the target area is taken out of this sheet's validations.
     */
    public void copyRows(DataValidationCollection source, boolean sameSheet, int from, int to, int rows, CopyOptions options) {
        CellRange2 band = new CellRange2(from, 0, from + rows - 1, RangeCheck.MAX_COLUMN);
        ArrayList<DataValidation> copies = new ArrayList<DataValidation>();
        for (DataValidation v : source.validations) {
            for (Object item : v.ranges) {
                boolean[] empty = {false};
                CellRange2 common = DataValidation.intersect(band, (CellRange2) item, empty);
                if (empty[0]) {
                    continue;
                }
                DataValidation copy = new DataValidation(this);
                copy.copyFrom(v, new CellRange2(common.firstRow + to - from, common.firstCol, common.lastRow + to - from,
                        common.lastCol), sheet, options);
                copies.add(copy);
            }
        }
        CellRange2 target = new CellRange2(to, 0, to + rows - 1, RangeCheck.MAX_COLUMN);
        for (DataValidation v : validations) {
            v.removeRange(target);
        }
        validations.addAll(copies);
    }
}
