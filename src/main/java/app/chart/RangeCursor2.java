/*
 * Cursor that steps from startIndex by a fixed step. current holds the position before the next
 * one, so next adds step first, and reset and the seek methods back off by one step.
 */
package app.chart;

public class RangeCursor2 extends CursorBase
{
    public int current;
    public int step;

    public RangeCursor2(CursorSource source, int start, int limit, int startPos, int endPos, int step)
    {
        super(source, start, limit, startPos, endPos);
        this.step = step;
        reset();
    }

    @Override
    public int next()
    {
        current = current + step;
        // past the end the position is returned encoded as -(position + 1)
        return current > endIndex ? -(current + 1) : current;
    }

    @Override
    public void seek(int position)
    {
        // A negative position is decoded from -(p + 1) and moved back one step, so the next call
        // returns p; e.g. -5 with step 1 sets 3, and next returns 4.
        current = position < 0 ? -position - 1 - step : position;
    }

    @Override
    public void reset()
    {
        current = startIndex - step;
    }

    @Override
    public void seekFrom(int index)
    {
        if (index <= this.firstKey)
            current = this.startIndex - step;
        else if (index == this.lastKey)
            current = endIndex - step;
        else {
            if ((this.lastKey > -1) && (index > this.lastKey))
                current = endIndex;
            else {
                // A failed search returns -(insert + 1); this is decoded to the insertion point,
                // which next then returns.
                current = source.search(index, this.startIndex, endIndex);
                if (current < 0)
                    current = -current - 1;
                current = current - step;
            }
        }
    }
}
