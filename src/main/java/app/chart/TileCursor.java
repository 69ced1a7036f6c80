/*
 * Walks a rectangular region where only one line, a column when vertical is set and a row
 * otherwise, takes values from the tiles array, while every other cell reads as the default value
 * kept by the base class. Position p along that line maps to tiles[p + offset2]. recalc derives
 * first and last (array indexes still in play), index, current, done and exhausted from line,
 * offset2 and the spans, and update reruns it when the context's row or column moves. skipEmpty
 * trims defaults lazily, and reset, next and contains step index over non-default tiles.
 */
package app.chart;

public class TileCursor extends AbstractToken {
  public Value[] tiles;
  
  public int rowSpan;
  
  public int colSpan;
  
  public boolean vertical;
  
  public boolean single;
  
  public int line;
  
  public int offset2;
  
  /**
   * Once set and not exhausted, tiles[first] is known to be non-default, which contains relies on
   * to skip scanning.
   */
  public boolean done;
  
  public boolean exhausted;
  
  public int index;
  
  public int first;
  
  public int last;
  
  public Value current;
  
  public final void markEnd() {
    this.exhausted = true;
    this.first = -1;
    this.last = -1;
  }
  
  public TileCursor(Value[] _tiles, boolean _vertical, int _offset2, int _rowSpan, int _line, int _colSpan, int type, Value defaultValue, int start1, int offset1, boolean _flagged, boolean _active) {
    super(type, defaultValue, start1, offset1, _flagged, _active);
    this.tiles = _tiles;
    this.vertical = _vertical;
    this.rowSpan = _rowSpan;
    this.colSpan = _colSpan;
    // Both spans below 2 make a one-cell cursor: getValue returns current, and next, contains and
    // hasRow report nothing.
    this.single = ((this.rowSpan < 2 && this.colSpan < 2));
    this.offset2 = _offset2;
    this.line = _line;
    recalc();
  }
  
  /**
   * Shares the tiles array with o, so values getCurrent caches into it are seen by both cursors.
   */
  public TileCursor(TileCursor o) {
    super(o.kind, o.value, o.start, o.offset, o.flagged, o.active);
    this.tiles = o.tiles;
    this.rowSpan = o.rowSpan;
    this.colSpan = o.colSpan;
    this.vertical = o.vertical;
    this.single = o.single;
    this.line = o.line;
    this.offset2 = o.offset2;
    this.first = o.first;
    this.last = o.last;
    this.done = o.done;
    this.exhausted = o.exhausted;
    this.index = o.index;
    this.current = o.current;
  }
  
  public final void recalc() {
    boolean noRange = true;
    this.index = this.offset2 - 1;
    this.done = false;
    this.exhausted = false;
    // The line must lie in [0, colSpan), and offset2 in (-rowSpan, tiles.length). Otherwise the cursor
    // starts out empty.
    if (this.line < 0 || this.line >= this.colSpan || this.offset2 >= this.tiles.length || this.offset2 <= -this.rowSpan) {
      this.done = true;
    } else {
      noRange = false;
    } 
    if (noRange) {
      markEnd();
      return;
    } 
    // Only one tile can be in range when single, when offset2 is the last array index, or when
    // offset2 + rowSpan == 1 (e.g. offset2 -2, rowSpan 3), where the window ends at tile 0.
    if (this.single || this.offset2 == this.tiles.length - 1) {
      this.index = this.offset2;
    } else if (this.offset2 + this.rowSpan == 1) {
      this.index = 0;
    } 
    if (this.index < this.offset2) {
      this.first = Math.max(0, this.offset2);
      this.last = Math.min(this.tiles.length, this.offset2 + this.rowSpan) - 1;
    } else {
      // One-tile case: bounds are final at once, and a tile equal to the default leaves the cursor
      // exhausted.
      this.done = true;
      this.current = this.tiles[this.index];
      if (sameValue(this.current, this.value)) {
        markEnd();
      } else {
        this.first = this.index;
        this.last = this.first;
      } 
    } 
  }
  
  @Override
  public Value getValue(int r, int c) {
    if (this.single)
      return this.current; 
    if (this.exhausted)
      return this.value; 
    if (this.vertical) {
      if (c == this.line) {
        r += this.offset2;
        if (r >= this.first && r <= this.last)
          return this.tiles[r]; 
      } 
    } else if (r == this.line) {
      c += this.offset2;
      if (c >= this.first && c <= this.last)
        return this.tiles[c]; 
    } 
    return this.value;
  }
  
