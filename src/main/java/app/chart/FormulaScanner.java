package app.chart;

/**
 * Walks the formulas held by the change log's records for one formula context. The mode is the
 * context's compile mode for the walk; the scanner reads the token runs and rewrites none.
 */
public class FormulaScanner extends ShapeWalker {
    public FormulaContext context;
    public int mode;
    public int runs;

    public FormulaScanner(FormulaContext context) {
        this.context = context;
    }

    public void setMode(int mode) {
        this.mode = mode;
        context.mode = mode;
    }

    @Override
    public boolean parseTokens(byte[] data, int offset, int end) {
        runs++;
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
