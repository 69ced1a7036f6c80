package app.chart;

/**
 * Base of the formula nodes that keep a working copy of an operator bound to an evaluation
 * context (CachedNode, ShadowNode, ChartElementProxy): the context, the cell's row and column, and
 * the shared flag (setActive). While shared, a transform works on a new copy instead of changing
 * the node's own copy in place.
 */
public abstract class NodeBase implements Drawable2 {
    public CellCalc context;
    public int row;
    public int column;
    public boolean shared;

    public NodeBase(CellCalc context, int row, int column) {
        this.context = context;
        this.row = row;
        this.column = column;
    }

    @Override
    public int getKind() {
        return 6;
    }

    @Override
    public void setActive(boolean shared) {
        this.shared = shared;
    }

    @Override
    public boolean isActive() {
        return shared;
    }

    /** Only the span is copied, and only from another context. */
    @Override
    public void syncFrom(CellCalc other) {
        if (other != context) {
            context.start = other.start;
            context.end = other.end;
        }
    }
}
