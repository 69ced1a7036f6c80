/*
 * Presents a stack of tiles as one sparse range. Tile b covers global rows b*width to b*width +
 * width - 1, and every tile shares the same height columns. Whole-range bounds are computed once
 * by the constructor. Random access splits a global row into a tile number and a local row.
 * Iteration walks the tiles in order through index and current. reset or contains must run first,
 * and next and advanceTile then move within a tile and on to later ones.
 */
package app.chart;

public class TiledRaster extends BaseSparseCursor {
  public int startY;
  
  public int index;
  
  /**
   * Rows per tile. Global row 23 with width 10 is local row 3 of tile 2.
   */
  public int width;
  
  /**
   * Number of columns, reported by getColumnCount and used to flatten a row and column into one
   * index.
   */
  public int height;
  
  /**
   * Global first row of the content, -1 when no tile has any. endX holds the last row, while
   * startY and endY hold the first and last columns.
   */
  public int startX;
  
  public int endY;
  
  public Cursor2[] tiles;
  
  public int endX;
  
  public Cursor2 current;
  
  /**
   * Each tile is copied on its own. index and current stay at 0 and null, so reset or contains must
   * run before iterating.
   */
  public TiledRaster(TiledRaster source, CellCalc context) {
    this.tiles = new Cursor2[source.tiles.length];
    for (int b = 0; b < this.tiles.length; b++) {
      if (source.tiles[b] != null)
        this.tiles[b] = source.tiles[b].copy(context); 
    }
    this.width = source.width;
    this.height = source.height;
    this.startX = source.startX;
    this.endX = source.endX;
    this.startY = source.startY;
    this.endY = source.endY;
  }
  
