/*
 * Keeps the state of a named rectangular range on a sheet: its row and column bounds, a list of
 * cells, a value store and a style reference. It keeps that state in step when rows are inserted
 * or removed, when a leading row is shown or hidden, and when the range is copied, possibly into
 * another workbook. Boolean options live in two bit sets, flags and styleFlags. The style
 * reference in value is either an Integer code or a String name, which resolveStyle turns into a
 * SheetData, while the six border fields are indexes into the workbook's format list. The inner
 * BorderCache is built lazily by cellAt or borderIndexAt and dropped by clearBorderCache whenever
 * the style reference changes; it merges the style's drawings into a grid of format indexes so
 * that each cell's border format is a plain array lookup.
 */
package app.chart;

import app.chart.util.arrays.ArrayFill;
import app.biff.util.IdentifierCheck;
import app.biff.util.Values;
import java.util.Arrays;
import java.util.HashMap;

public class Row {
  public String name;
  public String displayName;
  public int type;
  public String caption;
  public int outlineLevel;
  public int groupIndex;
  public String hyperlink;
  public String styleName;
  public int startRow;
  public int endRow;
  public int startColumn;
  public int endColumn;
  public int rowNumber;
  /**
   * 222 << 16 is 14548992, which sets bits 17, 18, 19, 20, 22 and 23, so isShrinkToFit (bit 20)
   * starts true while the bits read by isCustomized, isManual, isLocked, isWrapText and
   * isQuotePrefixed all start clear.
   */
  public int flags = (222 << 16);
  public MergeAreaList owner;
  /**
   * Holds null, an Integer style code or a String style name; resolveStyle, getValueText and
   * copyFrom each branch on which of these it is.
   */
  public Object value;
  /**
   * The constructors create this store, but copyFrom skips it when the source has none, which is
   * why getValueStoreLazy and hasStyleValues allow for null.
   */
  public StyleTable2 valueStore;
  public String label;
  public int orderIndex;
  public int zOrder;
  /**
   * Only the value 1 makes isVisible true, whereas BorderCache treats any value above 0 as having
   * a leading column, so other positive values count as not visible yet still add that column.
   */
  public int visibility = 1;
  public byte[] data;
  public int outlineIndex = -1;
  /**
   * The value 4 is the grouped bit, so isGrouped starts true; bit 1 is read by isLockedFlag, 2 by
   * isHiddenRow and 8 by isSelected.
   */
  public byte styleFlags = 4;
  /**
   * Each of these six fields is an index into getWorkbook().getFormats(), and -1 means no format,
   * so the matching getter returns null.
   */
  public int borderTop = -1;
  public int borderBottom = -1;
  public int borderLeft = -1;
  public int borderRight = -1;
  public int borderDiagonal = -1;
  public int borderCenter = -1;
  public String formula;
  public byte[] payload;
  public ItemList6 cells;
  public Object dataSource;
  /**
   * copyFrom assigns this map by reference, so a copy and its source share the same map object.
   */
  public HashMap lookup;
  public int offset = 0;
  /**
   * Built on first use by cellAt, borderIndexAt or initBorderCache, and set back to null by
   * clearBorderCache so that the next lookup rebuilds it from the current style.
   */
  public BorderCache borderCache = null;

  public Row(MergeAreaList owner) {
    this.owner = owner;
    // owner must be assigned first, because the store is built from getOwner().getSheet().
    valueStore = new StyleTable2(getOwner().getSheet(), this);
    cells = new ItemList6(this);
  }

  /**
   * displayName is assigned directly here, so this row is not added to the workbook's rowsByName
   * map the way setDisplayName would add it.
   */
  public Row(MergeAreaList owner, String name, int rowNumber) {
    this.owner = owner;
    this.name = name;
    displayName = name;
    this.rowNumber = rowNumber;
    valueStore = new StyleTable2(getOwner().getSheet(), this);
    // Without a default table style the row falls back to table style 30
    if (getOwner().getSheet().getWorkbook().getDefaultTableStyle() == null) {
      value = 30;
    }
    cells = new ItemList6(this);
  }

  /**
   * Copies every field from source, but the row number, name and display name are copied only when
   * options.keepIdentity() is true. The data array is duplicated, while lookup and payload end up
   * shared with the source.
   */
  public void copyFrom(Row source, CopyOptions options) {
    if (options.keepIdentity()) {
      rowNumber = source.rowNumber;
      name = source.name;
      displayName = source.displayName;
    }
    if (source.data != null) {
      // A fresh array is allocated so that edits to one row's data bytes do not show in the other
      // row.
      data = new byte[source.data.length];
      System.arraycopy(source.data, 0, data, 0, data.length);
    }
    lookup = source.lookup;
    startColumn = source.startColumn;
    endColumn = source.endColumn;
    startRow = source.startRow;
    endRow = source.endRow;
    if (source.valueStore != null) {
      // The copied store is bound to this row and this row's sheet, not the source's, and its
      // entries are then copied over.
      valueStore = new StyleTable2(getOwner().getSheet(), this);
      valueStore.copyFrom(source.valueStore);
    }
    outlineLevel = source.outlineLevel;
    groupIndex = source.groupIndex;
    hyperlink = source.hyperlink;
    outlineIndex = source.outlineIndex;
    label = source.label;
    type = source.type;
    caption = source.caption;
    payload = source.payload;
    visibility = source.visibility;
    zOrder = source.zOrder;
    flags = source.flags;
    orderIndex = source.orderIndex;
    styleFlags = source.styleFlags;
    value = source.value;
    // When the target is another workbook, a style referenced by name must exist there too. If the
    // target has no style of that name, an empty one is added and filled from the source
    // workbook's definition when that definition is found; Integer codes are copied as they are.
    if (!options.isSameWorkbook() && value != null && value instanceof String) {
      String styleName = (String) value;
      StyleTable styleTable = getOwner().getSheet().getWorkbook().getTableStyles();
      if (styleTable.findStyle(styleName) == null) {
        SheetData newStyle = styleTable.get(styleTable.addStyle(styleName));
        SheetData baseStyle = source.getOwner().getSheet().getWorkbook().getTableStyles().findStyle(styleName);
        if (baseStyle != null) {
          newStyle.copyFrom(baseStyle, options);
        }
      }
    }
    offset = source.offset;
    // The cell list is rebuilt and owned by this row, and its entries are added from the source
    // list using the same options.
    cells = new ItemList6(this);
    cells.addAllFrom(source.getCells(), options);
    // The raw indexes are copied only within one workbook or when identity is kept. Otherwise each
    // source border is resolved to its format object, and the setter looks that object up again in
    // this row's workbook format list.
    if (options.isSameWorkbook() || options.keepIdentity()) {
      borderTop = source.borderTop;
      borderBottom = source.borderBottom;
      borderLeft = source.borderLeft;
      borderRight = source.borderRight;
      borderDiagonal = source.borderDiagonal;
      borderCenter = source.borderCenter;
    } else {
      setBorderTopStyle(source.getBorderTop());
      setBorderBottomStyle(source.getBorderBottom());
      setBorderLeftStyle(source.getBorderLeft());
      setBorderRightStyle(source.getBorderRight());
      setBorderDiagonalStyle(source.getBorderDiagonal());
      setBorderCenterStyle(source.getBorderCenter());
    }
  }

  public int getRowNumber() {
    return rowNumber;
  }

  public int getType() {
    return type;
  }

  public void setCaption(String caption) {
    this.caption = caption;
  }

  public void setRowNumber(int idx) {
    rowNumber = idx;
    // maxRowNumber only ever rises here; lowering a row's number never lowers the workbook
    // maximum.
    if (idx > getOwner().getSheet().getWorkbook().maxRowNumber) {
      getOwner().getSheet().getWorkbook().maxRowNumber = idx;
    }
  }

  public boolean isCustomized() {
    // Bit 4 has the value 16.
    return (flags & (1 << 4)) != 0;
  }