  /**
   * flagged makes the cursor follow the context row, active the context column. Vertically a
   * column move shifts line the opposite way and a row move shifts offset2 the same way;
   * horizontally the roles swap. Example: vertical, active, offset 5, context column 7 lowers line
   * by 2. recalc then discards earlier narrowing and iteration position.
   */
  @Override
  public void update(CellCalc ctx) {
    if (!this.flagged && !this.active)
      return; 
    if (this.vertical) {
      if (this.active) {
        if (ctx.column != this.offset) {
          this.line -= ctx.column - this.offset;
          this.offset = ctx.column;
        } 
      }
      if (this.flagged)
        if (ctx.row != this.start) {
          this.offset2 += ctx.row - this.start;
          this.start = ctx.row;
        }  
    } else {
      if (this.flagged)
        if (ctx.row != this.start) {
          this.line -= ctx.row - this.start;
          this.start = ctx.row;
        }  
      if (this.active)
        if (ctx.column != this.offset) {
          this.offset2 += ctx.column - this.offset;
          this.offset = ctx.column;
        }  
    } 
    recalc();
  }
  
  /**
   * n is a flat index over the line's width (colSpan vertically, rowSpan otherwise): width 3 and n
   * 7 give row 2, column 1. Through contains this also moves index and current.
   */
  @Override
  public boolean hasRow(int n) {
    if (!this.single && !this.exhausted) {
      int colSpan;
      if (this.vertical) {
        colSpan = this.colSpan;
      } else {
        colSpan = this.rowSpan;
      } 
      int x = n % colSpan;
      n /= colSpan;
      return contains(n, x);
    } 
    return false;
  }
  
  /**
   * Fills bounds as first row, first column, last row, last column relative to the cursor, false
   * when no non-default cell falls in the area. The cross-axis range follows the area when the
   * cursor tracks the context that way, else it is just line; the along-axis range is the
   * skipEmpty range, or, when tracking, the tile window under the area trimmed of defaults at both
   * ends.
   */
  @Override
  public boolean getBounds(CellCalc ctx, int[] bounds) {
    if (this.vertical) {
      if (this.active) {
        bounds[1] = Math.max(0, this.line - ctx.area.lastColumn + this.offset);
        bounds[3] = Math.min(ctx.area.getColumnCount() + this.colSpan - 1, this.line - ctx.area.firstColumn + this.offset);
        if (bounds[1] > bounds[3])
          return false; 
      } else {
        if (this.line < 0 || this.line >= this.colSpan)
          return false; 
        bounds[1] = this.line;
        bounds[3] = this.line;
      } 
      if (!this.flagged) {
        if (!this.done)
          skipEmpty(); 
        if (this.exhausted)
          return false; 
        bounds[0] = this.first - this.offset2;
        bounds[2] = this.last - this.offset2;
        return true;
      } 
      // Example: offset2 0, start 10, area rows 12 to 13, rowSpan 3 give i = 2 and j =
      // min(tiles.length, 6); an all-default window ends the cursor once.
      int i = Math.max(0, this.offset2 + ctx.area.firstRow - this.start);
      int j = Math.min(this.tiles.length, this.offset2 + ctx.area.lastRow - this.start + this.rowSpan);
      if (i >= j)
        return false; 
      while (sameValue(this.tiles[i], this.value)) {
        if (++i != j)
          continue; 
        if (!this.done) {
          this.done = true;
          markEnd();
        } 
        return false;
      } 
      bounds[0] = i - this.offset2;
      // Scans back from j - 1 for the last non-default tile; if none lies past i, the range is the
      // single cell i.
      if (i < --j)
        do {
          if (!sameValue(this.tiles[j], this.value)) {
            bounds[2] = j - this.offset2;
            return true;
          } 
        } while (--j != i); 
      bounds[2] = bounds[0];
    } else {
      if (this.flagged) {
        bounds[0] = Math.max(0, this.line - ctx.area.lastRow + this.start);
        bounds[2] = Math.min(ctx.area.getRowCount() + this.colSpan - 1, this.line - ctx.area.firstRow + this.start);
        if (bounds[0] > bounds[2])
          return false; 
      } else {
        if (this.line < 0 || this.line >= this.colSpan)
          return false; 
        bounds[0] = this.line;
        bounds[2] = this.line;
      } 
      if (!this.active) {
        if (!this.done)
          skipEmpty(); 
        if (this.exhausted)
          return false; 
        bounds[1] = this.first - this.offset2;
        bounds[3] = this.last - this.offset2;
        return true;
      } 
      int i = Math.max(0, this.offset2 + ctx.area.firstColumn - this.offset);
      int j = Math.min(this.tiles.length, this.offset2 + ctx.area.lastColumn - this.offset + this.rowSpan);
      if (i >= j)
        return false; 
      while (sameValue(this.tiles[i], this.value)) {
        if (++i != j)
          continue; 
        if (!this.done) {
          this.done = true;
          markEnd();
        } 
        return false;
      } 
      bounds[1] = i - this.offset2;
      if (i < --j)
        do {
          if (!sameValue(this.tiles[j], this.value)) {
            bounds[3] = j - this.offset2;
            return true;
          } 
        } while (--j != i); 
      bounds[3] = bounds[1];
    } 
    return true;
  }
  
