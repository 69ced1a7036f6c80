package app.chart;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Follows the references of a formula to find what depends on one cell (a data table's input
 * cell): an area holding the cell, or a formula cell whose references lead to it. What it learns of
 * each formula cell stays in cells, keyed by CellFormula.pack(sheet, id): NOT_FOUND (does not
 * depend), PENDING (depends on the cell itself only, or is still being followed), or a long array
 * whose first entry is free for the caller's visit mark and whose others are the keys of the
 * dependent formula cells it refers to.
 */
public class RangeTracker implements RangeMatcher {

    public static final Object NOT_FOUND = new Object();
    public static final Object PENDING = new Object();

    public int sheet;
    public int column;
    public int row;
    public CellCalc context;
    public HashMap cells;
    /** The keys of the dependent formula cells found since clear. */
    public ArrayList<Long> results = new ArrayList<Long>();

    public RangeTracker(int sheet, int column, int row, CellCalc context, HashMap cells) {
        this.sheet = sheet;
        this.column = column;
        this.row = row;
        this.context = context;
        this.cells = cells;
    }

    public void clear() {
        results.clear();
    }

    /** References are read against this context from now on. */
    public void bind(CellCalc calc) {
        context = calc;
    }

    /** The keys found since clear; the list starts empty again. */
    public long[] takeResults() {
        long[] keys = new long[results.size()];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = results.get(i);
        }
        results.clear();
        return keys;
    }

    @Override
    public int getRow() {
        return row;
    }

    @Override
    public int getCol() {
        return column;
    }

    @Override
    public boolean matches(RangeDescriptor area) {
        return collect(context, area, results);
    }

    /**
     * True when the area holds the cell or a formula cell that depends on it; the keys of those
     * formula cells are added to keys.
     */
    public boolean collect(CellCalc calc, RangeDescriptor area, ArrayList<Long> keys) {
        Worksheet ws = calc.worksheet;
        CellRef ref = area.resolveCellRef(calc);
        if (ref != null) {
            Workbook4 book = calc.state.workbook;
            int index = ref.firstSheet & 0xFFFF;
            if ((ref.bookIndex & 0xFFFF) != book.getBookIndex() || index >= book.getCount()) {
                return false;
            }
            ws = book.get(index);
        }
        if (ws == null) {
            return false;
        }
        boolean found = ws.getIndex() == sheet && area.getFirstRow() <= row && row <= area.getLastRow()
                && area.getFirstColumn() <= column && column <= area.getLastColumn();
        final ArrayList<ByteData> formulas = new ArrayList<ByteData>();
        CellRange2 bounds = new CellRange2(area.getFirstRow(), area.getFirstColumn(), area.getLastRow(), area.getLastColumn());
        ws.getCells().findCellInArea(bounds, bounds.firstRow, bounds.firstColumn, new CellMatcher() {
            final CellRecord probe = new CellRecord();

            @Override
            public boolean matches(CellRow cells, int position) {
                CellRecord record = cells.replaceNode(position, probe, 5);
                if (record.type == 5) {
                    formulas.add((ByteData) record.value);
                }
                return false;
            }
        }, false, false);
        for (ByteData formula : formulas) {
            if (depends(calc, ws, formula)) {
                keys.add(CellFormula.pack(ws.getIndex(), formula.id));
                found = true;
            }
        }
        return found;
    }

    /** True when the formula of ws depends on the cell; what is learnt is kept in cells. */
    public boolean depends(CellCalc calc, Worksheet ws, ByteData formula) {
        long key = CellFormula.pack(ws.getIndex(), formula.id);
        Object known = cells.get(key);
        if (known != null) {
            return known != NOT_FOUND;
        }
        cells.put(key, PENDING);
        CellCalc c = new CellCalc(calc);
        if (c.worksheet != ws) {
            c.setCell(ws);
        }
        c.applyRecord(formula);
        ArrayList<Long> refs = new ArrayList<Long>();
        if (!walk(c, formula.evaluate(c, true), refs)) {
            cells.put(key, NOT_FOUND);
            return false;
        }
        if (!refs.isEmpty()) {
            long[] list = new long[refs.size() + 1];
            for (int i = 1; i < list.length; i++) {
                list[i] = refs.get(i - 1);
            }
            cells.put(key, list);
        }
        return true;
    }

    /** True when a reference of the value tree depends on the cell (operators 4, calls 6, references 8). */
    public boolean walk(CellCalc calc, Value value, ArrayList<Long> keys) {
        switch (value.getCount()) {
            case 4:
                if (((PrefixOperator) value).isPrefix()) {
                    return walk(calc, ((Operator) value).getOperand(), keys);
                }
                Expression expr = (Expression) value;
                return walk(calc, expr.getLeft(), keys) | walk(calc, expr.getRight(), keys);
            case 6: {
                Value[] args = ((FunctionCall) value).getArguments();
                boolean found = false;
                if (args != null) {
                    for (Value arg : args) {
                        found |= walk(calc, arg, keys);
                    }
                }
                return found;
            }
            case 8:
                return collect(calc, ((RangeValue) value).getDescriptor(), keys);
            default:
                return false;
        }
    }
}