  public void setCustomized(boolean b) {
    flags = b ? flags | (1 << 4) : flags & ~(1 << 4);
  }

  /**
   * True only when a right border format exists and has applied flag 1. BorderCache uses this to
   * decide whether to build a grid when no style resolves.
   */
  public final boolean hasFormulaMark() {
    CellFormat3 border = getBorderRight();
    return border != null && border.isApplied(1);
  }

  /**
   * Returns null when border is null, or when the new RangeFilter still reports a count below 1
   * after the format is added.
   */
  public RangeFilter toCellRange(CellFormat3 border) {
    RangeFilter range = null;
    if (border != null) {
      RangeFilter candidate = new RangeFilter();
      candidate.addFormat(border);
      if (candidate.getCount() >= 1) {
        range = candidate;
      }
    }
    return range;
  }

  public boolean isManual() {
    // Bit 6 has the value 64; isPinned and isEndShown read this same bit.
    return (flags & (1 << 6)) != 0;
  }

  public void setManual(boolean value) {
    flags = value ? flags | (1 << 6) : flags & ~(1 << 6);
  }

  public boolean isLocked() {
    // Bit 9 has the value 512.
    return (flags & (1 << 9)) != 0;
  }

  public void setLocked(boolean value) {
    flags = value ? flags | (1 << 9) : flags & ~(1 << 9);
  }

  public void setPayload(byte[] value) {
    payload = value;
  }

  public void setQuotePrefixed(boolean value) {
    // Bit 24 has the value 16777216.
    flags = value ? flags | (1 << 24) : flags & ~(1 << 24);
  }

  public boolean isQuotePrefixed() {
    return (flags & (1 << 24)) != 0;
  }

  public void setGroupIndex(int value) {
    groupIndex = value;
  }

  public void setStyleName(String value) {
    styleName = value;
  }

  public void setHyperlink(String value) {
    hyperlink = value;
  }

  public void setName(String value) {
    name = value;
  }

  public void setStartColumn(int value) {
    startColumn = value;
  }

  public void setStartRow(int value) {
    startRow = value;
  }

  public void setEndColumn(int value) {
    endColumn = value;
  }

  public void setEndRow(int value) {
    endRow = value;
  }

  public void setFormula(String value) {
    formula = value;
  }

  public void setLabel(String value) {
    label = value;
  }

  public void setFlags(int value) {
    flags = value;
  }

  public void setOutlineLevel(int value) {
    outlineLevel = value;
  }

  public void setOrderIndex(int value) {
    orderIndex = value;
  }

  public void setZOrder(int value) {
    zOrder = value;
  }

  public void setOffset(int value) {
    offset = value;
  }

  public void setVisibility(int visibility) {
    this.visibility = visibility;
  }

  public boolean isVisible() {
    return getVisibilityState() == 1;
  }

  public void setSelected(boolean value) {
    // styleFlags is a byte, so each result is narrowed back to byte, and the getters mask with
    // 0xFF before they test a bit.
    styleFlags = (byte) (value ? styleFlags | 8 : styleFlags & ~8);
  }

  public boolean isSelected() {
    return (styleFlags & 0xFF & 8) != 0;
  }

  public void setLockedFlag(boolean value) {
    styleFlags = (byte) (value ? styleFlags | 1 : styleFlags & ~1);
  }

  public boolean isLockedFlag() {
    return (styleFlags & 0xFF & 1) != 0;
  }

  public void setHiddenRow(boolean value) {
    styleFlags = (byte) (value ? styleFlags | 2 : styleFlags & ~2);
  }

  public boolean isHiddenRow() {
    return (styleFlags & 0xFF & 2) != 0;
  }

  public void setGrouped(boolean value) {
    styleFlags = (byte) (value ? styleFlags | 4 : styleFlags & ~4);
  }

  public boolean isGrouped() {
    return (styleFlags & 0xFF & 4) != 0;
  }

  public boolean isPinned() {
    return isManual();
  }

  public void setOutlineIndex(int value) {
    outlineIndex = value;
  }

  public void setDisplayName(String value) {
    // An empty name becomes null, which removes the row from the workbook map without adding a new
    // key.
    if (IdentifierCheck.isEmpty(value)) {
      value = null;
    }
    // The map is updated only when the name really changes. Keys are upper-cased, so renaming
    // "Sales" to "Costs" removes key "SALES" and adds key "COSTS" that points to this row.
    if (!IdentifierCheck.areEqual(displayName, value)) {
      if (displayName != null) {
        getWorkbook().rowsByName.remove(displayName.toUpperCase());
      }
      if (value != null) {
        getWorkbook().rowsByName.put(value.toUpperCase(), this);
      }
    }
    displayName = value;
  }

  /**
   * Returns a 32-slot array indexed by each drawing's own index, with null for any index that has
   * no format. Every drawing index must be below 32.
   */
  public final CellFormat3[] collectStyles(SheetData style) {
    CellFormat3[] ret = new CellFormat3[32];
    ShapeList shapes = style.getDrawings();
    SheetDrawing shape;
    // The list is walked from its end, so when two drawings share an index, the one earlier in the
    // list is written last and wins.
    for (int i = shapes.getCount() - 1; i > -1; i--) {
      shape = shapes.get(i);
      if (shape.getFormat() != null) {
        ret[shape.getIndex()] = shape.getFormat();
      }
    }
    return ret;
  }

  /**
   * Builds the edge flags for one cell. The column and row are compared with this row's bounds,
   * and count and div describe the cell's position inside a band of size div. count -1 sets no
   * band flags, which is how fillBorderCells calls it for kinds other than 3 to 6.
   */
  public final BorderInfo borderFor(int kind, int column, int row, int count, int div) {
    BorderInfo ret = new BorderInfo();
    switch (kind) {
      // Kinds 3 and 4 are bands along rows. With div 2, count 0 gives isFirstRow and hasRowAfter,
      // and count 1 gives hasRowBefore and isLastRow; with div 1, count 0 is both first and last
      // row. The column flags come from the range edges.
      case 3:
      case 4: {
        if (count == 0) {
          ret.isFirstRow = true;
          if (count != div - 1) {
            ret.hasRowAfter = true;
          } else {
            ret.isLastRow = true;
          }
        } else if (count > 0) {
          ret.hasRowBefore = true;
          if (count != div - 1) {
            ret.hasRowAfter = true;
          } else {
            ret.isLastRow = true;
          }
        }
        if (column == startColumn) {
          ret.isFirstColumn = true;
        } else {
          ret.hasColumnBefore = true;
        }
        if (column == endColumn) {
          ret.isLastColumn = true;
        } else {
          ret.hasColumnAfter = true;
        }
        break;
      }
      // Kinds 5 and 6 mirror 3 and 4 with columns and rows swapped: count is the position inside a
      // column band and the row flags come from startRow and endRow.
      case 5:
      case 6: {
        if (count == 0) {
          ret.isFirstColumn = true;
          if (count != div - 1) {
            ret.hasColumnAfter = true;
          } else {
            ret.isLastColumn = true;
          }
        } else if (count > 0) {
          ret.hasColumnBefore = true;
          if (count != div - 1) {
            ret.hasColumnAfter = true;
          } else {
            ret.isLastColumn = true;
          }
        }
        if (row == startRow) {
          ret.isFirstRow = true;
        } else {
          ret.hasRowBefore = true;
        }
        if (row == endRow) {
          ret.isLastRow = true;
        } else {
          ret.hasRowAfter = true;
        }
        break;
      }
      // Kinds 7 and 8 treat the cell as a one-row strip, so both row-end flags are set and only
      // the column flags depend on position.
      case 7:
      case 8: {
        ret.isLastRow = true;
        ret.isFirstRow = true;
        if (column == startColumn) {
          ret.isFirstColumn = true;
        } else {
          ret.hasColumnBefore = true;
        }
        if (column == endColumn) {
          ret.isLastColumn = true;
        } else {
          ret.hasColumnAfter = true;
        }
        break;
      }
      // Kinds 9 and 10 treat the cell as a one-column strip, so both column-end flags are set.
      case 9:
      case 10: {
        ret.isLastColumn = true;
        ret.isFirstColumn = true;
        if (row == startRow) {
          ret.isFirstRow = true;
        } else {
          ret.hasRowBefore = true;
        }
        if (row == endRow) {
          ret.isLastRow = true;
        } else {
          ret.hasRowAfter = true;
        }
        break;
      }
      // Kinds 11 to 14 are single cells, so all four end flags are set and no neighbour flags are
      // set.
      case 11:
      case 12:
      case 13:
      case 14: {
        ret.isLastRow = true;
        ret.isFirstRow = true;
        ret.isLastColumn = true;
        ret.isFirstColumn = true;
        break;
      }
      // Kind 0, and any other kind, takes its edges from the whole range: for example, a cell on
      // startColumn but not endColumn gets isFirstColumn and hasColumnAfter.
      default: {
        if (column == startColumn) {
          ret.isFirstColumn = true;
        } else {
          ret.hasColumnBefore = true;
        }
        if (column == endColumn) {
          ret.isLastColumn = true;
        } else {
          ret.hasColumnAfter = true;
        }
        if (row == startRow) {
          ret.isFirstRow = true;
        } else {
          ret.hasRowBefore = true;
        }
        if (row == endRow) {
          ret.isLastRow = true;
        } else {
          ret.hasRowAfter = true;
        }
        break;
      }
    }
    return ret;
  }

