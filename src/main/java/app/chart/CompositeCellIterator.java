/*
 * Walks several part cursors together in row-major order as a single cursor. Its current cell is
 * the earliest position held by any part. rows and cols come from the first part. contains and
 * next share three pieces of state: partsStarted marks parts that still have a position, partsDone
 * marks parts sitting at the current earliest cell, and partCount holds the index of the first
 * such part. Bounds are merged from all parts lazily by computeBounds and cached behind
 * boundsReady.
 */
package app.chart;

public class CompositeCellIterator extends CompositeRange {
  public int rows;
  public int cols;
  public boolean boundsReady;
  public int firstRow;
  public int firstCol;
  public int lastRow;
  public int lastCol;

  /**
   * Copy for a new context. Parts and combiner are copied for that context, while the cached
   * bounds are carried over only when already computed.
   */
  public CompositeCellIterator(CompositeCellIterator source, CellCalc newContext) {
    super(source.copyParts(newContext),
            (PathTracker)source.combiner.copyFor(newContext), newContext);
    lastResult = source.lastResult;
    rows = source.rows;
    cols = source.cols;
    if (source.boundsReady) {
      boundsReady = true;
      firstRow = source.firstRow;
      firstCol = source.firstCol;
      lastRow = source.lastRow;
      lastCol = source.lastCol;
    } else {
      boundsReady = false;
    }
  }

  /**
   * _parts must hold at least one cursor, since the dimensions are read from _parts[0].
   */
  public CompositeCellIterator(Cursor2[] _parts, PathTracker refCombiner, CellCalc context) {
    super(_parts, refCombiner, context);
    rows = _parts[0].getRowCount();
    cols = _parts[0].getColumnCount();
    boundsReady = false;
  }

  /**
   * Splits a linear index into a row and column. With cols = 4, index 9 gives row 2, column 1.
   */
  @Override
  public boolean hasRow(int index) {
    int i = index / cols;
    int j = index % cols;
    return contains(i, j);
  }

  @Override
  public Cursor2 getColumn(int index) {
    Cursor2[] temp = new Cursor2[parts.length];
    for (int i = 0; i < parts.length; i++) {
      temp[i] = parts[i].getColumn(index);
    }
    return new CompositeResult(temp, combiner, context, lastResult);
  }

  @Override
  public Cursor2 copy(CellCalc newContext) {
    return new CompositeCellIterator(this, newContext);
  }

  @Override
  public boolean contains(int row, int col) {
    // Fast path: if the part recorded as current already sits on the requested cell, nothing is
    // recomputed.
    int activeOffset = partCount;
    if (activeOffset < parts.length) {
      Cursor2 firstRef = parts[activeOffset];
      if ((row == firstRef.getCurrentRow()) && (col == firstRef.getCurrentColumn()))
      {
        return true;
      }
    }
    // Starts from the past-the-end sentinel (rows, cols) so that the first positioned part always
    // compares as earlier.
    lastOuterResult = null;
    int row0 = rows;
    int col0 = cols;
    partCount = 0;
    for (int i = 0; i < parts.length; i++) {
      Cursor2 part = parts[i];
      if (part.contains(row, col)) {
        partsStarted[i] = true;
        int diff = part.getCurrentRow() - row0;
        if (diff == 0) {
          diff = part.getCurrentColumn() - col0;
        }
        if (diff > 0) {
          partsDone[i] = false;
        } else {
          partsDone[i] = true;
          if (diff < 0) {
            row0 = part.getCurrentRow();
            col0 = part.getCurrentColumn();
          }
          // A new earliest cell clears partsDone for the earlier parts and moves partCount to i.
          // Example with rows = 10 and cols = 5: part 0 at (0,2) becomes the minimum, then part 1
          // at (0,1) is earlier, so partsDone[0] turns false and partCount becomes 1.
          if ((diff < 0) && (partCount < i)) {
            do {
              partsDone[partCount] = false;
            } while (++partCount != i);
          }
        }
      } else {
        partsStarted[i] = false;
        partsDone[i] = false;
        // Parts with no position are skipped, but partCount only advances past them while they
        // lead the list.
        if (partCount == i) {
          partCount += 1;
        }
      }
    }
    // True while at least one part still has a position.
    if (partCount < parts.length) {
      return true;
    }
    return false;
  }

  @Override
  public int getRowCount() {
    return rows;
  }

  @Override
  public Cursor2 getRow(int row) {
    Cursor2[] temp = new Cursor2[parts.length];
    for (int i = 0; i < parts.length; i++) {
      temp[i] = parts[i].getRow(row);
    }
    return new CompositeResult(temp, combiner, context, lastResult);
  }

  @Override
  public int getColumnCount() {
    return cols;
  }

