package app.chart;

/**
 * A row or column of a CompositeCellIterator: the same combination over the parts' slices, with
 * the combined result already known carried over.
 */
public class CompositeResult extends CompositeCellIterator {

    public CompositeResult(Cursor2[] parts, PathTracker combiner, CellCalc context, Value lastResult) {
        super(parts, combiner, context);
        this.lastResult = lastResult;
    }
}