  /**
   * Null and any value that is neither a String nor an Integer both fall back to table style 30. A
   * String is looked up by name, and findStyle may return null, in which case BorderCache builds
   * no grid unless hasFormulaMark is true.
   */
  public SheetData resolveStyle() {
    if (value == null) {
      return owner.getSheet().getWorkbook().getTableStyles().tableStyleAt(30);
    } else if (value instanceof String) {
      return owner.getSheet().getWorkbook().getTableStyles().findStyle((String) value);
    } else if (value instanceof Integer) {
      return owner.getSheet().getWorkbook().getTableStyles().tableStyleAt((Integer) value);
    } else {
      return owner.getSheet().getWorkbook().getTableStyles().tableStyleAt(30);
    }
  }

  public int getStartRowValue() {
    return startRow;
  }

  public int getStartRow() {
    return startRow;
  }

  public void setStartRowValue(int value) {
    setStartRow(value);
  }

  public int getStartColumnValue() {
    return startColumn;
  }

  public int getEndRowValue() {
    return endRow;
  }

  public int getEndColumnValue() {
    return endColumn;
  }

  public int getVisibilityState() {
    return visibility;
  }

  public void setValue(String s) {
    // Known names are stored as their Integer code; only names whose code is CUSTOM are stored as
    // strings.
    int type = TypeCodes.codeOf(s);
    // code 61 keeps the name itself
    if (type != TypeCodes.CUSTOM) {
      value = type;
    } else {
      value = s;
    }
    // The border grid is built from the resolved style, so any change of style reference has to
    // drop the cache.
    clearBorderCache();
  }

  public void setValueInt(int i) {
    value = i;
    clearBorderCache();
  }

  /**
   * Reverses setValue: a stored name is returned as it is, and a stored code is turned back into
   * its name through TypeCodes.
   */
  public String getValueText() {
    if (value == null) {
      return null;
    }
    if (value instanceof String) {
      return (String) value;
    }
    return TypeCodes.nameOf((Integer) value);
  }

  public int getFlags() {
    return flags;
  }

  public boolean isWrapText() {
    return (flags & (1 << 14)) != 0;
  }

  public boolean isShrinkToFit() {
    return (flags & (1 << 20)) != 0;
  }

  public int getOutlineIndex() {
    return outlineIndex;
  }

  public byte[] getPayload() {
    return payload;
  }

  /**
   * False both when there is no store and when the store is empty.
   */
  public boolean hasStyleValues() {
    if (valueStore == null) {
      return false;
    }
    return valueStore.getCount() != 0;
  }

  public boolean hasValueRange() {
    return valueStore != null && valueStore.getRange() != null;
  }

  /** The style tables of the table's columns, by column position; null until a reader fills them. */
  public StyleTableSet styleTables;

  public StyleTableSet getStyleTables() {
    return styleTables;
  }

  public StyleTable2 getValueStore() {
    return valueStore;
  }

  public String getDisplayText() {
    return displayName == null ? name : displayName;
  }

  public String getDisplayAlias() {
    return getDisplayText();
  }

  public byte getStyleFlags() {
    return styleFlags;
  }

  public ItemList6 getCells() {
    return cells;
  }

  /**
   * Returns the source only for rows of type 3 whose dataSource holds a ShapeProperties2, and null
   * in every other case.
   */
  public ShapeProperties2 getDataSource() {
    if (type == 3) {
      if (dataSource != null && dataSource instanceof ShapeProperties2) {
        return (ShapeProperties2) dataSource;
      }
    }
    return null;
  }

  /**
   * Shifts the range for count rows inserted at row; a negative count removes rows. A copy of the
   * bounds is adjusted by ImageResizer, and when that call sets the flag the method returns true
   * at once, leaving bounds, cells and store untouched. Otherwise it returns false.
   */
  public boolean insertRows(int row, int count) {
    if (count == 0) {
      return false;
    }
    CellRange2 range = new CellRange2();
    range.startRow = startRow;
    range.endRow = endRow;
    range.startColumn = startColumn;
    range.endColumn = endColumn;
    boolean[] array = new boolean[]{false};
    ImageResizer.adjustForInsert(range, row, count, array);
    if (array[0]) {
      return true;
    }
    // Each cell is told about the shift before the list itself gains or loses entries.
    for (int loop = 0; loop < cells.getCount(); loop++) {
      cells.get(loop).insertRows(row, count);
    }
    ShapeProperties2 props = getDataSource();
    if (count < 0) {
      // rowCount is the last removed position: row 5 with count -2 removes positions 5 and 6, so
      // rowCount is 6.
      int rowCount = row - count - 1;
      if (rowCount >= startRow) {
        // When the removal starts above startRow, the cells from the front up to the last removed
        // position go. With startRow 6 and rowCount 6, exactly one cell is removed at index 0.
        if (row < startRow) {
          rowCount -= startRow;
          for (int loop = 0; loop < rowCount + 1; loop++) {
            cells.removeAt(0);
          }
        } else if (row <= endRow) {
          // When the removal starts inside the range, cells are removed at the same index diff,
          // because each removal shifts the later ones down. The count is -count when the removal
          // ends before endRow, and endRow - row + 1 otherwise.
          int diff = row - startRow;
          if (rowCount < endRow) {
            for (int loop = 0; loop < -count; loop++) {
              cells.removeAt(diff);
            }
          } else {
            rowCount = endRow - row;
            for (int loop = 0; loop < rowCount + 1; loop++) {
              cells.removeAt(diff);
            }
          }
        }
      }
    } else if (row > startRow && row <= endRow) {
      // Add new cells for the inserted positions
      int position = row - startRow;
      String s;
      int cellCount = getCells().getCount();
      SheetObject cell;
      // New cell names continue after the existing count, so inserting 2 into a list of 4 cells
      // gives "Column5" and "Column6". maxIdx starts at the list's maxIndex() and rises by one per
      // inserted cell.
      int maxIdx = getCells().maxIndex();
      int cnt = -1;
      // cnt stays -1 when there is no data source, and in that case the data source block below is
      // skipped.
      if (props != null) {
        cnt = props.externIndex;
      }
      for (int loop = 0; loop < count; loop++) {
        s = "Column" + (loop + cellCount + 1);
        cell = new SheetObject(getCells(), s, maxIdx);
        cells.insertAt(position + loop, cell);
        cell.applyName(s);
        maxIdx++;
        // Keep the data source in step
        if (cnt != -1) {
          cell.setDepth(cnt);
          cell.setUrl("" + maxIdx);
          CellFlags flags = new CellFlags();
          flags.size = cnt;
          flags.text = s;
          flags.colorIndex = maxIdx;
          flags.setBold(false);
          props.getLeftSpec().insert(position + loop, flags);
          props.externIndex++;
          cnt++;
        }
      }
    }
    // Update bounds
    startColumn = range.startColumn;
    // The adjusted bounds are written back only after the cells have been updated, because the
    // code above reads the old startRow and endRow.
    startRow = range.startRow;
    endColumn = range.endColumn;
    endRow = range.endRow;
    // Update style(s)
    if (valueStore != null) {
      valueStore.insertRows(row, count);
    }
    return false;
  }

