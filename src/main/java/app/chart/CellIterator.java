package app.chart;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks the items of a provider: advance moves to the next, current gives it. */
public class CellIterator implements Iterator {

  public ValueProvider source;
  public boolean ready;
  public boolean more;

  public CellIterator(ValueProvider source) {
    this.source = source;
  }

  public boolean advance() {
    ready = false;
    return source.isVisible();
  }

  public Object current() {
    return source.getValue();
  }

  /**
   * Advances to the first item at or past the position (for items that are cells, by their
   * column); false when none is left.
   */
  public boolean advanceTo(int position) {
    while (advance()) {
      Object item = current();
      if (!(item instanceof BorderStyle) || ((BorderStyle) item).column >= position) {
        return true;
      }
    }
    return false;
  }

  public void rewind() {
    ready = false;
    source.reset();
  }

  @Override
  public boolean hasNext() {
    if (!ready) {
      more = source.isVisible();
      ready = true;
    }
    return more;
  }

  @Override
  public Object next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    ready = false;
    return source.getValue();
  }
}
