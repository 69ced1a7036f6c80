/*
 * Tracks a read position between start and end. seekTo clamps any request at or past end to end
 * and returns true, accepts positions from limit upward, and sends anything lower to end with
 * false.
 */
package app.chart;

public class BoundedStream implements PositionTracker {
    public int start;
    public int size;
    public int position;
    public int limit;
    public int end;

    public BoundedStream() {
        byte[] buffer = new byte[SizeUtil.capacityFor(268435455)];
    }

    @Override
    public int getPosition() {
        return this.position;
    }

    @Override
    public boolean seekTo(int pPosition) {
        if (pPosition >= this.end) {
            this.position = this.end;
            return true;
        }
        // limit is computed here only while it is negative, as start plus
        // SizeUtil.lengthFor(size), and the stored value is reused afterwards.
        if (this.limit < 0) {
            this.limit = this.start + SizeUtil.lengthFor(this.size);
        }
        if (pPosition >= this.limit) {
            this.position = pPosition;
            return true;
        }
        this.position = this.end;
        return false;
    }

    public void skipTo(int pPosition) {
    }
}