  /**
   * Mirrors insertRows for removals and follows the same true/false rule: true only when
   * ImageResizer sets the flag, with no other change made.
   */
  public boolean removeRows(int row, int count) {
    CellRange2 range = new CellRange2();
    range.startRow = startRow;
    range.endRow = endRow;
    range.startColumn = startColumn;
    range.endColumn = endColumn;
    // The row argument is compared with endColumn here, so any position past endColumn returns
    // false without changing anything.
    if (row > range.endColumn) {
      return false;
    }
    boolean[] array = new boolean[1];
    array[0] = false;
    ImageResizer.adjustForRemove(range, row, count, array);
    if (array[0]) {
      return true;
    }
    if (count < 0) {
      // For a negative count on a one-column-wide range, a visible row grows endColumn by one.
      if (range.startColumn == range.endColumn) {
        if (isVisible()) {
          range.endColumn++;
        }
      }
    }
    // minIdx is the cell list owner's start column plus its visibility state, so a visible owner
    // excludes its first position. key keeps endColumn from before the bounds are overwritten.
    int minIdx = cells.getOwner().getStartColumnValue() + cells.getOwner().getVisibilityState();
    int key = endColumn;
    startColumn = range.startColumn;
    startRow = range.startRow;
    endColumn = range.endColumn;
    endRow = range.endRow;
    // Cells are updated only for a positive count whose position lies between minIdx and the old
    // endColumn.
    if (count > 0 && minIdx <= row && key >= row) {
      for (int loop = 0; loop < cells.getCount(); loop++) {
        cells.get(loop).removeRows(row, count);
      }
    }
    if (valueStore != null) {
      valueStore.removeRows(row, count);
    }
    return false;
  }

  public void autoSizeRows() {
    autoSizeRows(-1);
  }

  /**
   * Writes merged formats into the sheet cells. Each cell's cached border format is merged with
   * the sheet cell's own format and the workbook default, and the merged format's index is stored
   * on the cell, which is created if needed.
   */
  public void autoSizeRows(int start) {
    CellFormat3 defaultStyle = getWorkbook().getDefaultFormat();
    int end = getEndColumnValue();
    if (start == -1) {
      // With start -1, the last column comes from the used range, rounded down to a multiple of 32
      // plus 32, but is capped at endColumn. A used range ending at 70 gives 64 + 32 = 96, and an
      // endColumn of 80 then caps it at 80.
      start = getOwner().getSheet().getWorksheetCells().getUsedRange().getBounds().endColumn / 32 * 32 + 32;
      if (end <= start) {
        start = end;
      }
    }
    Worksheet sheet = getOwner().getSheet();
    Row2 row;
    CellFormat3 border;
    CellFormat3 style;
    int newId, col;
    for (col = this.getStartColumnValue(); col <= start; col++) {
      row = sheet.getWorksheetCells().getRowStore().get(col);
      for (int j = this.getStartRowValue(); j <= getEndRowValue(); j++) {
        border = this.cellAt(col, j);
        style = sheet.getWorksheetCells().getCellWithRow(col, j);
        StyleMerger.merge(style, border, defaultStyle);
        newId = sheet.getWorkbook().indexOfFormat(style);
        // Index 0 or below, and index 15, are skipped, so those cells keep the format they already
        // have.
        if (newId <= 0 || newId == 15) {
          continue;
        }
        row.getCellOrCreate(j, false, true).setFormatIndex(newId);
      }
    }
  }

  public String toRangeString() {
    CellRange2 range = new CellRange2();
    range.startColumn = this.getStartColumnValue();
    range.startRow = this.getStartRowValue();
    range.endColumn = this.getEndColumnValue();
    // A range one column wide has its end widened by one before formatting, so columns 4 to 4 are
    // written as 4 to 5.
    if (this.getEndColumnValue() - this.getStartColumnValue() == 0) {
      range.endColumn += 1;
    }
    range.endRow = this.getEndRowValue();
    return FeatureFlags.format(range);
  }

  public void initBorderCache() {
    if (borderCache == null) {
      borderCache = new BorderCache(this);
    }
  }

  public int borderIndexAt(int col, int row) {
    if (borderCache == null) {
      borderCache = new BorderCache(this);
    }
    return borderCache.computeBorderIndex(col, row);
  }

  public CellFormat3 cellAt(int column, int row) {
    if (borderCache == null) {
      borderCache = new BorderCache(this);
    }
    return borderCache.formatAt(column, row);
  }

  /**
   * Does not build the cache: initBorderCache, cellAt or borderIndexAt must have run since the
   * last clearBorderCache.
   */
  public CellFormat3 borderCellAt(int i) {
    return borderCache.styleAt(i);
  }

  public final void clearBorderCache() {
    borderCache = null;
  }

  public CellFormat3 getBorderTop() {
    if (borderTop != -1) {
      // Turns the stored index back into a format from this row's workbook, so an index is only
      // meaningful inside the workbook it came from.
      return getWorkbook().getFormats().get(borderTop);
    }
    return null;
  }

  public void setBorderTopStyle(CellFormat3 value) {
    borderTop = value == null ? -1 : getWorkbook().getFormats().indexOf(value);
  }

  public CellFormat3 getBorderBottom() {
    if (borderBottom != -1) {
      return getWorkbook().getFormats().get(borderBottom);
    }
    return null;
  }

  public void setBorderBottomStyle(CellFormat3 value) {
    borderBottom = value == null ? -1 : getWorkbook().getFormats().indexOf(value);
  }

  public CellFormat3 getBorderLeft() {
    if (borderLeft != -1) {
      return getWorkbook().getFormats().get(borderLeft);
    }
    return null;
  }

  public void setBorderLeftStyle(CellFormat3 value) {
    borderLeft = value == null ? -1 : getWorkbook().getFormats().indexOf(value);
  }

  public CellFormat3 getBorderRight() {
    if (borderRight != -1) {
      return getWorkbook().getFormats().get(borderRight);
    }
    return null;
  }

  public void setBorderRightStyle(CellFormat3 value) {
    borderRight = value == null ? -1 : getWorkbook().getFormats().indexOf(value);
  }

  public CellFormat3 getBorderDiagonal() {
    if (borderDiagonal != -1) {
      return getWorkbook().getFormats().get(borderDiagonal);
    }
    return null;
  }

  public void setBorderDiagonalStyle(CellFormat3 value) {
    borderDiagonal = value == null ? -1 : getWorkbook().getFormats().indexOf(value);
  }

  public CellFormat3 getBorderCenter() {
    if (borderCenter != -1) {
      return getWorkbook().getFormats().get(borderCenter);
    }
    return null;
  }

  public void setBorderCenterStyle(CellFormat3 value) {
    borderCenter = value == null ? -1 : getWorkbook().getFormats().indexOf(value);
  }

