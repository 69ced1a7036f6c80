package app.chart;

/**
 * The shared state of the executors that calculate a data table (a CellRange: the table's cells in
 * bounds, its row input cell at startRow/startColumn, its column input cell at endRow/endColumn).
 * FormulaEvaluator, LayoutPass and FrameExecutor read it under their own names, which all stand
 * here.
 */
public abstract class BaseExecutor {

    /** The context the table's formulas are calculated in. */
    public CellCalc context;

    // FormulaEvaluator's names
    public boolean trackRows, trackCols, trackAny, evaluating, rebuild, dirty;
    public int row, col, counter, lastRow, lastCol;
    public long rowKey, colKey;
    public Rectangle range;

    // LayoutPass's names
    public boolean trackPending, trackSaved, useDefault, cyclic, needsRefresh;
    public int startSheet, startSlot, depth, formulaSheet, formulaSlot;
    public int cellSlot, valueSlot;
    public Rectangle cycleRect;

    // FrameExecutor's names
    public boolean useCacheA, useCacheB, pendingMode, expanding, shortcut, stopped;
    public int baseRow, baseCol, pending, currentRow, currentCol;
    public long keyA, keyB;
    public Rectangle rect;

    /**
     * What the table itself tells is set under every name: which input cells it has (a row input
     * cell with flag 4 or 8, a column input cell without 4 or with 8, both with 8) and their keys
     * (Cell.pack of the calculating sheet). The rest is the executors' own running state.
     */
    public BaseExecutor(CellFormula input, CellCalc calc) {
        context = calc;
        if (calc.state.trace == null) {
            calc.state.trace = new EvalSettings.Trace();
        }
        CellRange table = input.getRange();
        if (table != null) {
            trackRows = trackPending = useCacheA = table.hasStartRef();
            trackCols = trackSaved = useCacheB = table.hasEndRef();
            trackAny = useDefault = pendingMode = table.isEndRef();
            rowKey = keyA = Cell.pack(calc.index, table.startRow, table.startColumn);
            colKey = keyB = Cell.pack(calc.index, table.endRow, table.endColumn);
        }
    }

    /** Calculates one formula cell of the table. */
    public abstract void execute(CellFormula formula);
}
