package app.chart;

/**
 * Cursor over a row of tiles laid side by side, each width columns by height rows. Tile b covers
 * the columns from b*width to b*width+width-1. Null tiles count as empty.
 */
public class TiledRaster extends BaseSparseCursor {
  public int startY;
  
  public int index;
  
  public int width;
  
  public int height;
  
  public int startX;
  
  public int endY;
  
  public Cursor2[] tiles;
  
  public int endX;
  
  public Cursor2 current;
  
  /**
   * Each tile is copied on its own. index and current stay at 0 and null, so reset or contains must
   * run before iterating.
   */
  public TiledRaster(TiledRaster paramTiledRaster, CellCalc paramCellCalc) {
    this.tiles = new Cursor2[paramTiledRaster.tiles.length];
    for (int b = 0; b < this.tiles.length; b++) {
      if (paramTiledRaster.tiles[b] != null)
        this.tiles[b] = paramTiledRaster.tiles[b].copy(paramCellCalc); 
    }
    this.width = paramTiledRaster.width;
    this.height = paramTiledRaster.height;
    this.startX = paramTiledRaster.startX;
    this.endX = paramTiledRaster.endX;
    this.startY = paramTiledRaster.startY;
    this.endY = paramTiledRaster.endY;
  }
  
  /**
   * Computes the content bounds across all tiles and sets every empty tile in the passed array to
   * null. Columns become global by adding b*width: with width 10, tile 2 and last column 3, the
   * result is 23. Rows get no offset because all tiles share the same rows.
   */
  public TiledRaster(Cursor2[] paramArrayOfCursor2, int paramInt1, int paramInt2) {
    this.tiles = paramArrayOfCursor2;
    this.width = paramInt1;
    this.height = paramInt2;
    int i = -1;
    int j = -1;
    int k = Integer.MAX_VALUE;
    int m = -1;
    int n = paramInt2 - 1;
    for (int b = 0; b < paramArrayOfCursor2.length; b++) {
      this.current = paramArrayOfCursor2[b];
      if (this.current != null) {
        int i1 = this.current.getLastRow();
        if (i1 > -1) {
          i = i1 + b * paramInt1;
          if (j < 0)
            j = this.current.getFirstRow() + b * paramInt1; 
          // Scanning stops updating the first row once it reaches 0, and stops updating the last
          // row once it reaches height-1.
          if (k > 0)
            k = Math.min(this.current.getFirstColumn(), k); 
          if (m < n)
            m = Math.max(this.current.getLastColumn(), m); 
        } else {
          // Tiles without content are dropped.
          paramArrayOfCursor2[b] = null;
        } 
      } 
    } 
    // With no content, all bounds are -1 and reset leaves the cursor unpositioned.
    if (i < 0) {
      this.endX = this.startX = this.endY = this.startY = -1;
    } else {
      this.endX = i;
      this.startX = j;
      this.endY = m;
      this.startY = k;
    } 
    // index starts equal to the tile count, so next returns false until reset or contains is called.
    this.index = paramArrayOfCursor2.length;
  }
  
  @Override
  public int getFirstColumn() {
    return this.startY;
  }
  
  @Override
  public boolean isDirty() {
    for (int b = 0; b < this.tiles.length; b++) {
      if (this.tiles[b] != null && this.tiles[b].isDirty())
        return true; 
    } 
    return false;
  }
  
  @Override
  public int getLastColumn() {
    return this.endY;
  }
  
  @Override
  public int getCurrentIndex() {
    // The index is column-major: global column times height plus row. With width 10, height 5,
    // tile 1, column 2 and row 3, this gives 12*5+3=63.
    return (this.width * this.index + this.current.getCurrentRow()) * this.height + this.current.getCurrentColumn();
  }
  
  @Override
  public Value getCurrent() {
    return this.current.getCurrent();
  }
  
  @Override
  public int getLastRow() {
    return this.endX;
  }
  
  @Override
  public boolean next() {
    if (this.index >= this.tiles.length)
      return false; 
    if (this.current.next())
      return true; 
    return advanceTile();
  }
  
  @Override
  public void setReadOnly(boolean paramBoolean) {
    for (int b = 0; b < this.tiles.length; b++) {
      if (this.tiles[b] != null)
        this.tiles[b].setReadOnly(paramBoolean); 
    } 
  }
  
  @Override
  public Cursor2 getRow(int paramInt) {
    // A missing tile yields a blank range of height rows, whereas getValue returns null in the same
    // case.
    Cursor2 cursor2 = this.tiles[paramInt / this.width];
    if (cursor2 == null)
      return new FixedRange(null, 8, 1, this.height); 
    return cursor2.getRow(paramInt % this.width);
  }
  