  /**
   * Visits each cell's text bytes together with the cell, and its formula bytes without it. A true
   * result replaces the bytes with parser.getResult(). isDone is checked only after a text visit,
   * so a parser that finishes during a formula visit runs on until the next cell with text.
   */
  public void forEachCell(ShapeWalker parser) {
    for (SheetObject cell : (Iterable<SheetObject>) getCells()) {
      byte[] textBytes = cell.textBytes;
      if (textBytes != null) {
        if (parser.visit(cell, textBytes, 0, -1)) {
          cell.textBytes = parser.getResult();
        }
        if (parser.isDone()) {
          return;
        }
      }
      byte[] formulaBytes = cell.formulaBytes;
      if (formulaBytes != null && parser.visit(formulaBytes, 0, -1)) {
        cell.formulaBytes = parser.getResult();
      }
    }
  }

  public void updateCellsWith(CellCollection cells) {
    SheetObject value;
    // In manual mode, a cell's target with zOrder 0 is written into the sheet at column endColumn
    // and row startRow plus the cell's position, but only where that sheet cell is blank.
    if (isManual()) {
      CalcContext sheetCells = getOwner().getSheet().getWorksheetCells();
      Cell cell;
      for (int col1 = 0; col1 < getCells().getCount(); col1++) {
        value = getCells().get(col1);
        if (value.getTarget() != null && value.getZOrder() == 0) {
          cell = sheetCells.getCell(endColumn, startRow + col1, false);
          if (cell.isBlank()) {
            cell.setText(value.getTarget());
          }
        }
      }
    }
    // Every cell gets its formulas compiled; a failure in one cell does not stop the remaining
    // cells.
    for (int col1 = 0; col1 < getCells().getCount(); col1++) {
      value = getCells().get(col1);
      try {
        value.compileFormulas(cells);
      } catch (Exception ex) {
        // errors while compiling are ignored
      }
    }
  }

  public void updateCellStyles() {
    // Does nothing unless the row is visible, and also does nothing when the sheet has no row at
    // startColumn.
    if (!isVisible()) {
      return;
    }
    SheetObject cell;
    Cell range;
    Row2 view = getOwner().getSheet().getWorksheetCells().getRowAt(startColumn);
    if (view == null) {
      return;
    }
    String s;
    for (int col1 = 0; col1 < cells.getCount(); col1++) {
      cell = cells.get(col1);
      range = view.getCell(cell.getAbsoluteIndex());
      int cellType = range.getType();
      // type 3 cells are left alone; type 5 cells keep their text unless it is empty
      if (cellType != 3) {
        if (cellType != 5) {
          // The sheet cell's text is set again to its current value, and that text then becomes
          // the cell's name.
          range.setText(range.getText());
          cell.setName(range.getText());
        } else {
          s = range.getText();
          if (IdentifierCheck.isEmpty(s)) {
            range.setText(cell.getName());
          } else {
            cell.setName(s);
          }
        }
      }
    }
  }

  public String getName() {
    return name;
  }

  public MergeAreaList getOwner() {
    return owner;
  }

  public final Workbook4 getWorkbook() {
    return getOwner().getSheet().getWorkbook();
  }

  /**
   * Creates an empty store bound to this row if there is none, so callers never get null.
   */
  public StyleTable2 getValueStoreLazy() {
    if (valueStore == null) {
      valueStore = new StyleTable2(owner.getSheet(), this);
    }
    return valueStore;
  }

  public int getOffset() {
    return offset;
  }

  /**
   * Returns the type id of the first cell in list order that has an anchor, or -1 when no cell has
   * one.
   */
  public int findFirstTypeId() {
    Anchor2 anchor;
    for (SheetObject cell : (Iterable<SheetObject>) getCells()) {
      anchor = cell.getAnchor();
      if (anchor != null) {
        return anchor.getTypeId();
      }
    }
    return -1;
  }

  public String getFormula() {
    return formula;
  }

  public String getHyperlink() {
    return hyperlink;
  }

  public String getStyleName() {
    return styleName;
  }

  /**
   * Moves startColumn back by one, gets or creates the sheet row at the new position, and writes
   * each cell's name into it at startRow plus the cell's position.
   */
  public final void insertRowAbove() {
    CalcContext c = getOwner().getSheet().getWorksheetCells();
    startColumn--;
    Row2 prevRow = c.getRowStore().getRow(startColumn, false, true, false);
    Cell range;
    for (int col1 = 0; col1 < getCells().getCount(); col1++) {
      range = prevRow.get(startRow + col1);
      range.setText(getCells().get(col1).getName());
    }
    // Extend the value store to include this new row
    int ve = getEndColumnValue();
    // When the cell list reports a marked entry, the store's range stops one column short of
    // endColumn: bounds 3 to 9 give a range that ends at 8.
    if (getCells().hasMarked()) {
      ve--;
    }
    getValueStoreLazy().setRange(AddressParser.format(getStartColumnValue(), getStartRowValue(),
        ve, getEndRowValue()));
  }

  /**
   * Undoes insertRowAbove: it drops the sheet row at startColumn if the row store has one, moves
   * startColumn forward by one and clears the store's range.
   */
  public final void removeRow() {
    CalcContext c = getOwner().getSheet().getWorksheetCells();
    int idx = c.getRowStore().indexOf(startColumn);
    if (idx != -1) {
      c.getRowStore().removeAt(idx);
    }
    startColumn++;
    getValueStoreLazy().setRange((String) null);
  }

  public void setVisible(boolean value) {
    // Calling with the current state changes nothing, which stops a row from being inserted or
    // removed twice.
    if (isVisible() == value) {
      return;
    }
    Cell range;
    CellFormat3 style;
    if (value) {
      insertRowAbove();
      CalcContext c = getOwner().getSheet().getWorksheetCells();
      range = c.getCell(getStartColumnValue(), getStartRowValue(), false);
      // Only the first cell's format is made bold; the loop below starts at 1 and re-sets each
      // remaining cell's text to its formatted text.
      style = range.getFormat();
      style.getFont().setBold(true);
      range.setFormat(style);
      for (int col1 = 1; col1 < getCells().getCount(); col1++) {
        range = c.getCell(getStartColumnValue(), getStartRowValue() + col1, false);
        range.setText(range.getFormattedText());
      }
      // Only a state of 0 is changed to 1; any other state is left as it is.
      if (getVisibilityState() == 0) {
        setVisibility(1);
      }
    } else {
      // The sheet row is removed only when the state was exactly 1, and the state is then always
      // set to 0.
      if (getVisibilityState() == 1) {
        removeRow();
      }
      setVisibility(0);
    }
  }

  /**
   * Resolves and caches the border formats of every cell in the row's range.
   */
  public class BorderCache {

    /**
     * Sorted column positions that findVisibleColumns reports as hidden between startCell and
     * lastEndColumn, or null. Both lookup and fill use them to close up column offsets.
     */
    public int[] hiddenIndices = null;
    /**
     * Sorted row positions from findHiddenColumns, or null; computeBorderIndex shifts inner rows
     * down by the number of entries at or below them.
     */
    public int[] hiddenIndexMap = null;
    public Row row;
    /**
     * Indexed as [grid column][row offset], each entry being a styleTable index. Entry 0 is
     * startColumn and the last entry is endColumn; in manual mode the second-to-last entry is
     * lastEndColumn. Between them come the leading column, when present, and columnSpan repeating
     * columns.
     */
    public int[][] borderGrid;
    /**
     * Index of the blank format in styleTable, or -1 when there is nothing to draw;
     * computeBorderIndex then returns -1 and styleAt returns null.
     */
    public int emptyStyleId;
    /**
     * The repeat width of the inner columns: the sum of the sizes of drawings 5 and 6 when the row
     * is grouped, and 1 otherwise.
     */
    public int columnSpan;
    /**
     * endColumn, or endColumn - 1 in manual mode, where the last column gets its own grid entry.
     */
    public int lastEndColumn;
    public boolean hasLeadingColumn;
    public StyleCollection styleTable;
    public Workbook4 workbook;

