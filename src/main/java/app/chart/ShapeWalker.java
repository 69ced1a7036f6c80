package app.chart;

/**
 * Walks the formula and record bytes held by shapes, cells and records. Commands go to
 * onCommand, byte runs with their owner to onBinaryData and bare byte runs to parseTokens; a run
 * whose bytes the walker rewrote returns true and leaves the new bytes as the result.
 */
public abstract class ShapeWalker {

    protected boolean stopped;
    protected byte[] result;

    public abstract boolean parseTokens(byte[] data, int offset, int end);

    public abstract boolean onCommand(int command);

    public abstract boolean onBinaryData(Object context, byte[] data, int offset, int end);

    public abstract Object getListener();

    public boolean enter(int command) {
        return onCommand(command);
    }

    public boolean process(SheetShape shape, byte[] data, int offset, int end) {
        return onBinaryData(shape, data, offset, end);
    }

    public boolean visit(Object owner, byte[] data, int offset, int end) {
        return onBinaryData(owner, data, offset, end);
    }

    public boolean visit(byte[] data, int offset, int end) {
        return parseTokens(data, offset, end);
    }

    public boolean visitRecord(byte[] data, int offset, int end) {
        return parseTokens(data, offset, end);
    }

    public boolean update(byte[] data, int offset, int end) {
        return parseTokens(data, offset, end);
    }

    /** Stops the walk; the callers check isStopped after each step. */
    public void stop() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isDone() {
        return stopped;
    }

    public byte[] getResult() {
        return result;
    }

    public byte[] getResultBytes() {
        return result;
    }

    public byte[] getData() {
        return result;
    }
}