  @Override
  public int getCurrentColumn() {
    return this.current.getCurrentColumn();
  }
  
  @Override
  public Cursor2 getColumn(int paramInt) {
    Cursor2[] arrayOfCursor2 = new Cursor2[this.tiles.length];
    for (int b = 0; b < arrayOfCursor2.length; b++) {
      if (this.tiles[b] != null)
        arrayOfCursor2[b] = this.tiles[b].getColumn(paramInt); 
    } 
    // The slice keeps the tile width and has height 1.
    return new TiledRaster(arrayOfCursor2, this.width, 1);
  }
  
  @Override
  public int getCount() {
    return 8;
  }
  
  @Override
  public Cursor2 copy(CellCalc paramCellCalc) {
    return new TiledRaster(this, paramCellCalc);
  }
  
  @Override
  public boolean isVolatile() {
    for (int b = 0; b < this.tiles.length; b++) {
      if (this.tiles[b] != null && this.tiles[b].isVolatile())
        return true; 
    } 
    return false;
  }
  
  @Override
  public int getColumnCount() {
    return this.height;
  }
  
  /**
   * Returns this when no tile resolves to a different object. Otherwise it builds a new raster
   * from the remaining resolved tiles, which recomputes the bounds.
   */
  @Override
  public Cursor2 resolve(CellCalc paramCellCalc) {
    for (int b = 0; b < this.tiles.length; b++) {
      if (this.tiles[b] != null) {
        Cursor2 cursor2 = this.tiles[b].resolve(paramCellCalc);
        if (cursor2 != this.tiles[b]) {
          Cursor2[] arrayOfCursor2 = new Cursor2[this.tiles.length];
          System.arraycopy(this.tiles, 0, arrayOfCursor2, 0, b);
          arrayOfCursor2[b] = cursor2;
          b++;
          for (; b < this.tiles.length; b++) {
            if (this.tiles[b] != null)
              arrayOfCursor2[b] = this.tiles[b].resolve(paramCellCalc); 
          } 
          return new TiledRaster(arrayOfCursor2, this.width, this.height);
        } 
      } 
    } 
    return this;
  }
  
  @Override
  public void reset() {
    Cursor2 cursor2;
    if (this.endX < 0)
      return; 
    this.index = 0;
    this.current = this.tiles[0];
    if (this.current != null) {
      this.current.reset();
      return;
    } 
    // Skips null tiles. If none follow, index ends at tiles.length and next returns false.
    do {
      this.index++;
      if (this.index == this.tiles.length)
        return; 
      this.current = cursor2 = this.tiles[this.index];
    } while (cursor2 == null);
    cursor2.reset();
  }
  
  @Override
  public boolean isScalar() {
    return false;
  }
  
  @Override
  public boolean isCached() {
    return false;
  }
  
  @Override
  public boolean isSingleColumn() {
    return (this.height < 2);
  }
  
  @Override
  public Value getValue(int paramInt1, int paramInt2) {
    Cursor2 cursor2 = this.tiles[paramInt1 / this.width];
    if (cursor2 == null)
      return null; 
    return cursor2.getValue(paramInt1 % this.width, paramInt2);
  }
  
  @Override
  public int getCurrentRow() {
    return this.width * this.index + this.current.getCurrentRow();
  }
  
  @Override
  public int getFirstRow() {
    return this.startX;
  }
  
  @Override
  public int getRowCount() {
    return this.width * this.tiles.length;
  }
  
  /**
   * Moves to the next non-null tile that yields a cell, resetting that tile first.
   */
  public final boolean advanceTile() {
    while (true) {
      this.index++;
      if (this.index == this.tiles.length)
        return false; 
      this.current = this.tiles[this.index];
      if (this.current != null) {
        this.current.reset();
        if (this.current.next())
          return true; 
      } 
    } 
  }
  
  @Override
  public boolean isValid() {
    for (int b = 0; b < this.tiles.length; b++) {
      if (this.tiles[b] != null && !this.tiles[b].isValid())
        return false; 
    } 
    return true;
  }
  
  @Override
  public int getSize() {
    return getRowCount() * this.height;
  }
  
  @Override
  public boolean hasRow(int paramInt) {
    // With height 5, index 63 gives column 12, row 3.
    return contains(paramInt / this.height, paramInt % this.height);
  }
  
  @Override
  public boolean contains(int paramInt1, int paramInt2) {
    // If the target tile is missing or its contains fails, iteration resumes at the start of a later
    // tile, past the requested position.
    this.index = paramInt1 / this.width;
    this.current = this.tiles[this.index];
    if (this.current != null && this.current.contains(paramInt1 % this.width, paramInt2))
      return true; 
    return advanceTile();
  }
  
  @Override
  public boolean isSparse() {
    return true;
  }
}