    public BorderCache(Row row) {
      this.row = row;
      workbook = row.getWorkbook();
      SheetData style = row.resolveStyle();
      int startCell = row.startColumn;
      int endCell = row.endColumn;
      int dataColumnCount = -1;
      int lookupColumnCount = -1;
      // With neither a resolved style nor the right-border mark there is nothing to build, and
      // every field is left in its empty state.
      if (style == null && !row.hasFormulaMark()) {
        // Nothing to draw
        styleTable = null;
        borderGrid = null;
        hiddenIndices = null;
        hiddenIndexMap = null;
        emptyStyleId = -1;
        columnSpan = -1;
        lastEndColumn = -1;
        hasLeadingColumn = false;
        return;
      }
      if (style == null) {
        // Reached only when the mark is set without a style; an empty style lets the outside
        // border still be merged in.
        style = new SheetData(workbook.getTableStyles(), "Temp");
      }
      styleTable = new StyleCollection(workbook);
      emptyStyleId = styleTable.add(new CellFormat3(workbook));
      // Fixed grid entries, plus one per repeating column
      int drawCount = 4;
      if (row.getVisibilityState() > 0) {
        hasLeadingColumn = true;
        // The leading column is excluded from the data part, so fillBorderCells does not count it
        // in belongs.
        startCell += 1;
        drawCount++;
      } else {
        hasLeadingColumn = false;
      }
      if (row.isGrouped()) {
        SheetDrawing drawer = style.getDrawings().findById(5);
        if (drawer != null) {
          dataColumnCount = drawer.getSize();
        } else {
          // A missing band drawing counts as width 1, so columnSpan is never below 2 in grouped
          // mode.
          dataColumnCount = 1;
        }
        drawer = style.getDrawings().findById(6);
        if (drawer != null) {
          lookupColumnCount = drawer.getSize();
        } else {
          lookupColumnCount = 1;
        }
        columnSpan = dataColumnCount + lookupColumnCount;
        drawCount += columnSpan;
        if (row.isManual()) {
          endCell -= 1;
          drawCount++;
        }
      } else {
        if (row.isManual()) {
          endCell -= 1;
          drawCount++;
        }
        columnSpan = 1;
        drawCount += columnSpan;
      }
      // The hidden lists, grid array and lastEndColumn must all be set before the fill, because
      // fillBorderCells and copyPreviousRow read them.
      hiddenIndices = findVisibleColumns(startCell, endCell);
      hiddenIndexMap = findHiddenColumns();
      borderGrid = new int[drawCount][];
      lastEndColumn = endCell;
      fillBorderCells(style, startCell, dataColumnCount, lookupColumnCount);
    }

    /**
     * index1 is a column and index2 is a row. The row is first shifted to its grid row, then the
     * column is mapped to a grid column, and the result is the styleTable index stored there.
     */
    public int computeBorderIndex(int index1, int index2) {
      if (emptyStyleId < 0) {
        return emptyStyleId;
      }
      // The first and last rows are never shifted. For the others, binarySearch gives the count of
      // hidden entries below the row, either as the exact hit's index or as the insertion point.
      // With entries {3, 5}, row 6 gives -3, so the insertion point is 2 and the row becomes 4.
      if (hiddenIndexMap != null && index2 != row.endRow && index2 != row.startRow) {
        int found = Arrays.binarySearch(hiddenIndexMap, index2);
        index2 -= found < 0 ? -found - 1 : found;
      }
      // The outer columns and the manual last column have fixed grid entries and skip the
      // hidden-column adjustment.
      if (index1 == row.startColumn) {
        return borderGrid[0][index2 - row.startRow];
      }
      if (index1 == row.endColumn) {
        return borderGrid[borderGrid.length - 1][index2 - row.startRow];
      }
      if (row.isManual() && index1 == lastEndColumn) {
        return borderGrid[borderGrid.length - 2][index2 - row.startRow];
      }
      if (hiddenIndices != null) {
        int found = Arrays.binarySearch(hiddenIndices, index1);
        // Closes up the column position by the number of hidden columns below it, in the same way
        // as the row shift above.
        index1 -= found < 0 ? -found - 1 : found;
      }
      index1 -= row.startColumn;
      if (hasLeadingColumn) {
        if (index1 == 1) {
          return borderGrid[1][index2 - row.startRow];
        }
        // Past the leading column, offsets repeat every columnSpan columns. With span 2 and no
        // leading column, offsets 1, 2, 3 and 4 map to grid 1, 2, 1 and 2.
        return borderGrid[2 + ((index1 - 2) % columnSpan)][index2 - row.startRow];
      }
      return borderGrid[1 + ((index1 - 1) % columnSpan)][index2 - row.startRow];
    }

    /**
     * Packs the drawing index above eight edge bits. Key 3 with isFirstRow and hasRowAfter gives
     * 768 | 8 | 128 = 904; the joined values form the cache key for a combination of drawings.
     */
    public final int encodeBorder(int key, BorderInfo info) {
      int ret = key << 8;
      if (info.isLastColumn) {
        ret |= (1 << 0);
      }
      if (info.hasColumnAfter) {
        ret |= (1 << 1);
      }
      if (info.hasColumnBefore) {
        ret |= (1 << 2);
      }
      if (info.isFirstRow) {
        ret |= (1 << 3);
      }
      if (info.isLastRow) {
        ret |= (1 << 4);
      }
      if (info.isFirstColumn) {
        ret |= (1 << 5);
      }
      if (info.hasRowBefore) {
        ret |= (1 << 6);
      }
      if (info.hasRowAfter) {
        ret |= (1 << 7);
      }
      return ret;
    }

    public CellFormat3 styleAt(int i) {
      // Negative indexes, including the -1 from an empty cache, yield null instead of a styleTable
      // lookup.
      if (i < 0) {
        return null;
      }
      return styleTable.get(i);
    }

