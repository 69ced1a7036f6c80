/*
 * Walks the cells at one row and column coordinate across a run of tables opened from the
 * context's row store, one index at a time, and hands out each cell as a lazily built value and
 * Cell. The constructor opens the cursor and calls seek(false) to settle on the first table whose
 * iterator exists. Because index starts at -1, advance() must run before current(), getCellValue()
 * or getCellRef(). When a table's iterator runs dry, advance() moves on through seek(true), which
 * also pulls that table's first index. In tracking mode each visited index is written back through
 * entry.update before the next one is read.
 */
package app.chart;

public class CellCursorFactory extends ShapeSource {
  public RowCursor cursor;
  public boolean ownsCursor;
  public boolean hasValue;
  public NodeStream table;
  public IntCursor entry;
  public int index;
  public int flags;
  public int pos;
  public boolean tracking;
  public boolean exhausted;
  public short row;
  public short col;
  public BorderStyle valueHolder;
  public BorderStyle cellValue;
  public Cell cellRef;
  public Row2 styles;

  public CellCursorFactory(CalcContext cells, int start, short row, int last, short col, boolean hasValue, int flags, boolean tracking) {
    this.row = row;
    this.col = col;
    cells.getRowStore();
    // A pooled cell table honours the hasValue request with one reused holder. An unpooled one
    // sets hasValue true but leaves the holder null, so getCellValue then passes null to
    // replaceNode.
    if (cells.getCellTable().isPooled()) {
      if (hasValue) {
        this.hasValue = true;
        this.valueHolder = new BorderStyle();
      } else {
        this.hasValue = false;
        this.valueHolder = null;
      }
    } else {
      this.hasValue = true;
      this.valueHolder = null;
    }
    this.cursor = cells.getRowStore().cache.openCursor(start, last, false);
    this.index = -1;
    // A null cursor marks the factory exhausted at once, and tracking stays off because control
    // falls through to the shared defaults below.
    if (this.cursor == null) {
      this.exhausted = true;
    } else {
      this.seek(false);
      if (tracking) {
        this.tracking = true;
        this.pos = -1;
        // Tracking never uses the lowest flag bit.
        this.flags = flags & -2;
        // advance() and reset() flush and rebound the cursor only when this factory owns it, which
        // needs both tracking and a writable cursor.
        if (this.cursor.isReadOnly()) {
          this.ownsCursor = false;
        } else {
          this.ownsCursor = true;
        }
        return;
      }
    }
    this.ownsCursor = false;
    this.tracking = false;
    this.flags = flags;
  }

  public CellCursorFactory(CalcContext cells, CellRange2 range, boolean hasValue, int flags) {
    this(cells, range.startRow, (short) range.startColumn, range.endRow, (short) range.endColumn, hasValue, flags, false);
  }

  public CellCursorFactory(CalcContext cells, boolean hasValue, int flags) {
    // Passes -1 for every bound and for the row and column, with tracking off.
    this(cells, -1, (short) -1, -1, (short) -1, hasValue, flags, false);
  }

  /**
   * With start false it stops at the first table whose iterator is not null and leaves index as it
   * was. With start true it also pulls the first index and skips tables that yield none, recording
   * pos when tracking. It sets exhausted when the cursor runs out of tables.
   */
  public final void seek(boolean start) {
    if (!this.cursor.moveNext()) {
      this.exhausted = true;
    } else {
      this.table = this.cursor.getTable();
      this.entry = this.table.iterate(this.row, this.col, false);
      if (this.entry != null) {
        if (!start) {
          return;
        }
        this.index = this.entry.next();
        if (this.index > -1) {
          if (this.tracking) {
            this.pos = this.table.positionOf(this.index);
          }

          return;
        }
      }

      while (this.cursor.moveNext()) {
        this.table = this.cursor.getTable();
        this.entry = this.table.iterate(this.row, this.col, false);
        if (this.entry != null) {
          if (start) {
            this.index = this.entry.next();
            if (this.index <= -1) {
              continue;
            }

            if (this.tracking) {
              this.pos = this.table.positionOf(this.index);
            }
          }

          return;
        }
      }

      this.exhausted = true;
    }
  }

  @Override
  public boolean advance() {
    if (this.exhausted) {
      return false;
    } else {
      if (this.tracking) {
        // Writes the previous pos and index back before moving; on the first call both are still
        // -1.
        this.entry.update(this.pos, this.index);
      }

      // The cached value and Cell belong to the old index, so they are dropped before moving.
      this.cellValue = null;
      this.cellRef = null;
      this.index = this.entry.next();
      if (this.index > -1) {
        if (this.tracking) {
          this.pos = this.table.positionOf(this.index);
        }

        return true;
      } else {
        this.styles = null;
        // Example: at the end of a table of size 8, an owned cursor is flushed and bounded to (8,
        // its current index) before seek(true) moves to the next table.
        if (this.ownsCursor) {
          this.cursor.flush();
          this.cursor.setBounds(this.table.getSize(), this.cursor.getIndex());
        }

        this.seek(true);
        return !this.exhausted;
      }
    }
  }

  @Override
  public Object current() {
    return this.getCellRef();
  }

  @Override
  public void reset() {
    super.reset();
    // A null cursor leaves exhausted true, so the factory stays empty after reset.
    if (this.cursor != null) {
      if (this.ownsCursor) {
        this.cursor.flush();
        this.cursor.setBounds(-1, -1);
      }

      this.cursor.reset();
      this.exhausted = false;
      this.styles = null;
      this.seek(false);
    }

  }

  @Override
  public int getSize() {
    return this.table.getSize();
  }

  @Override
  public BorderStyle getCellValue() {
    if (this.cellValue == null) {
      NodeStream source = this.table;
      int position = this.index;
      BorderStyle holder;
      // With hasValue, the same holder is handed to replaceNode for every cell, so a value read
      // earlier may change after advance(). Otherwise each cell gets a new BorderStyle.
      if (this.hasValue) {
        holder = this.valueHolder;
      } else {
        holder = new BorderStyle();
      }

      this.cellValue = source.replaceNode(position, holder, this.flags);
    }

    return this.cellValue;
  }

  @Override
  public NodeStream createRenderer() {
    return this.table;
  }

  public Row2 getStyles() {
    if (this.styles == null) {
      this.styles = this.cursor.getEntry();
    }

    return this.styles;
  }

  public Cell getCellRef() {
    if (this.cellRef == null) {
      // The last argument is true when replaceNode returned the reused holder object itself, which
      // includes the case where both are null.
      this.cellRef = new Cell(this.getStyles(), this.index, this.getCellValue(), this.cellValue == this.valueHolder);
    }

    return this.cellRef;
  }
}
