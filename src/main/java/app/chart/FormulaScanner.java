package app.chart;

/**
 * Stand-in: the walker of the formulas held by the change log's records for one formula context
 * (ChangeTrackingList.notifyAll, which nothing calls, is its one user). No file shows what the walk
 * does with a run's tokens, so it sets the context's compile mode and leaves every run as it is.
 */
public class FormulaScanner extends ShapeWalker {
    public FormulaContext context;
    public int mode;

    public FormulaScanner(FormulaContext context) {
        this.context = context;
    }

    public void setMode(int mode) {
        this.mode = mode;
        context.mode = mode;
    }

    @Override
    public boolean parseTokens(byte[] data, int offset, int end) {
        return false;
    }

    @Override
    public boolean onCommand(int command) {
        return false;
    }

    @Override
    public boolean onBinaryData(Object context, byte[] data, int offset, int end) {
        return parseTokens(data, offset, end);
    }

    @Override
    public Object getListener() {
        return context;
    }
}