    /**
     * Fills borderGrid one grid column at a time. For each row it collects the drawings that
     * apply, merges them into one format, settles the edges shared with the previous column and
     * the previous row, and adds the outside border. rb2 holds the current column's border keys
     * and rb1 the previous column's.
     */
    public final void fillBorderCells(SheetData style, int startCell, int dataColumnCount, int lookupColumnCount) {
      CellFormat3[] draw = row.collectStyles(style);
      int[] drawIndexes = new int[draw.length];
      BorderInfo[] pos = new BorderInfo[draw.length];
      StringBuilder builder = new StringBuilder(draw.length * 6);
      // border key to {format, shared index, merge key}
      HashMap lookup = new HashMap();
      int div;
      int div2;
      // Row bands apply only when the selected bit is set; div and div2 are the heights of
      // drawings 3 and 4, and -1 turns banding off.
      if (row.isSelected()) {
        SheetDrawing drawer3 = style.getDrawings().findById(3);
        if (drawer3 != null) {
          div = drawer3.getSize();
        } else {
          div = 1;
        }
        drawer3 = style.getDrawings().findById(4);
        if (drawer3 != null) {
          div2 = drawer3.getSize();
        } else {
          div2 = 1;
        }
      } else {
        div = -1;
        div2 = -1;
      }
      int rowCount = row.endRow - row.startRow + 1;
      int[] rb1 = new int[rowCount];
      // Filled with -1 so that the first grid column has no previous-column keys to weigh against.
      ArrayFill.fill(rb1, 0, rowCount, -1);
      int[] rb2 = new int[rowCount];
      // The outside border comes from the right-border format, the same format whose applied flag
      // 1 hasFormulaMark checks.
      CellFormat3 outsideStyle = row.getBorderRight();
      for (int i = 0; i < borderGrid.length; i++) {
        int tmp;
        // Chooses the sheet column tmp that this grid column stands for. The last entry is
        // endColumn; the entry before it is lastEndColumn in manual mode and otherwise a copy of a
        // repeating column; entries past lastEndColumn copy their left neighbour.
        if (i != borderGrid.length - 1) {
          if (i == borderGrid.length - 2) {
            if (!row.isManual()) {
              // A copy branch ends with continue before the swap at the bottom, so rb1 keeps the
              // keys of the last column that was actually computed.
              borderGrid[i] = copyPreviousRow();
              continue;
            }
            tmp = lastEndColumn;
          } else {
            if (row.isManual() && i == borderGrid.length - 3) {
              borderGrid[i] = copyPreviousRow();
              continue;
            }
            tmp = row.startColumn + i;
            if (tmp > lastEndColumn) {
              borderGrid[i] = new int[rb2.length];
              System.arraycopy(borderGrid[i - 1], 0, borderGrid[i], 0, rb2.length);
              continue;
            }
          }
        } else {
          tmp = row.endColumn;
        }
        ArrayFill.fill(rb2, 0, rb2.length, -1);
        int[] gridColumn = new int[rb2.length];
        borderGrid[i] = gridColumn;
        // Only columns from startCell to lastEndColumn get band drawings; the leading column and
        // the manual last column fall outside and use drawings 9 to 14 instead.
        boolean belongs = tmp >= startCell && tmp <= lastEndColumn;
        for (int j = 0; j < rb2.length; j++) {
          int nextIndex = row.startRow + j;
          int styleIndex;
          // Drawing 0 always comes first when the style has it, with edges taken from the whole
          // range.
          if (draw[0] != null) {
            drawIndexes[0] = 0;
            pos[0] = row.borderFor(0, tmp, nextIndex, -1, -1);
            styleIndex = 1;
          } else {
            styleIndex = 0;
          }
          if (belongs) {
            if (div > -1) {
              // Rows alternate in periods of div + div2. With div 2 and div2 1, row offsets 0 and
              // 1 take drawing 3 at positions 0 and 1, offset 2 takes drawing 4 at position 0, and
              // offset 3 starts over.
              int nxt = (nextIndex - row.startRow) % (div + div2);
              if (nxt < div) {
                if (draw[3] != null) {
                  drawIndexes[styleIndex] = 3;
                  pos[styleIndex] = row.borderFor(3, tmp, nextIndex, nxt, div);
                  styleIndex++;
                }
              } else {
                nxt -= div;
                if (draw[4] != null) {
                  drawIndexes[styleIndex] = 4;
                  pos[styleIndex] = row.borderFor(4, tmp, nextIndex, nxt, div2);
                  styleIndex++;
                }
              }
            }
            if (dataColumnCount > -1) {
              int newTmp;
              // Only lastEndColumn is closed up by the hidden columns here; other columns use
              // their plain offset from startCell.
              if (hiddenIndices != null && tmp == lastEndColumn) {
                int found = Arrays.binarySearch(hiddenIndices, tmp);
                if (found < 0) {
                  found = -found - 1;
                }
                newTmp = tmp - found - startCell;
              } else {
                newTmp = tmp - startCell;
              }
              int nxt = newTmp % columnSpan;
              if (nxt < dataColumnCount) {
                if (draw[5] != null) {
                  drawIndexes[styleIndex] = 5;
                  pos[styleIndex] = row.borderFor(5, tmp, nextIndex, nxt, dataColumnCount);
                  styleIndex++;
                }
              } else {
                nxt -= dataColumnCount;
                if (draw[6] != null) {
                  drawIndexes[styleIndex] = 6;
                  pos[styleIndex] = row.borderFor(6, tmp, nextIndex, nxt, lookupColumnCount);
                  styleIndex++;
                }
              }
            }
          }
          if (row.isHiddenRow() && nextIndex == row.endRow && draw[7] != null) {
            drawIndexes[styleIndex] = 7;
            pos[styleIndex] = row.borderFor(7, tmp, nextIndex, -1, -1);
            styleIndex++;
          }
          if (row.isLockedFlag() && nextIndex == row.startRow && draw[8] != null) {
            drawIndexes[styleIndex] = 8;
            pos[styleIndex] = row.borderFor(8, tmp, nextIndex, -1, -1);
            styleIndex++;
          }
          if (!belongs) {
            if (tmp == row.startColumn) {
              if (draw[9] != null) {
                drawIndexes[styleIndex] = 9;
                pos[styleIndex] = row.borderFor(9, tmp, nextIndex, -1, -1);
                styleIndex++;
              }
              if (nextIndex == row.startRow && draw[11] != null) {
                drawIndexes[styleIndex] = 11;
                pos[styleIndex] = row.borderFor(11, tmp, nextIndex, -1, -1);
                styleIndex++;
              }
              if (nextIndex == row.endRow && draw[12] != null) {
                drawIndexes[styleIndex] = 12;
                pos[styleIndex] = row.borderFor(12, tmp, nextIndex, -1, -1);
                styleIndex++;
              }
            }
            if (tmp == row.endColumn) {
              if (draw[10] != null) {
                drawIndexes[styleIndex] = 10;
                pos[styleIndex] = row.borderFor(10, tmp, nextIndex, -1, -1);
                styleIndex++;
              }
              if (nextIndex == row.startRow && draw[13] != null) {
                drawIndexes[styleIndex] = 13;
                pos[styleIndex] = row.borderFor(13, tmp, nextIndex, -1, -1);
                styleIndex++;
              }
              if (nextIndex == row.endRow && draw[14] != null) {
                drawIndexes[styleIndex] = 14;
                pos[styleIndex] = row.borderFor(14, tmp, nextIndex, -1, -1);
                styleIndex++;
              }
            }
          }
          // state > -1: fixed format index; -2: format shared through the cache; -1: own format
          CellFormat3 merged = null;
          Object[] entry;
          int borderKey;
          int state;
          // No drawing applies, so the cell takes the fixed blank format and has no border key.
          if (styleIndex < 1) {
            state = emptyStyleId;
            entry = null;
            borderKey = -1;
          } else {
            builder.setLength(0);
            builder.append(encodeBorder(drawIndexes[0], pos[0]));
            if (styleIndex > 1) {
              for (int p = 1; p < styleIndex; p++) {
                builder.append('-');
                builder.append(encodeBorder(drawIndexes[p], pos[p]));
              }
            }
            String cacheKey = Values.asString(builder);
            Object found = lookup.get(cacheKey);
            if (found != null) {
              entry = (Object[]) found;
              merged = (CellFormat3) entry[0];
              borderKey = (Integer) entry[2];
            } else {
              merged = new CellFormat3(workbook);
              borderKey = -1;
              for (int p = 0; p < styleIndex; p++) {
                borderKey = StyleMerger.applyBorder(merged, draw[drawIndexes[p]], pos[p], drawIndexes[p], borderKey);
              }
              entry = new Object[]{merged, -1, borderKey};
              lookup.put(cacheKey, entry);
            }
            // The cell's key is kept for the next row's and the next column's edge checks.
            rb2[j] = borderKey;
            state = -2;
          }
          // Resolve the edge shared with the previous grid column
          if (i > 0) {
            // The stronger border wins the shared vertical edge. If this cell's side 4 outweighs
            // the previous column's side 8, the previous cell gets a new format carrying this side
            // as its side 8; if the previous side is stronger and applied, this cell copies it as
            // its side 4.
            if (StyleMerger.borderWeight(borderKey, 4) > StyleMerger.borderWeight(rb1[j], 8) && merged.isApplied(4)) {
              CellFormat3 previous = new CellFormat3(workbook);
              previous.copyFrom(styleTable.get(borderGrid[i - 1][j]));
              previous.getBorders().getSide(8).copyFrom(merged.getBorders().getSide(4));
              previous.setApplied(5);
              borderGrid[i - 1][j] = styleTable.add(previous);
            } else if (StyleMerger.borderWeight(rb1[j], 8) > StyleMerger.borderWeight(borderKey, 4)) {
              if (styleTable.get(borderGrid[i - 1][j]).isApplied(5)) {
                CellFormat3 copy = new CellFormat3(workbook);
                // A shared or own format is copied before it is changed, so the cached entry is
                // not altered; a fixed blank entry starts from a fresh format.
                if (state <= -1) {
                  copy.copyFrom(merged);
                }
                merged = copy;
                merged.getBorders().getSide(4).copyFrom(styleTable.get(borderGrid[i - 1][j]).getBorders().getSide(8));
                merged.setApplied(4);
                state = -1;
              }
            }
          }
          // Resolve the edge shared with the previous cell of this column
          if (j > 0) {
            // The same contest for the horizontal edge: this cell's side 1 against the previous
            // row's side 2 in the same grid column.
            int weight = StyleMerger.borderWeight(borderKey, 1);
            int prev = j - 1;
            if (weight > StyleMerger.borderWeight(rb2[prev], 2) && merged.isApplied(2)) {
              CellFormat3 previous = new CellFormat3(workbook);
              previous.copyFrom(styleTable.get(gridColumn[prev]));
              previous.getBorders().getSide(2).copyFrom(merged.getBorders().getSide(1));
              previous.setApplied(3);
              gridColumn[prev] = styleTable.add(previous);
            } else if (StyleMerger.borderWeight(rb2[prev], 2) > StyleMerger.borderWeight(borderKey, 1)
                && styleTable.get(gridColumn[prev]).isApplied(3)) {
              if (state > -1) {
                merged = new CellFormat3(workbook);
                state = -1;
              } else if (state < -1) {
                CellFormat3 copy = new CellFormat3(workbook);
                copy.copyFrom(merged);
                merged = copy;
                state = -1;
              }
              merged.getBorders().getSide(1).copyFrom(styleTable.get(gridColumn[prev]).getBorders().getSide(2));
              merged.setApplied(2);
            }
          }
          // Merge in the outside border
          if (outsideStyle != null) {
            // The outside border is added on the range edges only: side 4 on grid column 0, side 8
            // on endColumn, side 1 on the first row and side 2 on the last row. Each step first
            // turns a shared or fixed format into one the cell owns.
            if (i == 0 && outsideStyle.isApplied(4)) {
              if (state > -1) {
                merged = new CellFormat3(workbook);
                state = -1;
              } else if (state < -1) {
                CellFormat3 copy = new CellFormat3(workbook);
                copy.copyFrom(merged);
                merged = copy;
                state = -1;
              }
              merged.getBorders().getSide(4).copyFrom(outsideStyle.getBorders().getSide(4));
              merged.setApplied(4);
            }
            if (tmp == row.endColumn && outsideStyle.isApplied(5)) {
              if (state > -1) {
                merged = new CellFormat3(workbook);
                state = -1;
              } else if (state < -1) {
                CellFormat3 copy = new CellFormat3(workbook);
                copy.copyFrom(merged);
                merged = copy;
                state = -1;
              }
              merged.getBorders().getSide(8).copyFrom(outsideStyle.getBorders().getSide(8));
              merged.setApplied(5);
            }
            if (nextIndex == row.startRow && outsideStyle.isApplied(2)) {
              if (state > -1) {
                merged = new CellFormat3(workbook);
                state = -1;
              } else if (state < -1) {
                CellFormat3 copy = new CellFormat3(workbook);
                copy.copyFrom(merged);
                merged = copy;
                state = -1;
              }
              merged.getBorders().getSide(1).copyFrom(outsideStyle.getBorders().getSide(1));
              merged.setApplied(2);
            }
            if (nextIndex == row.endRow && outsideStyle.isApplied(3)) {
              if (state > -1) {
                merged = new CellFormat3(workbook);
                state = -1;
              } else if (state < -1) {
                CellFormat3 copy = new CellFormat3(workbook);
                copy.copyFrom(merged);
                merged = copy;
                state = -1;
              }
              merged.getBorders().getSide(2).copyFrom(outsideStyle.getBorders().getSide(2));
              merged.setApplied(3);
            }
          }
          // A fixed index is stored as it is, a shared format is added to styleTable once and
          // reused through entry[1], and an own format always gets a new styleTable entry.
          if (state > -1) {
            gridColumn[j] = state;
          } else if (state < -1) {
            int shared = (Integer) entry[1];
            if (shared < 0) {
              shared = styleTable.add(merged);
              entry[1] = shared;
            }
            gridColumn[j] = shared;
          } else {
            gridColumn[j] = styleTable.add(merged);
          }
        }
        // The current keys become the previous column's keys for the next grid column, and the old
        // array is reused as the next buffer.
        int[] swap = rb2;
        rb2 = rb1;
        rb1 = swap;
      }
    }

