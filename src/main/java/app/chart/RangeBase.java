package app.chart;

/**
 * Base of the cursors that show another cursor (source) in another shape: a one-dimensional view
 * of a range, a cell walk over it. The values keep the source's kind.
 */
public abstract class RangeBase extends BaseSparseCursor {

  public Cursor2 source;

  public RangeBase(Cursor2 source) {
    this.source = source;
  }

  @Override
  public int getCount() {
    return source.getCount();
  }

  /** Moves the walk to the linear index along the view (hasRow); false when it is outside. */
  public boolean isRelevant(int index) {
    return hasRow(index);
  }

  /** Moves the walk to the cell (contains); false when it is outside. */
  public boolean hasValue(int row, int column) {
    return contains(row, column);
  }
}