  @Override
  public boolean matches(Value val) {
    if (sameValue(val, this.single ? this.current : this.value))
      return true; 
    return false;
  }
  
  /**
   * Seeks the first non-default tile at or after (row, col) in row-major order, leaving index and
   * current on it and returning whether one exists. Vertically a col past line means that row's
   * line cell is behind, so the seek starts a row lower; horizontally rows before the line jump to
   * first and rows after it fail. Otherwise index is set one short so next tests the target first.
   */
  @Override
  public boolean contains(int row, int col) {
    if (this.single || this.exhausted)
      return false; 
    if (this.vertical) {
      if (col > this.line)
        row++; 
      row += this.offset2;
      if (row > this.first) {
        if (row == this.index && this.index <= this.last)
          return true; 
        this.index = row - 1;
      } else {
        if (this.done) {
          this.index = this.first;
          this.current = this.tiles[this.index];
          return true;
        } 
        this.index = this.first - 1;
      } 
    } else if (row > this.line) {
      this.index = this.last;
      return false;
    } else if (row < this.line) {
      if (this.done) {
        this.index = this.first;
        this.current = this.tiles[this.index];
        return true;
      } 
      this.index = this.first - 1;
    } else {
      col += this.offset2;
      if (col > this.first) {
        if (col == this.index && this.index <= this.last)
          return true; 
        this.index = col - 1;
      } else {
        if (this.done) {
          this.index = this.first;
          this.current = this.tiles[this.index];
          return true;
        } 
        this.index = this.first - 1;
      } 
    } 
    return next();
  }
  
  /**
   * Vertically only column line (or the sole column) carries tiles, so it returns this cursor and
   * other columns are all default. Horizontally column r meets the line at tile r + offset2: with
   * one row that tile is the whole column, otherwise a SingleRunReader holds it unless it is out
   * of range or default.
   */
  @Override
  public Cursor2 getColumn(int r) {
    if (this.vertical) {
      if (r == this.line || this.colSpan == 1)
        return this; 
      return new FixedRange(this.value, this.kind, this.rowSpan, 1);
    } 
    r += this.offset2;
    if (this.colSpan <= 1) {
      Value val;
      if (!this.exhausted && r >= this.first && r <= this.last) {
        val = this.tiles[r];
      } else {
        val = this.value;
      } 
      return new FixedValueRange(val, this.kind);
    } 
    if (!this.exhausted && r >= this.first && r <= this.last && !sameValue(this.tiles[r], this.value))
      return new SingleRunReader(this.tiles[r], this.value, this.kind, this.colSpan, 1, this.line, 0, -1, -1, this.flagged, this.active); 
    return new FixedRange(this.value, this.kind, this.colSpan, 1);
  }
  
  @Override
  public Cursor2 getRow(int column) {
    if (this.vertical) {
      column += this.offset2;
      if (this.colSpan > 1) {
        if (!this.exhausted && column >= this.first && column <= this.last && !sameValue(this.tiles[column], this.value))
          return new SingleRunReader(this.tiles[column], this.value, this.kind, 1, this.colSpan, 0, this.line, -1, -1, this.flagged, this.active); 
        return new FixedRange(this.value, this.kind, 1, this.colSpan);
      } 
      Value val;
      if (!this.exhausted && column >= this.first && column <= this.last) {
        val = this.tiles[column];
      } else {
        val = this.value;
      } 
      return new FixedValueRange(val, this.kind);
    } 
    if (column == this.line || this.colSpan == 1)
      return this; 
    return new FixedRange(this.value, this.kind, 1, this.rowSpan);
  }
  
  @Override
  public Cursor2 copy(CellCalc ctx) {
    return new TileCursor(this);
  }
  
  @Override
  public boolean isSingleValue() {
    return this.single;
  }
  
  @Override
  public int getSize() {
    if (this.single)
      return 1; 
    if (this.rowSpan == 1)
      return this.colSpan; 
    if (this.colSpan == 1)
      return this.rowSpan; 
    return this.colSpan * this.rowSpan;
  }
  
  @Override
  public boolean isSingleRow() {
    return (this.single || (this.vertical ? (this.rowSpan < 2) : (this.colSpan < 2)));
  }
  