    public final int[] findHiddenColumns() {
      IndexList padding = new IndexList();
      CalcContext sheetCells = row.getOwner().getSheet().getWorksheetCells();
      // Checks positions from startRow up to endRow - 1, so endRow itself is never listed. The
      // loop runs in ascending order, which keeps the result sorted for binarySearch.
      for (int i = row.startRow; i < row.endRow; i++) {
        if (sheetCells.isColumnHidden(i)) {
          padding.add(i);
        }
      }
      if (padding.size() < 1) {
        return null;
      }
      int[] ret = new int[padding.size()];
      for (int j = 0; j < ret.length; j++) {
        ret[j] = padding.get(j);
      }
      return ret;
    }

    public CellFormat3 formatAt(int column, int row) {
      return styleAt(computeBorderIndex(column, row));
    }

    /**
     * Returns a copy of the repeating grid column that the position just before lastEndColumn maps
     * to, so a later change to one column does not show in the other. It must run after the
     * repeating columns are filled.
     */
    public final int[] copyPreviousRow() {
      int index = lastEndColumn - 1 - row.startColumn;
      if (hiddenIndices != null) {
        // Hidden columns close up the offset, but a hidden lastEndColumn is not counted. With
        // startColumn 2, lastEndColumn 8, no hidden columns, a leading column and span 1, index is
        // 5 and the source is grid 2.
        index -= hiddenIndices.length;
        if (hiddenIndices[hiddenIndices.length - 1] == lastEndColumn) {
          index++;
        }
      }
      int[] source;
      if (hasLeadingColumn) {
        source = borderGrid[2 + ((index - 2) % columnSpan)];
      } else {
        source = borderGrid[1 + ((index - 1) % columnSpan)];
      }
      int len = source.length;
      int[] nxt = new int[len];
      System.arraycopy(source, 0, nxt, 0, len);
      return nxt;
    }

    public final int[] findVisibleColumns(int startCell, int endCell) {
      // An empty span, such as a manual range of one column, has no columns to check and gives
      // null.
      if (startCell > endCell) {
        return null;
      }
      CalcContext cells = row.getOwner().getSheet().getWorksheetCells();
      TreeBuilder table = cells.getCellTable();
      IntCursor accessor = table.cursor(startCell, endCell, false);
      if (accessor == null) {
        return null;
      }
      IndexList padding = new IndexList();
      int entry, key;
      // When columns are hidden by default, every position without a table entry counts as hidden.
      // With startCell 3 and entries at 5 (hidden) and 6 (not hidden), positions 3, 4 and 5 are
      // listed. Positions after the last entry are not added.
      if (cells.isDefaultHidden()) {
        while ((entry = accessor.next()) >= 0) {
          key = table.keyAt(entry);
          // positions without an entry count as well
          if (key > startCell) {
            do {
              padding.add(startCell);
            } while (++startCell != key);
          }
          if (CellValue.isHidden(table.valueAt(entry, 0))) {
            padding.add(key);
          }
          // Moves past the entry just handled, so the gap filling for the next entry starts right
          // after it.
          startCell++;
        }
      } else {
        while ((entry = accessor.next()) >= 0) {
          if (CellValue.isHidden(table.valueAt(entry, 0))) {
            padding.add(table.keyAt(entry));
          }
        }
      }
      if (padding.size() < 1) {
        return null;
      }
      int[] ret = new int[padding.size()];
      for (int j = 0; j < ret.length; j++) {
        ret[j] = padding.get(j);
      }
      return ret;
    }
  }

  /** (AreaReferencePtg) The totals row is shown (isPinned). */
  public boolean isEndShown() {
    // Reads bit 6 of flags through isPinned, the same bit that isManual and setManual use.
    return isPinned();
  }
}
