package app.chart;

import java.util.HashMap;

/**
 * What the data-table executors running in a calculation share (EvalSettings.exec): the keys of
 * the innermost table's input cells, whether its cells are recorded and where, the per-key maps of
 * the running tables, and the marks of the stack. LayoutPass and FrameExecutor name the same parts
 * differently; both sets stand here.
 */
public class ExecState {

    /** The input cells' keys (Cell.pack) of the running table. */
    public long keyA, keyB;
    public long stampA, stampB;

    /** True while the calculated cells are recorded in cacheA / cacheB. */
    public boolean recordFirst, recordSecond;
    public boolean hasPending, hasSaved;

    public HashMap cacheA, cacheB;
    public HashMap pendingMap, savedMap;

    /** The maps of the tables, by input cell key, so that tables of one input cell share one. */
    public HashMap values;

    public int mark, markStart, markEnd;
}