  @Override
  public boolean isSingleColumn() {
    return (this.single || (this.vertical ? (this.colSpan < 2) : (this.rowSpan < 2)));
  }
  
  /**
   * Each bound accessor trims defaults if not done, then maps the tile index back by subtracting
   * offset2: vertical with first 3 and offset2 1 gives row 2. An exhausted cursor reports -1.
   */
  @Override
  public int getFirstRow() {
    if (!this.done)
      skipEmpty(); 
    if (this.exhausted)
      return -1; 
    return this.vertical ? this.first - this.offset2 : this.line;
  }
  
  @Override
  public int getFirstColumn() {
    if (!this.done)
      skipEmpty(); 
    if (this.exhausted)
      return -1; 
    return this.vertical ? this.line : this.first - this.offset2;
  }
  
  @Override
  public int getLastRow() {
    if (!this.done)
      skipEmpty(); 
    if (this.exhausted)
      return -1; 
    return this.vertical ? this.last - this.offset2 : this.line;
  }
  
  @Override
  public int getLastColumn() {
    if (!this.done)
      skipEmpty(); 
    if (this.exhausted)
      return -1; 
    return this.vertical ? this.line : this.last - this.offset2;
  }
  
  @Override
  public boolean isValid() {
    return this.done;
  }
  
  // Narrows first/last past leading and trailing default values.
  public final void skipEmpty() {
    // Callers reach this only while done is false; since every path that sets exhausted also sets
    // done, first..last is still the range recalc set. Example: tiles d, A, d, B, d with first 0
    // and last 4 narrow to first 1, last 3.
    this.done = true;
    while (sameValue(this.tiles[this.first], this.value)) {
      if (++this.first > this.last) {
        markEnd();
        return;
      } 
    } 
    if (this.first < this.last) {
      while (sameValue(this.tiles[this.last], this.value)) {
        this.last--;
        if (this.first == this.last && sameValue(this.current = this.tiles[this.first], this.value))
          markEnd(); 
      } 
    } 
  }
  
  @Override
  public int getCurrentRow() {
    return this.vertical ? (this.index - this.offset2) : this.line;
  }
  
  @Override
  public int getCurrentColumn() {
    return this.vertical ? this.line : (this.index - this.offset2);
  }
  
  @Override
  public int getCurrentIndex() {
    if (this.vertical)
      return (this.index - this.offset2) * this.colSpan + this.line; 
    return this.line * this.rowSpan + this.index - this.offset2;
  }
  
  /**
   * Turns the getBounds corners into flat indexes with the line width as row stride, widened by
   * the area's column count minus 1 when active. Example: stride 3 and bounds 1, 2, 4, 2 give 5
   * and 14.
   */
  @Override
  public boolean getIndexes(CellCalc ctx, int[] indexes) {
    int[] bounds = new int[4];
    if (getBounds(ctx, bounds)) {
      int step;
      if (this.vertical) {
        step = this.colSpan;
      } else {
        step = this.rowSpan;
      } 
      if (this.active)
        step += ctx.area.getColumnCount() - 1; 
      indexes[0] = bounds[0] * step + bounds[1];
      indexes[1] = bounds[2] * step + bounds[3];
      return true;
    } 
    return false;
  }
  
  /**
   * Vertically rowSpan runs down rows and colSpan across columns; horizontally they swap, as in
   * getSize, hasRow and getIndexes.
   */
  @Override
  public int getColumnCount() {
    return this.vertical ? this.colSpan : this.rowSpan;
  }
  
  @Override
  public int getRowCount() {
    return this.vertical ? this.rowSpan : this.colSpan;
  }
  
  @Override
  public void reset() {
    if (this.single || this.exhausted)
      return; 
    this.index = this.first - 1;
  }
  
  /**
   * Advances over default tiles; returns false once index passes last, where it stays until reset
   * or a seek.
   */
  @Override
  public boolean next() {
    if (this.single || this.exhausted)
      return false; 
    if (++this.index > this.last)
      return false; 
    this.current = this.tiles[this.index];
    if (sameValue(this.current, this.value))
      while (true) {
        if (++this.index > this.last)
          return false; 
        this.current = this.tiles[this.index];
        if (!sameValue(this.current, this.value))
          break; 
      }  
    return true;
  }
  
  @Override
  public Value getCurrent() {
    // a sheet reference of type 11 is resolved once and cached in the tile array
    if (this.current.getCount() == 11) {
      SheetReference ref = (SheetReference)this.current;
      // Only an area in state 2 is swapped in; otherwise the reference itself is returned and
      // rechecked next call.
      if (ref.getArea().getState() == 2) {
        this.current = ref.getArea().getValue();
        this.tiles[this.index] = this.current;
      } 
    } 
    return this.current;
  }
}