  /**
   * Uses the merged bounds to build a grid cursor over the last result. It pairs this with a fresh
   * copy of the iterator inside a FilteredCursor.
   */
  @Override
  public Cursor2 resolve(CellCalc newContext) {
    if (!boundsReady) {
      computeBounds();
    }
    GridCursor4 valueCursor = new GridCursor4(this, lastResult, firstRow, firstCol, lastRow, lastCol, rows, cols);

    return new FilteredCursor(new CompositeCellIterator(this, newContext),
            valueCursor, newContext);
  }

  @Override
  public int getSize() {
    return rows * cols;
  }

  @Override
  public boolean next() {
    // A pending activeIndex is consumed once: the iterator repositions at that part's cell if the
    // part has started, and otherwise returns false.
    if (activeIndex > -1) {
      Cursor2 part = parts[activeIndex];
      boolean started = partsStarted[activeIndex];
      activeIndex = -1;
      if (started) {
        return contains(part.getCurrentRow(), part.getCurrentColumn());
      }
      return false;
    }
    lastOuterResult = null;
    int row0 = rows;
    int col0 = cols;
    partCount = 0;
    for (int i = 0; i < parts.length; i++) {
      Cursor2 part = parts[i];
      // Only parts that were at the previous earliest cell are advanced. Parts that were ahead
      // keep their position and are just compared again.
      if (partsDone[i]) {
        if (part.next()) {
          int diff = part.getCurrentRow() - row0;
          if (diff == 0) {
            diff = part.getCurrentColumn() - col0;
          }
          if (diff < 0) {
            row0 = part.getCurrentRow();
            col0 = part.getCurrentColumn();
          }
          if (diff > 0) {
            partsDone[i] = false;
          } else if ((diff < 0) && (partCount < i)) {
            do {
              partsDone[partCount] = false;
            } while (++partCount != i);
          }
        } else {
          partsStarted[i] = false;
          partsDone[i] = false;
          if (partCount == i) {
            partCount += 1;
          }
        }
      } else if (!partsStarted[i]) {
        // A part that ran out is passed over, as in contains.
        if (partCount == i) {
          partCount += 1;
        }
      } else {
        // A part already ahead that now ties with the minimum joins the set to advance next time.
        // A part that is earlier becomes the new minimum.
        int diff = part.getCurrentRow() - row0;
        if (diff == 0) {
          diff = part.getCurrentColumn() - col0;
        }
        if (diff == 0) {
          partsDone[i] = true;
        } else if (diff < 0) {
          partsDone[i] = true;
          row0 = part.getCurrentRow();
          col0 = part.getCurrentColumn();
          if (partCount < i) {
            do {
              partsDone[partCount] = false;
            } while (++partCount != i);
          }
        }
      }
    }
    if (partCount < parts.length) {
      return true;
    }
    return false;
  }

  @Override
  public boolean isSingleRow() {
    return false;
  }

  @Override
  public boolean isSingleColumn() {
    return false;
  }

  @Override
  public int getFirstColumn() {
    if (!boundsReady) {
      computeBounds();
    }
    return firstCol;
  }

  /**
   * True only once computeBounds has run.
   */
  @Override
  public boolean isValid() {
    return boundsReady;
  }

  @Override
  public int getLastRow() {
    if (!boundsReady) {
      computeBounds();
    }
    return lastRow;
  }

  @Override
  public int getLastColumn() {
    if (!boundsReady) {
      computeBounds();
    }
    return lastCol;
  }

  // Merges the bounds of all parts; negative values mean "not set".
  public final void computeBounds() {
    // firstRow and firstCol take the smallest non-negative value over the parts, but a negative
    // value is replaced by whatever the next part reports. With first rows -1, 3 and 1, the result
    // goes -1, then 3, then 1.
    boundsReady = true;

    Cursor2 firstRef = parts[0];
    firstRow = firstRef.getFirstRow();
    firstCol = firstRef.getFirstColumn();

    lastRow = firstRef.getLastRow();
    lastCol = firstRef.getLastColumn();
    for (int i = 1; i < parts.length; i++) {
      Cursor2 part = parts[i];
      int index;
      if (firstRow < 0) {
        firstRow = part.getFirstRow();
      } else if (((index = part.getFirstRow()) > -1) && (index < firstRow)) {
        firstRow = index;
      }
      if (firstCol < 0) {
        firstCol = part.getFirstColumn();
      } else if (((index = part.getFirstColumn()) > -1) && (index < firstCol)) {
        firstCol = index;
      }
      // Last row and column are plain maxima, so a -1 from one part is outweighed by any
      // non-negative value.
      lastRow = Math.max(lastRow, part.getLastRow());
      lastCol = Math.max(lastCol, part.getLastColumn());
    }
  }

  @Override
  public int getFirstRow() {
    if (!boundsReady) {
      computeBounds();
    }
    return firstRow;
  }
}
