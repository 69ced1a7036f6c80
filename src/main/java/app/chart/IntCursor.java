package app.chart;

/**
 * A cursor over sorted int keys (row or column indexes): next() gives the next position, a negative
 * value once it is past the end.
 */
public interface IntCursor {

    int next();

    void reset();

    void skipTo(int key);

    void replace(int key, int index);

    void update(int position, int index);
}