  /**
   * Bounds come from the tiles' own bounds shifted by b*width. If tile 1 holds local rows 3 to 5
   * with width 10, it adds global rows 13 to 15. lastRow is overwritten by each non-empty tile, so
   * the last one decides it. Column narrowing stops once column 0 or height - 1 is reached.
   */
  public TiledRaster(Cursor2[] tiles, int width, int height) {
    this.tiles = tiles;
    this.width = width;
    this.height = height;
    int lastRow = -1;
    int firstRow = -1;
    int firstColumn = Integer.MAX_VALUE;
    int lastColumn = -1;
    int maxColumn = height - 1;
    for (int b = 0; b < tiles.length; b++) {
      this.current = tiles[b];
      if (this.current != null) {
        int tileLastRow = this.current.getLastRow();
        if (tileLastRow > -1) {
          lastRow = tileLastRow + b * width;
          if (firstRow < 0)
            firstRow = this.current.getFirstRow() + b * width; 
          if (firstColumn > 0)
            firstColumn = Math.min(this.current.getFirstColumn(), firstColumn); 
          if (lastColumn < maxColumn)
            lastColumn = Math.max(this.current.getLastColumn(), lastColumn); 
        } else {
          // Tiles without content are dropped.
          tiles[b] = null;
        } 
      } 
    } 
    // With no content every bound is -1, which also makes reset return at once.
    if (lastRow < 0) {
      this.endX = this.startX = this.endY = this.startY = -1;
    } else {
      this.endX = lastRow;
      this.startX = firstRow;
      this.endY = lastColumn;
      this.startY = firstColumn;
    } 
    // index starts equal to the tile count, so next returns false until reset or contains is called.
    this.index = tiles.length;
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
    // Flattens the position as global row times height plus column. With width 10, tile 1, local
    // row 2, column 3 and height 4, this gives (10 + 2) * 4 + 3 = 51.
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
  
  /**
   * Moves within the current tile first and on to a later tile only when that tile is exhausted.
   */
  @Override
  public boolean next() {
    if (this.index >= this.tiles.length)
      return false; 
    if (this.current.next())
      return true; 
    return advanceTile();
  }
  
  @Override
  public void setReadOnly(boolean readOnly) {
    for (int b = 0; b < this.tiles.length; b++) {
      if (this.tiles[b] != null)
        this.tiles[b].setReadOnly(readOnly); 
    } 
  }
  
  @Override
  public Cursor2 getRow(int row) {
    // A missing tile yields a blank range of height rows, whereas getValue returns null in the same
    // case.
    Cursor2 tile = this.tiles[row / this.width];
    if (tile == null)
      return new FixedRange(null, 8, 1, this.height); 
    return tile.getRow(row % this.width);
  }
  
  @Override
  public int getCurrentColumn() {
    return this.current.getCurrentColumn();
  }
  
  @Override
  public Cursor2 getColumn(int column) {
    // Builds a one-column raster with the same tile layout and width. Its constructor recomputes
    // bounds, so tiles whose column is empty are dropped.
    Cursor2[] columnTiles = new Cursor2[this.tiles.length];
    for (int b = 0; b < columnTiles.length; b++) {
      if (this.tiles[b] != null)
        columnTiles[b] = this.tiles[b].getColumn(column); 
    } 
    return new TiledRaster(columnTiles, this.width, 1);
  }
  
  @Override
  public int getCount() {
    return 8;
  }
  
  @Override
  public Cursor2 copy(CellCalc context) {
    return new TiledRaster(this, context);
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
  
  @Override
  public Cursor2 resolve(CellCalc context) {
    // Returns this when every tile resolves to itself. At the first tile that changes, earlier
    // tiles are copied as they are and the rest are resolved into a new array. The new raster
    // recomputes its bounds.
    for (int b = 0; b < this.tiles.length; b++) {
      if (this.tiles[b] != null) {
        Cursor2 tile = this.tiles[b].resolve(context);
        if (tile != this.tiles[b]) {
          Cursor2[] resolvedTiles = new Cursor2[this.tiles.length];
          System.arraycopy(this.tiles, 0, resolvedTiles, 0, b);
          resolvedTiles[b] = tile;
          b++;
          for (; b < this.tiles.length; b++) {
            if (this.tiles[b] != null)
              resolvedTiles[b] = this.tiles[b].resolve(context); 
          } 
          return new TiledRaster(resolvedTiles, this.width, this.height);
        } 
      } 
    } 
    return this;
  }
  
  /**
   * Positions on the first non-null tile and resets it without advancing. The first next call then
   * steps into that tile. If every tile is null, index ends at the tile count and next returns
   * false.
   */
  @Override
  public void reset() {
    Cursor2 tile;
    if (this.endX < 0)
      return; 
    this.index = 0;
    this.current = this.tiles[0];
    if (this.current != null) {
      this.current.reset();
      return;
    } 
    do {
      this.index++;
      if (this.index == this.tiles.length)
        return; 
      this.current = tile = this.tiles[this.index];
    } while (tile == null);
    tile.reset();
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
  public Value getValue(int row, int column) {
    Cursor2 tile = this.tiles[row / this.width];
    if (tile == null)
      return null; 
    return tile.getValue(row % this.width, column);
  }
  
  @Override
  public int getCurrentRow() {
    return this.width * this.index + this.current.getCurrentRow();
  }
  
  @Override
  public int getFirstRow() {
    return this.startX;
  }
  
  /**
   * Counts the full capacity of every tile slot, including missing tiles, not just the content
   * bounds.
   */
  @Override
  public int getRowCount() {
    return this.width * this.tiles.length;
  }
  
  /**
   * Skips null tiles and tiles whose first next fails. It leaves index at the tile count when no
   * later tile has content.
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
  
  /**
   * Splits a flat index back into a row and a column by height. With height 4, index 51 becomes
   * row 12, column 3.
   */
  @Override
  public boolean hasRow(int index) {
    return contains(index / this.height, index % this.height);
  }
  
  @Override
  public boolean contains(int row, int column) {
    // If the target tile is missing or its contains fails, iteration resumes at the start of a later
    // tile, past the requested position.
    this.index = row / this.width;
    this.current = this.tiles[this.index];
    if (this.current != null && this.current.contains(row % this.width, column))
      return true; 
    return advanceTile();
  }
  
  @Override
  public boolean isSparse() {
    return true;
  }
}
