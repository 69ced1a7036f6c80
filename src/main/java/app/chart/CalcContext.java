/*
 * Holds the cell storage and layout state of one worksheet: a cell table with a RowCollection over
 * it, column width segments, merged cells, a drawing list, table ranges, row breaks, and the
 * default row height and column width. The constructor calls initialize, which builds these in a
 * fixed order. Structural edits (copyRangeWithOptions, removeRows, insertColumns, clearRange,
 * compactStorage) first lock the book's calc lock, then change the row store and apply the same
 * row or column shift to merged cells, hyperlinks, conditional formats, charts, names and the
 * other sheet collections. Queries such as computeCellCount, getMaxColumnIndex and getFirstRow
 * walk the cell table with IntCursor objects, which return a negative id once exhausted. dispose
 * drops every reference and releases the context from RenderRegistry.
 */
package app.chart;

import com.aspose.cells.CellsException;
import app.biff.util.AngleConverter;
import app.biff.util.AxisProperties;
import app.biff.util.IdentifierCheck;
import app.biff.util.RenderRegistry;

import java.util.ArrayList;
import java.util.Iterator;

public class CalcContext implements AxisProperties, Iterable, RowDefaults {

	/**
	 * Row-size table built by initRowSizes; getRowHeightPoints and getRowHeightPixels read from
	 * it.
	 */
	public ColumnWidthTable rowSizes;

	/**
	 * Built by initColumnSizes; getDefaultStyleIndex maps a column index through it to a style id.
	 */
	public IndexMapper sizeTable;

	/**
	 * Default row height in twips: setDefaultRowHeightPoints stores points times 20, and
	 * getDefaultRowHeightPoints divides by 20.
	 */
	public int defaultRowHeight;

	/**
	 * Set to false by initialize and only read back by isLayoutDone.
	 */
	public boolean layoutDone;

	/**
	 * Replaced by resetTable, which also points rowStore at the new table so both keep using the
	 * same storage.
	 */
	public SheetCells cellTable;

	public RowCollection rowStore;

	/**
	 * Passed to setDirty on every table that newCellTable builds.
	 */
	public boolean recalcOnRead = Config.DEFAULT_RECALC;

	/**
	 * Its items are the ByteData entries that refreshDrawings scans; newCellTable hands it to each
	 * table, so it must exist before the first table is made.
	 */
	public DrawingList drawings;

	public TableRangeList tableRanges;

	public ColumnBreakList rowBreaks;

	public DialogSheet validations;

	public MergedCells mergedCells;

	/**
	 * Column width segments; initialize creates it with a default of 8 characters plus padding.
	 */
	public SegmentedValues columns;

	/**
	 * Holds CellArea objects that removeRows and insertColumns shift along with the cells.
	 */
	public NodeList2 ranges;

	public Worksheet workbook;

	/**
	 * -1 means not yet counted; computeCellCount fills it and invalidateCellCount resets it.
	 */
	public long cachedCount = -1L;

	/**
	 * -1 means unset; resolveOutlineLevel prefers it when it is 0 or more, insertColumns lowers
	 * it, and compactStorage caps it at 255.
	 */
	public short maxOutlineLevel = -1;

	/**
	 * Bit 0x1: the default row height was set explicitly (isAutoHeight is true while it is clear).
	 * Bit 0x2 is set by setCustomHeight and read by isSharedFormat.
	 */
	public byte flags = 0;

	/**
	 * workbook must be stored before initialize runs, because initialize reaches the book through
	 * it.
	 */
	public CalcContext(Worksheet workbook) {
		this.workbook = workbook;
		initialize();
	}

	public void hideRow(int rowIndex) {
		RowCollection rows = this.rowStore;
		Row2 row = rows.get(rowIndex);
		row.setUnsynced(true);
	}

	/**
	 * On a sheet with double units the value is halved first (128 becomes 64), then scaled and
	 * stored as the default value of the column table.
	 */
	public void setColumnWidthPixels(int widthInPixels) {
		SegmentedValues colTable = getColumns();

		Worksheet sheet = this.workbook;
		int v = sheet.isDoubleUnits() ? (widthInPixels >> 1)
				: widthInPixels;

		colTable.setDefaultValue(ScaleUtil.scaleToPixels(sheet, v, getBook()));
	}

	public SegmentedValues getColumns() {
		return this.columns;
	}

	/**
	 * Lazily sums the cell count of each row in the cell table and caches the total. Rows holding
	 * 2, 0 and 5 cells give 7, and that value is returned until invalidateCellCount clears the
	 * cache.
	 */
	public long computeCellCount() {
		if (this.cachedCount < 0L) {
			// The total starts at 0 so that the loop below can add each row's size to it.
			this.cachedCount = 0L;
			IntCursor c = this.cellTable.cursor();
			while (true) {
				int id = c.next();
				if (id < 0) {
					break;
				}

				RowCells lc = this.cellTable.childAt(id);

				this.cachedCount += lc.size();
			}
		}

		return this.cachedCount;
	}

	/** The cells in use: from A1 to the last row and column that hold a cell (A1 alone on an empty sheet). */
	public CellArea getUsedRange() {
		// getMaxRow gives -1 on an empty sheet, so rows becomes 0 and Math.max raises it to 1.
		int rows = getMaxRow() + 1;
		int columns = getMaxColumnIndex() + 1;
		return createRange(0, 0, Math.max(rows, 1), Math.max(columns, 1));
	}

	public int getMaxOutlineLevel() {
		return this.maxOutlineLevel;
	}

	/**
	 * For each row, walks that row's cell cursor. The first cell with a nonzero level becomes the
	 * new maximum and ends that row. A column below the running maximum also ends that row early.
	 * Returns -1 when no row has such a cell.
	 */
	public int getMaxColumnIndex() {
		int max = -1;
		IntCursor c = this.cellTable.cursor();
		while (true) {
			int id = c.next();
			if (id < 0) {
				return max;
			}

			NodeStream row = this.cellTable.childAt(id);
			IntCursor cc = row.findCellInArea(-1, -1, true);
			while (true) {
				int c_id = cc.next();
				if (c_id < 0) {
					break;
				}

				int col = row.indexAt(c_id);
				if (col < max) {
					break;
				}

				// Only cells whose level is not 0 count as holding a column.
				if (row.getLevel(c_id) != 0) {
					max = col;
					break;
				}
			}
		}
	}

	public int getRowCount() {
		return this.rowStore.cache.count();
	}

	public int getDefaultRowHeight() {
		return this.defaultRowHeight;
	}

	/**
	 * When bit 0 of flags is set, this returns the exact twips/20. Otherwise the height is rounded
	 * up to whole pixels at the current DPI and converted back to points. For example, 250 twips
	 * is 12.5 pt, which is 16.67 px at 96 dpi; that rounds up to 17 px, giving 12.75 pt.
	 */
	public double getDefaultRowHeightPoints() {
		double defPoints;
		if ((this.flags & 0xFF & 1) != 0) {
			defPoints = this.defaultRowHeight;

			defPoints /= 20.0D;
		} else {
			defPoints = this.defaultRowHeight;

			double cs = UnitConverter.getDpi();
			defPoints = Math.ceil(defPoints / 20.0D * cs / 72.0D) * 72.0D;

			cs = UnitConverter.getDpi();
			defPoints /= cs;
		}

		return defPoints;
	}

	/** The default row height in whole screen pixels (getDefaultRowHeightPoints, rounded up). */
	public int getDefaultRowPixels() {
		return (int) Math.ceil(getDefaultRowHeightPoints() * UnitConverter.getDpi() / 72.0D);
	}

	/**
	 * Returns the next index from the cursor that the matcher accepts, or -1.
	 */
	public final int findNextCell(NodeStream row, IntCursor c,
			CellMatcher matcher, boolean c_exit) {
		// A null cursor gives -1, so callers can pass a cursor that could not be built.
		if (c == null)
			return -1;

		int col;
		while (true) {
			col = c.next();
			if (col < 0)
				return -1;

			// When c_exit is false a match does not stop the loop, so the cursor runs to its end
			// and -1 is returned.
			if (matcher.matches(row, col)) {
				if (c_exit)
					break;
			}
		}
		return col;
	}

	/**
	 * Chooses SizedCellTable (mode 1) when the current table reports ready, and RowTable (mode 0)
	 * otherwise, so a rebuilt table keeps the kind the sheet already uses.
	 */
	public SheetCells createCellTable(int rowLimit, int maxRowDepth,
			int colLimit, int maxColDepth) {
		if (this.cellTable.isReady()) {
			return newCellTable(1, rowLimit, maxRowDepth, colLimit,
					maxColDepth);
		}
		return newCellTable(0, rowLimit, maxRowDepth, colLimit, maxColDepth);
	}

	/**
	 * Any formulaMode other than 1 builds a RowTable, which does not take the two depth arguments.
	 * Both kinds share the book's sharedStrings and this context's drawing list.
	 */
	public final SheetCells newCellTable(int formulaMode, int rowLimit,
			int maxRowDepth, int colLimit, int maxColDepth) {
		SheetCells rows;
		if (formulaMode != 1) {
			rows = new RowTable(rowLimit, colLimit, this.workbook.getBook().sharedStrings,
					this.drawings);
		} else {
			rows = new SizedCellTable(rowLimit, maxRowDepth, colLimit,
					maxColDepth, this.workbook.getBook().sharedStrings,
					this.drawings);
		}

		rows.setDirty(this.recalcOnRead);

		return rows;
	}

	/**
	 * Parses both corners and rejects any pair whose upper-left corner lies below or to the right
	 * of the lower-right one, then turns the corners into counts. For example, corners at rows
	 * 2..4 and columns 1..3 give createRange(2, 1, 3, 3).
	 */
	public CellArea createRangeFromAddresses(String upperLeft,
			String bottomRight) {
		// One-element arrays serve as out parameters for AddressParser.parse.
		int[] row = { 0 };
		int[] col = { 0 };
		AddressParser.parse(upperLeft, row, col);
		int top = row[0];
		int left = col[0];

		int[] row_2 = { 0 };
		int[] col_2 = { 0 };
		AddressParser.parse(bottomRight, row_2, col_2);
		int bottom = row_2[0];
		int right = col_2[0];

		if ((top > bottom) || (left > right)) {
			throw new IllegalArgumentException(
					"The row and column index of upper left cell should be no more than lower right cell.");
		}

		return createRange(top, left, bottom - top + 1, right - left + 1);
	}

	/**
	 * Fills border 4 of style s from border 8 of the visible cell in the row above, and border 8
	 * from border 4 of the visible cell in the row below. No neighbour is consulted at upperRow or
	 * lowerRow. When copyFirst is true, the first change goes into a new copy so the caller's
	 * style stays untouched. The result is either s or that copy.
	 */
	public CellFormat3 mergeVerticalStyles(CellFormat3 s, int row,
			int col, int upperRow, int lowerRow, boolean copyFirst, CacheAccess view) {
		CellFormat3 cs = null;

		if (row != upperRow) {
			// The upper neighbour is consulted only when this style has no border data or its
			// border 4 has line style 0.
			if ((s.getBorderData() == null) || (s.getBorders().get(4).getLineStyle() == 0)) {
				Row2 v = view.rowAt(row - 1);
				// A missing or hidden neighbour row gives nothing to inherit.
				boolean inherit = ((v != null) && (!v.isHidden()));
				if (inherit) {
					Cell c = v.getCellNoCreate(col);
					if (c != null) {
						cs = c.getStyle();
						if ((cs.getBorderData() != null) && (cs.getBorders().get(8).getLineStyle() != 0)) {
							CellFormat3 s_ = null;
							if (copyFirst) {
								s_ = new CellFormat3(s.getBook());
								s_.copy(s);
								s_.getBorders().get(4).setLineStyle(
										cs.getBorders().get(8).getLineStyle());

								s_.getBorders().get(4).color.copy(
										cs.getBorders().get(8).color);
								// Once the copy exists, a second change in the lower-row step
								// edits it in place instead of copying again.
								copyFirst = false;
							} else {
								s.getBorders()
										.get(4)
										.setLineStyle(
												cs.getBorders().get(8)
														.getLineStyle());

								s.getBorders().get(4).color.copy(
										cs.getBorders().get(8).color);
								s_ = s;
							}
							s = s_;
						}
					}
				}
			}
		}
		// Unlike the upper step, this step runs whatever the style's own border is;
		// BitUtils2.overrides decides whether the neighbour's border 4 replaces border 8, with 0
		// standing for no border data.
		if (row != lowerRow) {
			int m = s.getBorderData() == null ? 0 : s.getBorders().get(8).getLineStyle();
			Row2 v = view.rowAt(row + 1);

			boolean inherit = ((v != null) && (!v.isHidden()));
			if (inherit) {
				Cell c = v.getCellNoCreate(col);
				if (c != null) {
					cs = c.getStyle();
					if (BitUtils2.overrides(m, cs.getBorderData() != null ? cs
							.getBorders().get(4).getLineStyle() : 0)) {
						CellFormat3 s_ = null;
						if (copyFirst) {
							s_ = new CellFormat3(s.getBook());
							s_.copy(s);

							s_.getBorders().get(8)
									.setLineStyle(cs.getBorders().get(4).getLineStyle());

							s_.getBorders().get(8).color
									.copy(cs.getBorders().get(4).color);

							copyFirst = false;
						} else {
							s.getBorders().get(8)
									.setLineStyle(cs.getBorders().get(4).getLineStyle());

							s.getBorders().get(8).color
									.copy(cs.getBorders().get(4).color);

							s_ = s;
						}

						s = s_;
					}
				}
			}
		}

		return s;
	}

	/**
	 * Does the same border borrowing as mergeVerticalStyles, but left and right: border 1 comes
	 * from border 2 of the cell in column col-1, and border 2 from border 1 of the cell in column
	 * col+1. Both neighbours are looked up in the row stream mr. Hidden columns and the edges at
	 * left and right are skipped, and copyFirst has the same copy-once meaning.
	 */
	public CellFormat3 mergeHorizontalStyles(CellFormat3 s,
			NodeStream mr, int col, int row, int left, int right, boolean copyFirst) {
		// A negative value, such as indexOfCell returns for a missing cell, is mapped back with
		// -row-1, so -3 becomes 2.
		if (row < 0)
			row = -row - 1;

		if (col != left) {
			if ((s.getBorderData() == null) || (s.getBorders().get(1).getLineStyle() == 0)) {
				int col2 = col - 1;
				// A hidden left neighbour yields -1, so no border is borrowed from it.
				int x = ((isColumnHidden(col2)) ? -1 : mr.indexOf(col2, row));

				if (x > -1) {
					CellFormat3 cs = Cell.styleOf(this, mr, x);
					if ((cs.getBorderData() != null) && (cs.getBorders().get(2).getLineStyle() != 0)) {
						CellFormat3 s_ = null;

						if (copyFirst) {
							s_ = new CellFormat3(s.getBook());
							s_.copy(s);

							s_.getBorders().get(1)
									.setLineStyle(cs.getBorders().get(2).getLineStyle());

							s_.getBorders().get(1).color
									.copy(cs.getBorders().get(2).color);

							copyFirst = false;
						} else {
							s.getBorders().get(1)
									.setLineStyle(cs.getBorders().get(2).getLineStyle());

							s.getBorders().get(1).color
									.copy(cs.getBorders().get(2).color);

							s_ = s;
						}
						s = s_;
					}
				}
			}
		}
		if (col != right) {
			// Both sides borrow only when the style's own border on that side is missing or has
			// line style 0.
			if ((s.getBorderData() == null) || (s.getBorders().get(2).getLineStyle() == 0)) {
				int col2 = col + 1;
				if (!(isColumnHidden(col2))) {
					int x = mr.indexOf(col2, row);
					if (x > -1) {
						CellFormat3 cs = Cell.styleOf(this, mr, x);

						if ((cs.getBorderData() != null)
								&& (cs.getBorders().get(1).getLineStyle() != 0)) {
							CellFormat3 s_ = null;

							if (copyFirst) {
								s_ = new CellFormat3(s.getBook());
								s_.copy(s);

								s_.getBorders().get(2)
										.setLineStyle(cs.getBorders().get(1)
												.getLineStyle());

								s_
										.getBorders()
										.get(2)
										.color
										.copy(
												cs
														.getBorders()
														.get(1).color);

								copyFirst = false;
							} else {
								s.getBorders().get(2)
										.setLineStyle(cs.getBorders().get(1)
												.getLineStyle());

								s.getBorders().get(2)
										.color
										.copy(
												cs.getBorders()
														.get(1).color);

								s_ = s;
							}
							s = s_;
						}
					}
				}
			}
		}
		return s;
	}

	/**
	 * The style id is looked up in order: the cell's own style, then the row's default, then the
	 * column's default, and finally 15. A new CellFormat3 is loaded from that id. With inherit
	 * set, the neighbours' borders are merged into it; horizontal merging needs a row, so it is
	 * skipped when row is null.
	 */
	public CellFormat3 getCellStyle(Row2 row, int rowIndex, int colIndex,
			boolean inherit) {
		int x = -1;
		int styleId = -1;
		if (row != null) {
			x = row.indexOfCell(colIndex);
			if (x > -1) {
				styleId = row.rowData.styleAt(x);
			}
			if (styleId < 0) {
				styleId = Row2.defaultStyleOf(row.rowData);
				if (styleId < 0) {
					styleId = getDefaultStyleIndex(colIndex);

					// 15 is the fallback id when neither the row nor the column supplies a style.
					if (styleId < 0)
						styleId = 15;
				}
			}
		} else {
			styleId = getDefaultStyleIndex(colIndex);

			if (styleId == -1)
				styleId = 15;
		}

		CellFormat3 s = new CellFormat3(this.getBook());
		s.load(this.getBook(), styleId);

		if (inherit) {
			// copyFirst is false and s is a fresh object, so the merges edit s in place and their
			// return values are not needed.
			mergeVerticalStyles(s, rowIndex, colIndex, 0, RangeCheck.MAX_ROW,
					false, this.rowStore.cache);
		}

		if ((row != null) && (inherit))
			mergeHorizontalStyles(s, row.rowData, colIndex, x, 0, RangeCheck.MAX_COLUMN,
					false);

		return s;
	}

	/**
	 * Forwards to rowStore.getCell with the load flag and two further flags set to true.
	 */
	public Cell getCell(int rowIndex, int colIndex, boolean load) {
		return this.rowStore.getCell(rowIndex, colIndex, load, true, true);
	}

	/** The cell if it exists (null if not); none is created. */
	public Cell getCell(int rowIndex, int colIndex) {
		return getCell(rowIndex, colIndex, true);
	}

	/** The block of this sheet's cells from the first to the last row and column. */
	public CellArea createArea(int firstRow, int firstColumn, int lastRow, int lastColumn) {
		// For example, createArea(2, 1, 4, 3) covers 3 rows and 3 columns; unlike createRange,
		// there is no zero check and no range check here.
		return new CellArea(firstRow, firstColumn, lastRow - firstRow + 1, lastColumn - firstColumn + 1, this);
	}

	/**
	 * Searches nodeR starting at (row, col): forward toward lastRow and lastColumn, or backward
	 * toward firstRow and firstColumn. It returns the first cell the matcher accepts. Except in
	 * the single-cell case, a result is returned only when c_exit is true; otherwise the result is
	 * null.
	 */
	public Cell findCellInArea(CellRange2 nodeR, int row, int col,
			CellMatcher matcher, boolean backward, boolean c_exit) {
		if (nodeR.isSingleRow()) {
			NodeStream mrs = this.rowStore.cache.cellsAt(row);
			if (mrs == null)
				return null;

			// For a single cell, a match is returned directly, whatever c_exit is.
			if (nodeR.isSingleColumn()) {
				int n = mrs.search(col);
				if ((n <= -1) || (!(matcher.matches(mrs, n))))
					return null;
				return this.rowStore.cache.rowAt(row).cellAt(n);
			}

			// A backward search runs from firstColumn up to col, and a forward search from col to
			// lastColumn.
			IntCursor c = (backward) ? mrs.cursor(nodeR.firstColumn, col, backward)
					: mrs.cursor(col, nodeR.lastColumn, backward);

			int x = findNextCell(mrs, c, matcher, c_exit);
			if ((c_exit) && (x > -1))
				return this.rowStore.cache.rowAt(row).cellAt(x);
			return null;
		}

		// Rows are iterated from row to lastRow going forward, or from firstRow to row going
		// backward.
		RowCursor it;
		if (backward)
			it = this.rowStore.cache.rowIterator(nodeR.firstRow, row, backward);
		else
			it = this.rowStore.cache.rowIterator(row, nodeR.lastRow, backward);

		if (it == null)
			return null;

		if (!(it.hasNext())) {
			return null;
		}

		NodeStream mrs = it.next();

		int c_col = nodeR.firstColumn;

		int x = -1;

		// For a single-column area, each row is probed at firstColumn only.
		if (nodeR.isSingleColumn()) {
			while (true) {
				x = mrs.search(c_col);
				if ((x > -1) && (matcher.matches(mrs, x)) && (c_exit)) {
					return it.currentRow().cellAt(x);
				}

				if (!(it.hasNext())) {
					return null;
				}
				mrs = it.next();
			}

		}

		int col_end = nodeR.lastColumn;
		IntCursor c;
		// Only the starting row is cut at col; if the iterator's first row is another row, the
		// whole column span is scanned.
		if (mrs.getRowIndex() == row) {
			c = (backward) ? mrs.cursor(c_col, col, backward) : mrs.cursor(col, col_end,
					backward);
		} else {
			c = mrs.cursor(c_col, col_end, backward);
		}
		x = findNextCell(mrs, c, matcher, c_exit);
		if ((c_exit) && (x > -1)) {
			return it.currentRow().cellAt(x);
		}

		// Every later row is scanned across the full span firstColumn..lastColumn.
		while (it.hasNext()) {
			mrs = it.next();

			x = findNextCell(mrs, mrs.cursor(c_col, col_end, backward),
					matcher, c_exit);
			if ((c_exit) && (x > -1)) {
				return it.currentRow().cellAt(x);
			}
		}

		return null;
	}

	public void setFlags(byte flag) {
		this.flags = flag;
	}

	public void setDefaultRowHeight(int height) {
		this.defaultRowHeight = height;
	}

	/** The sheet format's default row height in twips, as the sheet format record holds it (0: rows hidden by default). */
	public void setStandardHeight(int height) {
		this.defaultRowHeight = height;
	}

	public int getStyleIndex() {
		return this.defaultRowHeight;
	}

	/** The column widths, whose standard width is the sheet format's default width. */
	public SegmentedValues getDefaultWidth() {
		return getColumns();
	}

	/** The outline levels of rows and of columns as the sheet format record holds them. */
	public byte rowOutlineLevel;

	public byte columnOutlineLevel;

	public void setRowOutlineLevel(byte level) {
		this.rowOutlineLevel = level;
	}

	public void setColumnOutlineLevel(byte level) {
		this.columnOutlineLevel = level;
	}

	/**
	 * Returns the row level stored by setRowOutlineLevel.
	 */
	public byte getLevel() {
		return this.rowOutlineLevel;
	}

	/**
	 * Returns the column level stored by setColumnOutlineLevel.
	 */
	public byte getOptions() {
		return this.columnOutlineLevel;
	}

	/**
	 * Rejects widths outside 0..255 characters. The column entry comes from columns.get(pos).
	 */
	public void setColumnWidth(int pos, double widthInChars) {
		if ((widthInChars > 255.0D) || (widthInChars < 0.0D)) {
			throw new CellsException(6,
					"Column width must be between 0 and 255");
		}

		// Converting to pixels and back snaps the width to one that a whole pixel count can show.
		double width = ScaleUtil.pixelsToWidth(ScaleUtil.widthToPixels(widthInChars, getBook()), getBook());

		(this.columns.get(pos)).setWidth(width);
	}

	/**
	 * Sizes the cell table ahead for cellCount cells in rowCount rows.
	 */
	public void reserveCells(int cellCount, int rowCount) {
		this.cellTable.reserve(cellCount, rowCount);
	}

	/**
	 * Writes through rowStore into the current cellTable.
	 */
	public void setNumericValue(int row, int col, double value) {
		this.rowStore.setValue(this.cellTable, row, col, value);
	}

	/**
	 * The arguments reach createCellTable as rowLimit=maxExtent, maxRowDepth=mode, colLimit=20 and
	 * maxColDepth=dataLength.
	 */
	public void resetTable(int maxExtent, int mode, int dataLength) {
		SheetCells table = this.cellTable = createCellTable(maxExtent, mode, 20, dataLength);
		this.rowStore.setTable(table);
	}

	/**
	 * Copies a single row.
	 */
	public void copyRange(CalcContext rangeView, int source, int target)
			throws Exception {
		copyRange(rangeView, source, target, 1);
	}

	public void copyRange(CalcContext rangeView, int begin, int end,
			int rows) throws Exception {
		copyRangeWithOptions(rangeView, begin, end, rows, null);
	}

	/**
	 * Locks first, and checks only that begin and end lie within 0..MAX_ROW. Then it copies rows
	 * in order: cells, merged cells, hyperlinks, and then comments, conditional formats, shapes
	 * and validations, each only when the source holds some.
	 */
	public void copyRangeWithOptions(CalcContext rangeView, int begin,
			int end, int rows, CopyOptions options) throws Exception {
		getBook().getCalcLock().lock();

		if ((begin < 0) || (begin > RangeCheck.MAX_ROW) || (end < 0)
				|| (end > RangeCheck.MAX_ROW)) {
			throw new IllegalArgumentException(
					"Row index is out of range.");
		}

		// Copying a row onto itself on the same sheet changes nothing.
		if ((rangeView == this) && (begin == end)) {
			return;
		}

		CopyOptions opts = new CopyOptions(2, rangeView.workbook, this.workbook);

		if (options != null) {
			opts.setPasteType(options.getPasteType());
			opts.setOperation(options.getOperation());
		}

		opts.setPasteType(0);
		if (opts.hasOperation()) {
			opts.setOperation(0);
		}

		// Merged areas are copied only when the source has list objects. They use full-width
		// ranges: begin 3, end 10 and rows 2 map rows 3..4 onto rows 10..11.
		if (rangeView.workbook.getListObjects() != null) {
			CellRange2 srcRange = CellRange2.create(begin, 0, begin + rows - 1,
					RangeCheck.MAX_COLUMN);

			CellRange2 destRange = CellRange2.create(end, 0, end + rows - 1,
					RangeCheck.MAX_COLUMN);

			this.workbook.getMergedAreas().copyFrom(rangeView.workbook.getMergedAreas(),
					srcRange, destRange, opts);
		}

		this.rowStore.copyRows(rangeView.getRowStore(), begin, end, rows,
				opts);

		this.mergedCells.copyRows(rangeView.mergedCells, begin, end, rows);

		this.workbook.getHyperlinks().copyRows(rangeView.workbook.getHyperlinks(), begin, end, rows,
				opts);

		if (rangeView.workbook.getComments().getCount() != 0) {
			this.workbook.getComments().copyRows(rangeView.workbook.getComments(), begin, end, rows,
					opts);
		}

		if (rangeView.workbook.getConditionalFormats().getCount() != 0) {
			this.workbook.getConditionalFormats().copyRows(rangeView.workbook.getConditionalFormats(), begin, end, rows,
					opts);
		}

		if ((rangeView.workbook.findShapes() != null)
				&& (rangeView.workbook.findShapes().getCount() != 0)) {
			this.workbook.getShapes().copyRange(rangeView.workbook.findShapes(), begin, end, rows,
					opts);
		}

		if (rangeView.workbook.getDataValidations().getCount() != 0) {
			this.workbook.getDataValidations().copyRows(rangeView.workbook.getDataValidations(), true,
					begin, end, rows, opts);
		}
	}

	public void applyStyleSet(Owner op) {
		this.cellTable.nodeAt(op);
		this.rowStore.rowLookup.onEvent(op);
	}

	public void setMaxOutlineLevel(short level) {
		this.maxOutlineLevel = level;
	}

	/**
	 * Deletes rows and shifts every row-based collection by -rows; returns false when rows is 0 or
	 * less, otherwise true. opts.hidden skips shapes, autofilter, page breaks, merged areas,
	 * validations, charts and names. opts.locked also shifts the drawings and formula references
	 * of every other sheet.
	 */
	public boolean removeRows(int rowIndex, int rows, FormatFlags opts) {
		if (rows <= 0)
			return false;

		getBook().getCalcLock().lock();

		RangeCheck.checkRow(rowIndex);

		// The count is clipped at the sheet end: rowIndex 1048570 with rows 10 deletes 6 rows.
		if (rowIndex + rows > 1048576) {
			rows = 1048576 - rowIndex;
		}

		this.rowStore.deleteRows(rowIndex, rows);

		LookupIndex w = getBook().getLookupIndex();
		int s = this.workbook.getSheetIndex();
		// A negative delta moves everything below the deleted rows up.
		int decr = -rows;
		w.shiftRows(s, rowIndex, decr);

		this.mergedCells.shiftRows(rowIndex, decr);
		for (Iterator it = this.ranges.iterator(); it.hasNext();) {
			CellArea r = (CellArea) it.next();
			r.shiftRows(rowIndex, decr);
		}

		if (this.workbook.hasCharts())
			this.workbook.getChartSeries().shiftRows(rowIndex, decr);

		this.workbook.getHyperlinks().shiftRows(rowIndex, decr);

		this.workbook.getConditionalFormats().shiftRows(rowIndex, decr);

		if (this.workbook.pivotList != null) {
			this.workbook.pivotList.shiftRows(rowIndex, decr);
		}

		if (!(opts.hidden)) {
			if (this.workbook.findShapes() != null) {
				this.workbook.getShapes().redrawRange(rowIndex, decr,
						this.workbook, true);
			}
			if (this.workbook.hasAutoFilter()) {
				this.workbook.getAutoFilter().shiftRows(rowIndex, decr);
			}

			if (this.workbook.getPageBreaks().getCount() != 0) {
				this.workbook.getPageBreaks().shiftRows(rowIndex, decr);
			}

			if (this.workbook.getMergedAreas().getCount() != 0) {
				this.workbook.getMergedAreas().shiftRows(rowIndex, decr);
			}

			if (this.workbook.getDataValidations().getCount() != 0) {
				this.workbook.getDataValidations().shiftRows(this, rowIndex, decr,
						true);
			}

			ChartList cap = this.workbook.getCharts();
			if ((cap != null) && (cap.getCount() != 0)) {
				cap.shiftRows(rowIndex, decr, null);
			}

			if ((getBook().getDefinedNames() != null)
					&& (getBook().getDefinedNames()
							.getCount() != 0)) {
				getBook().getDefinedNames().shiftRows(rowIndex, decr,
						this.workbook, null);
			}
		}

		if (opts.locked) {
			for (int i = 0; i < getBook().getCount(); ++i) {
				// This sheet is already updated, so it is skipped here.
				if (i == this.workbook.getSheetIndex())
					continue;
				Worksheet other = getBook().get(i);

				DrawingList list = other.getCalcContext().drawings;

				if (list.count > 0) {
					ByteData[] items = list.items;
					// Walks the whole array from its end and skips empty slots.
					for (int j = list.length - 1; j > -1; --j) {
						if (items[j] != null) {
							items[j].shiftRows(rowIndex,
									decr, this.workbook,
									false);
						}

					}

				}

				if (other.getFormulaRefs().getCount() > 0) {
					other.getFormulaRefs().shiftRows(rowIndex,
							decr, this.workbook, false);
				}
			}

		}

		return true;
	}

	/**
	 * Starts from the last used row and from getMaxOutlineLevel, used here as the last column. It
	 * widens both to cover merged areas and visible shapes. A shape widens the rows only when its
	 * last or first row lies below MAX_ROW. Indices are then turned into counts: a last row of 9
	 * and a last merged column of 4 give createRange(0, 0, 10, 5).
	 */
	public CellArea getMaxDisplayRange() {
		int x1 = getMaxRow();

		int y1 = getMaxOutlineLevel();

		for (int i = 0; i < this.mergedCells.getCount(); ++i) {
			CellRange2 area = this.mergedCells.getArea(i);
			if (x1 < area.lastRow) {
				x1 = area.lastRow;
			}
			if (y1 < area.lastColumn) {
				y1 = area.lastColumn;
			}
		}

		for (int i = 0; i < this.workbook.getShapes().getCount(); ++i) {
			SheetShape sp = this.workbook.getShapes().get(i);
			if (sp.isHidden())
				continue;
			int x2 = sp.getLastRow();
			int y2 = sp.getLastColumn();
			boolean belowLimit = (x2 < RangeCheck.MAX_ROW) || (sp.getFirstRow() < RangeCheck.MAX_ROW);
			if ((x1 < x2) && (belowLimit)) {
				x1 = x2;
			}

			if (y1 < y2) {
				y1 = y2;
			}
		}

		// An empty result, with either value negative, gives the single cell A1.
		if ((x1 < 0) || (y1 < 0)) {
			x1 = 1;
			y1 = 1;

			return createRange(0, 0, x1, y1);
		}

		// A value already at the sheet size of 1048576 rows or 16384 columns is not raised
		// further.
		if (x1 != 1048576)
			++x1;
		if (y1 != 16384)
			++y1;

		return createRange(0, 0, x1, y1);
	}

	/**
	 * The stored maximum wins once it is set (0 or more); otherwise the caller's level is used.
	 */
	public int resolveOutlineLevel(short level) {
		if (this.maxOutlineLevel >= 0)
			return this.maxOutlineLevel;
		return level;
	}

	public TableRangeList getTableRanges() {
		return this.tableRanges;
	}

	/**
	 * When the row has no entry in the cache, the column default or 15 is used.
	 */
	public CellFormat3 getCellStyleAt(int rowIndex, int colIndex,
			boolean inherit) {
		return getCellStyle(this.rowStore.cache.rowAt(rowIndex), rowIndex,
				colIndex, inherit);
	}

	public void setColumnFlags(byte flags) {
		this.columns.styleFlags = flags;
	}

	/**
	 * Accepts 0..409.5 points and stores the height in twips rounded half up (12.75 pt becomes
	 * 255). A height of 0 marks the row as zero height; any other height clears that mark.
	 */
	public void setRowHeightPoints(int rowIndex, double rowHeightInPoints) {
		if ((rowHeightInPoints < 0.0D) || (rowHeightInPoints > 409.5D)) {
			throw new CellsException(6,
					"Row height must be between 0 and 409.");
		}

		Row2 row = this.rowStore.getRow(rowIndex, false, true, false);

		row.setHeight((int) (20.0D * rowHeightInPoints + 0.5D));

		if (rowHeightInPoints != 0.0D)
			row.setZeroHeight(false);
		else
			row.setZeroHeight(true);
	}

	/**
	 * Refreshes every volatile item at level 5 in rows rowStart..rowEnd, or in all rows when
	 * rowStart is -1. It returns at once when the table or the drawing list is empty.
	 */
	public void refreshDrawings(int rowStart, int rowEnd) {
		if ((this.cellTable.size() < 1)
				|| (this.drawings.count < 1)) {
			return;
		}

		// With many cells, skip the scan when no volatile drawing lies in the row span.
		if (this.cellTable.size() > this.drawings.count << 1) {
			ByteData[] items = this.drawings.items;
			boolean noneInSpan = true;
			for (int i = this.drawings.length - 1; i > -1; --i) {
				ByteData e = items[i];
				if ((e == null) || (!(e.isVolatile())))
					continue;
				if (rowStart < 0) {
					noneInSpan = false;
					break;
				}
				int index = e.row;
				if ((index < rowStart) || (index > rowEnd))
					continue;
				noneInSpan = false;
				break;
			}

			if (noneInSpan) {
				return;
			}
		}

		IntCursor c = null;
		if (rowStart == -1)
			c = this.cellTable.cursor();
		else {
			c = this.cellTable.cursor(rowStart, rowEnd, false);
		}

		if (c == null) {
			return;
		}
		NodeStream sc = null;
		BorderStyle bs = new BorderStyle();
		// One BorderStyle is reused for every item; only its value changes.
		bs.type = 5;
		while (true) {
			int r_id = c.next();
			if (r_id < 0)
				break;
			Row2 r = this.rowStore.rowAt(r_id, false);
			sc = r.rowData;
			if (sc.size() > 0) {
				IntCursor cc = sc.cursor();
				while (true) {
					int c_id = cc.next();
					if (c_id < 0)
						break;
					if (sc.getLevel(c_id) == 5) {
						ByteData ptr = (ByteData) sc
								.getItem(c_id);
						if (ptr.isVolatile()) {
							bs.value = ptr;
							BorderStyle bs_p = sc.read(c_id, bs, 3);
							Cell cell = new Cell(r, c_id, bs_p,
									(bs_p == bs));
							cell.refresh();
						}
					}
				}
			}
		}
	}

	/**
	 * Locks, checks the block, and then clears the cells and the merged areas with the same four
	 * arguments in the same order.
	 */
	public void clearRange(int row, int col, int colLimit, int rowLimit) {
		getBook().getCalcLock().lock();
		RangeCheck.checkArea(row, col, colLimit, rowLimit);
		getRowStore().clearRange(row, col, colLimit, rowLimit);
		getWorksheet().getMergedAreas().clearRange(row, col, colLimit,
				rowLimit);
	}

	/**
	 * A negative value means there are no rows, which getUsedRange and getRowLimit rely on.
	 */
	public int getMaxRow() {
		return this.rowStore.cache.getMaxRow();
	}

	/**
	 * Reads the stored height for the index from the row store. An index outside 0..1048575 or
	 * with no entry uses the default row height in points. The value is multiplied by dpi/72 and
	 * truncated: 12.75 at 96 dpi gives 17.
	 */
	public int getColumnPixelWidth(int colIndex) {
		int index;
		double width;
		if ((colIndex >= 0) && (colIndex <= 1048575)
				&& ((index = this.rowStore.indexOfRow(colIndex)) >= 0))
			width = Row2.heightOf(this.cellTable, index);
		else {
			width = getDefaultRowHeightPoints();
		}

		double cs = UnitConverter.getDpi();
		return (int) (width * cs / 72.0D);
	}

	public ColumnBreakList getRowBreaks() {
		return this.rowBreaks;
	}

	/**
	 * Rejects a zero count and checks the computed bottom and right corners: createRange(0, 0, 10,
	 * 5) covers rows 0..9 and columns 0..4.
	 */
	public CellArea createRange(int top, int left, int rowCount,
			int colCount) {
		if ((rowCount == 0) || (colCount == 0)) {
			throw new IllegalArgumentException(
					"Row number or column number cannot be zero");
		}

		int bottom = top + rowCount - 1;
		int right = left + colCount - 1;
		RangeCheck.checkArea(top, left, bottom, right);

		return new CellArea(top, left, rowCount, colCount, this);
	}

	/**
	 * Whole columns span all 1048576 rows, and whole rows span all 16384 columns. Only the end
	 * index is range-checked after the start is found to be 0 or more.
	 */
	public CellArea createRowOrColumnRange(int startIndex, int count,
			boolean columns) {
		if ((startIndex < 0) || (count <= 0)) {
			throw new IllegalArgumentException();
		}

		if (columns) {
			int end = startIndex + count - 1;
			RangeCheck.checkColumn(end);

			return new CellArea(0, startIndex, 1048576, count, this);
		}

		int end = startIndex + count - 1;
		RangeCheck.checkRow(end);

		return new CellArea(startIndex, 0, count, 16384, this);
	}

	public Cell getCellAt(int rowIndex, int colIndex) {
		return this.rowStore.cache.getCell(rowIndex, colIndex);
	}

	public void setStoreFlags(byte flags) {
		this.rowStore.flags = flags;
	}

	/**
	 * 1 when the table reports ready; this is the same mode that createCellTable picks.
	 */
	public int getFormulaMode() {
		return ((this.cellTable.isReady()) ? 1 : 0);
	}

	public void clear() {
		this.rowStore.clear();
	}

	public int getColumnFlags(int colIndex) {
		return this.columns.getFlags(colIndex);
	}

	/**
	 * Uses the same lookup chain as getCellStyle but without the fallback to 15, so a negative
	 * value can come back.
	 */
	public int getCellStyleId(int rowIndex, int columnIndex) {
		Row2 row = this.rowStore.cache.rowAt(rowIndex);
		if (row != null) {
			int cellId = row.indexOfCell(columnIndex);
			if (cellId > -1) {
				int sty = row.rowData.styleAt(cellId);
				if (sty > -1)
					return sty;
			}
			int sty = Row2.defaultStyleOf(row.rowData);
			if (sty > -1) {
				return sty;
			}
		}

		return getDefaultStyleIndex(columnIndex);
	}

	public Owner getOwner() {
		return this.workbook.getWorkbook().sharedStrings;
	}

	/**
	 * Drops any sheet prefix up to the last '!' and splits at ':' (char codes 33 and 58), then
	 * removes '$'. A first part starting with a digit is taken as a row span, with 1 subtracted
	 * from AngleConverter.toIndex. A first part ending with a digit is a cell pair, and anything
	 * else is a column span. "Sheet1!$A$1:$C$4" goes to createRangeFromAddresses("A1", "C4").
	 */
	public CellArea getRangeByAddress(String rng) {
		int pos = rng.lastIndexOf(33);
		if (pos != -1)
			rng = rng.substring(pos + 1);
		pos = rng.indexOf(58);
		String upperLeft;
		String bottomRight;
		if (pos != -1) {
			int startPos = 0;
			int endPos = pos + 0;
			upperLeft = IdentifierCheck.replace(rng.substring(startPos, endPos), "$", "");
			bottomRight = IdentifierCheck.replace(rng.substring(pos + 1), "$", "");

			if (Character.isDigit(upperLeft.charAt(0))) {
				int left = AngleConverter.toIndex(upperLeft) - 1;
				return createRowOrColumnRange(left, AngleConverter.toIndex(bottomRight) - 1 - left + 1, false);
			}

			if (Character.isDigit(upperLeft.charAt(upperLeft.length() - 1))) {
				return createRangeFromAddresses(upperLeft, bottomRight);
			}

			int left = AddressParser.columnToIndex(upperLeft);
			return createRowOrColumnRange(left, AddressParser.columnToIndex(bottomRight) - left + 1, true);
		}

		rng = IdentifierCheck.replace(rng, "$", "");
		int[] k = { 0 };
		int[] l = { 0 };
		AddressParser.parse(rng, k, l);
		// A single address gives a 1 by 1 range.
		return createRange(k[0], l[0], 1, 1);
	}

	public void merge(int row, int col, int colLimit,
			int rowLimit) {
		this.mergedCells.add(this, row, col, colLimit, rowLimit);
	}

	/**
	 * Deletes count columns at index from the columns, the cells, breaks, merged cells, shapes,
	 * hyperlinks, ranges and the other collections, shifting each by -count. With updateOthers
	 * set, the drawings and formula references of the other sheets are shifted too.
	 */
	public void insertColumns(int index, int count, boolean updateOthers) {
		if (count < 1) {
			return;
		}

		getBook().getCalcLock().lock();

		RangeCheck.checkColumn(index);

		this.columns.delete(index, count);

		// For example, a stored level of 10 with 3 columns deleted at index 5 becomes 7.
		if (this.maxOutlineLevel >= index) {
			this.maxOutlineLevel = ((short) (this.maxOutlineLevel - (short) count));
		}

		this.rowStore.deleteColumns(index, count);

		if (updateOthers) {
			for (int i = 0; i < getBook().getCount(); ++i) {
				if (i == this.workbook.getSheetIndex())
					continue;
				Worksheet other = getBook().get(i);

				DrawingList list = other.getCalcContext().drawings;

				if (list.count > 0) {
					ByteData[] items = list.items;
					for (int j = list.length - 1; j > -1; --j) {
						if (items[j] != null) {
							items[j].shiftColumns(index, -count,
									this.workbook, false);
						}
					}
				}

				if (other.getFormulaRefs().getCount() > 0) {
					other.getFormulaRefs().shiftColumns(index, -count,
							this.workbook, false);
				}

			}

		}

		this.rowBreaks.shiftBreaks(index, -count);

		this.mergedCells.shiftColumns(index, -count);

		if (this.workbook.findShapes() != null) {
			this.workbook.getShapes().eraseRegion(index, -count,
					this.workbook, true);
		}

		this.workbook.getHyperlinks().shiftColumns(index, -count);

		for (Iterator it = this.ranges.iterator(); it.hasNext();) {
			CellArea r = (CellArea) it.next();
			r.shiftColumns(index, -count);
		}

		getBook().getLookupIndex().shiftColumns(this.workbook.getSheetIndex(),
				index, -count);

		this.workbook.getConditionalFormats().shiftColumns(index, -count);

		if (this.workbook.pivotList != null) {
			this.workbook.pivotList.shiftColumns(index, -count);
		}

		if (this.workbook.hasAutoFilter()) {
			this.workbook.getAutoFilter().shiftColumns(index, -count);
		}

		if (this.workbook.hasCharts())
			this.workbook.getChartSeries().shiftColumns(index, -count);

		if (this.workbook.getDataValidations().getCount() != 0) {
			this.workbook.getDataValidations().shiftColumns(this, index, -count,
					true);
		}

		if (this.workbook.getMergedAreas().getCount() != 0) {
			this.workbook.getMergedAreas().shiftColumns(index, -count);
		}

		ChartList cap = this.workbook.getCharts();
		if ((cap != null) && (cap.getCount() != 0)) {
			cap.shiftColumns(index, -count);
		}

		if ((getBook().getDefinedNames() != null)
				&& (getBook().getDefinedNames().getCount() != 0))
			getBook().getDefinedNames().shiftColumns(index, -count,
					this.workbook);
	}

	public ArrayList getMergedCells() {
		return this.mergedCells.toList();
	}

	@Override
	public void dispose() {
		this.sizeTable = null;
		this.rowSizes = null;
		this.drawings = null;
		this.tableRanges = null;
		this.columns = null;
		this.rowStore = null;
		this.cellTable = null;
		this.mergedCells = null;
		this.validations = null;
		this.ranges = null;
		this.workbook = null;
		this.rowBreaks = null;

		RenderRegistry.release(this);
	}

	/**
	 * sizeTable is set by initColumnSizes, which initialize calls.
	 */
	public int getDefaultStyleIndex(int columnIndex) {
		return this.sizeTable.mapIndex(columnIndex);
	}

	public SheetCells getCellTable() {
		return this.cellTable;
	}

	/**
	 * Same lookup as getOrCreateCell, but without the range check.
	 */
	public Cell getCellByAddress(String address) {
		int[] row = { 0 };
		int[] col = { 0 };
		AddressParser.parse(address, row, col);
		int rowIndex = row[0];
		int columnIndex = col[0];
		return this.rowStore.getCell(rowIndex, columnIndex, false, true,
				true);
	}

	/**
	 * locked is false, so only this sheet's own collections are shifted.
	 */
	public boolean deleteRows(int arg, int rows) {
		FormatFlags options = new FormatFlags();
		options.locked = false;
		return removeRows(arg, rows, options);
	}

	/**
	 * Returns the smallest first-cell column across the rows, stopping early at 0. An empty sheet
	 * gives 0. The variable max holds this minimum.
	 */
	public int getMinColumn() {
		RowCells lc = this.cellTable;
		int max = -1;
		IntCursor c = lc.findCellInArea(-1, -1, false);
		while (true) {
			int id = c.next();
			if (id < 0) {
				break;
			}

			lc = this.cellTable.childAt(id);
			if (lc.size() > 0) {
				int pos = lc.indexAt(lc.find(-1, false));
				if (pos == 0)
					return 0;
				if ((pos < max) || (max < 0))
					max = pos;
			}
		}
		return ((max >= 0) ? max : 0);
	}

	public int getRowLimit(int defaultVal) {
		int rowLimit = this.rowStore.cache.getMaxRow();
		return ((rowLimit < 0) ? defaultVal : rowLimit);
	}

	public Cell getOrCreateCell(int row, int column) {
		RangeCheck.checkCell(row, column);
		return this.rowStore.getCell(row, column, false, true, true);
	}

	/**
	 * Sizes the table for 64 cells in 32 rows.
	 */
	public void reserveDefault() {
		this.cellTable.reserve(64, 32);
	}

	/**
	 * Returns the index of the first non-empty row in cursor order. An empty sheet also gives 0,
	 * the same as a sheet whose first row is 0.
	 */
	public int getFirstRow() {
		IntCursor c = this.cellTable.findCellInArea(-1, -1, false);

		while (true) {
			int r = c.next();

			if (r < 0) {
				return 0;
			}

			NodeStream rec = this.cellTable.childAt(r);

			if (rec.size() <= 0)
				continue;
			return rec.getRowIndex();
		}
	}

	public Worksheet getWorksheet() {
		return this.workbook;
	}

	public Worksheet getWorkbook() {
		return this.workbook;
	}

	public Workbook4 getSettings() {
		return getBook();
	}

	public Workbook4 getCellsSettings() {
		return getBook();
	}

	public void markModified() {
		getBook().modified = true;
	}

	public CellFormat3 getCellWithRow(int rowIndex, int col) {
		return getCellStyle(this.rowStore.cache.rowAt(rowIndex), rowIndex,
				col, true);
	}

	public boolean isRecalcOnRead() {
		return this.recalcOnRead;
	}

	public double getColumnWidth(int col) {
		RangeCheck.checkColumn(col);

		return getColumns().getWidth(col);
	}

	/**
	 * Converts the cached long count, throwing once it no longer fits in an int.
	 */
	public int getCount() {
		long count = computeCellCount();
		if (count > Integer.MAX_VALUE) {
			throw new CellsException(10,
					"The count of instantiated Cell objects exceeds the limit of int vlaue.");
		}

		return (int) count;
	}

	public Row2 getRow(int rowIndex) {
		RowCollection rows = getRowStore();
		return rows.get(rowIndex);
	}

	public DialogSheet getValidations() {
		return this.validations;
	}

	/**
	 * Halves the value on double-unit sheets and scales it; setColumnWidth then checks the scaled
	 * width against 0..255.
	 */
	public void setColumnWidthChars(int col, int charW) {
		Worksheet sheet = this.workbook;
		int v = sheet.isDoubleUnits() ? (charW >> 1) : charW;

		setColumnWidth(col, ScaleUtil.scaleToPixels(sheet, v, getBook()));
	}

	public boolean isLayoutDone() {
		return this.layoutDone;
	}

	/**
	 * Cuts the sheet down to 256 columns and 65536 rows. It drops column entries from the end
	 * while their index is above 255, and cuts the cell table at row 65536. When maxOutlineLevel
	 * is above 255, it cuts every row at column 256. Table ranges and row breaks beyond the limits
	 * are removed, or clipped where they cross them. Merged areas outside the limits are removed;
	 * for those inside, the results of their formula cells are recomputed.
	 */
	public void compactStorage() {
		getBook().getCalcLock().lock();

		for (int i = this.columns.getCount() - 1; i >= 0; --i) {
			Cell4 cp = this.columns.getAt(i);
			if (cp.getIndex() <= 255)
				break;
			this.columns.removeAt(i);
		}

		// Cells are about to be removed, so the cached count must be recomputed.
		invalidateCellCount();

		this.rowStore.rowLookup.reset();

		int id = getCellTable().search(65536);
		int indexOf256 = id;

		// A negative search result encodes the insertion point: -8 means 7.
		if (indexOf256 < 0) {
			indexOf256 = -indexOf256 - 1;
		}

		getCellTable().truncate(indexOf256, -1);

		if (this.maxOutlineLevel > 255) {
			IntCursor c = getCellTable().cursor();
			while (true) {
				id = c.next();
				if (id < 0) {
					break;
				}

				RowCells s = getCellTable().childAt(id);
				indexOf256 = s.search(256);
				if (indexOf256 < 0) {
					indexOf256 = -indexOf256 - 1;
				}

				s.truncate(indexOf256, -1);
			}

			this.maxOutlineLevel = 255;
		}

		if (this.mergedCells != null) {
			this.mergedCells.compact();
		}

		if ((this.tableRanges != null) && (this.tableRanges.getCount() > 0)) {
			for (int i = this.tableRanges.getCount() - 1; i >= 0; --i) {
				IndexSpan ir = this.tableRanges.get(i);
				if ((ir.getRow() > 65535) || (ir.getFirstColumn() > 255)) {
					this.tableRanges.removeAt(i);
				} else if (ir.getLastColumn() > 255) {
					ir.setLastColumn(255);
				}
			}
		}

		if ((this.rowBreaks != null) && (this.rowBreaks.getCount() > 0)) {
			for (int i = this.rowBreaks.getCount() - 1; i >= 0; --i) {
				RowBreakEntry pb = this.rowBreaks.get(i);
				if ((pb.getColumn() > 255) || (pb.getStartRow() > 65535)) {
					this.rowBreaks.removeAt(i);
				} else if (pb.getEndRow() > 65535) {
					pb.setEndRow(65535);
				}
			}

		}

		if (this.workbook.getMergedAreas().getCount() != 0) {
			MergeAreaList l = this.workbook.getMergedAreas();
			for (int i = 0; i < l.getCount(); ++i) {
				Row m = l.get(i);
				if ((m.getStartRowValue() <= 65535) && (m.getStartColumnValue() <= 255) && (m.getEndRowValue() <= 65535)
						&& (m.getEndColumnValue() <= 255)) {
					for (int j = m.getStartRowValue(); j <= m.getEndRowValue(); ++j) {
						Row2 r = getRowAt(j);
						if (r != null) {
							for (int k = m.getStartColumnValue(); k <= m.getEndColumnValue(); ++k) {
								Cell cell = r.getCellNoCreate(k);
								if ((cell != null) && (cell.isFormula())) {
									cell.setFormulaResult(FormatDispatcher
											.fromBytes(cell.getFormulaData(), -1, -1,
													this.workbook));
								}
							}
						}
					}
				} else {
					// i-- keeps the index on the element that moves into this slot after removal.
					l.removeAt(i--);
				}
			}
		}
	}

	public void setRowHeightFromPixels(int rowIndex, int rowHeightInPixels) {
		// For example, 20 px at 96 dpi gives 15 pt.
		setRowHeightPoints(rowIndex, rowHeightInPixels * 72.0F / UnitConverter.getDpi());
	}

	public RowCollection getRowStore() {
		return this.rowStore;
	}

	/**
	 * Uses the column entry's own hidden flag when it exists, and the default for that column
	 * otherwise.
	 */
	public boolean isColumnHidden(int col) {
		Cell4 ci = getColumns().lookup(col);
		if (ci == null) {
			return getColumns().isHiddenByDefault(col);
		}

		return ci.isHidden();
	}

	@Override
	public Iterator iterator() {
		return new CellIterator(new CellCursorFactory(this, false, 7));
	}

	public void initRowSizes() {
		this.rowSizes = new ColumnWidthTable(this);
	}

	/**
	 * Values outside 0..409.5 are ignored without an error. Setting bit 0 makes
	 * getDefaultRowHeightPoints return exactly twips/20 afterwards.
	 */
	public void setDefaultRowHeightPoints(double rowHeightInPoints) {
		if ((rowHeightInPoints > 409.5D) || (rowHeightInPoints < 0.0D)) {
			return;
		}

		int sv = this.defaultRowHeight = (int) (rowHeightInPoints * 20.0D + 0.5D);
		this.rowStore.setDefaultHeight((double) sv, false);
		this.flags = (byte) (this.flags | 0x1);
	}

	/** Empties rows first to last, which a copy is about to fill. */
	public void invalidateRows(int first, int last) {
		this.rowStore.clearRange(first, 0, last, RangeCheck.MAX_COLUMN);
	}

	/** The cell, made when missing unless lookupOnly is set. */
	public Cell ensureCell(int row, int column, boolean lookupOnly) {
		return this.rowStore.getCell(row, column, lookupOnly, true, true);
	}

	public void invalidateCellCount() {
		this.cachedCount = -1L;
	}

	public void setDefaultWidthInches(double widthInInches) {
		double cs = UnitConverter.getDpi();

		// For example, 0.75 in at 96 dpi gives 72 px.
		setColumnWidthPixels((int) (widthInInches * cs + 0.5D));
	}

	/**
	 * Rounds half up, while getDefaultRowPixels rounds up: 12.3 pt at 96 dpi is 16.4 px, which
	 * gives 16 here and 17 there.
	 */
	public int getDefaultRowHeightPixels() {
		double defPoints = getDefaultRowHeightPoints();

		double cs = UnitConverter.getDpi();
		defPoints = defPoints * cs / 72.0D;

		return (int) (defPoints + 0.5D);
	}

	public void initColumnSizes() {
		this.sizeTable = new ColumnStyleTable(this);
	}

	public double getDefaultWidthInches() {
		return getDefaultWidthPixels() * 1.0F / UnitConverter.getDpi();
	}

	public byte getColumnStyleFlags() {
		return this.columns.styleFlags;
	}

	public void setAutoHeight(boolean val) {
		// true clears bit 0 and false sets it, matching isAutoHeight.
		this.flags = (byte) ((val) ? this.flags & 0xFE
				: this.flags | 0x1);
	}

	/**
	 * Doubles the pixels on double-unit sheets, undoing the halving in setColumnWidthPixels.
	 */
	public int getDefaultWidthPixels() {
		if (this.workbook.isDoubleUnits()) {
			return ScaleUtil.unitsToPixels(getColumns().getDefaultWidth(), getBook()) << 1;
		}

		return ScaleUtil.unitsToPixels(getColumns().getDefaultWidth(), getBook());
	}

	/**
	 * Uses the same rounding as getDefaultRowHeightPoints, kept in twips. At 96 dpi, 250 twips is
	 * 16.67 px, which rounds up to 17 px and gives back 255 twips.
	 */
	public int getDefaultRowHeightTwips() {
		int defTwips;
		if ((this.flags & 0xFF & 1) != 0) {
			defTwips = this.defaultRowHeight;
		} else {
			defTwips = this.defaultRowHeight;

			double cs = UnitConverter.getDpi();

			defTwips = (int) (Math.ceil(defTwips / 1440.0D * cs) * 1440.0D);

			cs = UnitConverter.getDpi();
			defTwips = (int) (defTwips / cs);
		}

		return defTwips;
	}

	public void setCustomHeight(boolean val) {
		this.flags = (byte) ((val) ? (this.flags | 0x2) : (this.flags & 0xFD));
	}

	/** Rows without an entry take the default height; a default of 0 hides them. */
	public boolean isDefaultHidden() {
		return this.defaultRowHeight == 0;
	}

	public boolean isAutoHeight() {
		return ((this.flags & 0xFF & 1) == 0);
	}

	public Workbook4 getBook() {
		return this.workbook.getBook();
	}

	public boolean isSharedFormat() {
		return ((this.flags & 0xFF & 2) != 0);
	}

	public byte getStoreFlags() {
		return this.rowStore.flags;
	}

	public Cell4 getColumnInfo(int col) {
		return getColumns().lookup(col);
	}

	/**
	 * Creates the drawing list before the cell table, because newCellTable hands it to the table.
	 * Creates the cell table before the RowCollection that wraps it. initColumnSizes and
	 * initRowSizes run last, once the other fields exist.
	 */
	public final void initialize() {
		this.drawings = new DrawingList(this.workbook);

		this.ranges = new NodeList2();

		this.tableRanges = new TableRangeList();

		this.rowBreaks = new ColumnBreakList();

		this.mergedCells = new MergedCells();

		int defaultWidthPixels = getBook().getCharWidth() * 8
				+ ScaleUtil.offset;

		// Integer division pads the pixel width up to the next multiple of 8: a char width of 7
		// with an offset of 5 gives 61, then 64 - 61 = 3 px, which is 0.43 characters. A width
		// already on a multiple of 8 gets a full 8 more.
		double width = (defaultWidthPixels / 8 + 1) * 8 - defaultWidthPixels;

		width /= getBook().getCharWidth();
		this.defaultRowHeight = (int) getBook().defaultHeight;

		this.layoutDone = false;
		SheetCells table = this.cellTable = newCellTable(this.workbook.getWorkbook()
				.getSettings().getStorageMode(), 64, 32, 16, 16);
		this.rowStore = new RowCollection(this, table);

		this.validations = new DialogSheet(this.workbook, this.workbook);

		this.columns = new SegmentedValues(this.workbook, 8.0D + width);

		initColumnSizes();

		initRowSizes();
	}

	public Row2 getRowAt(int rowIndex) {
		return this.rowStore.cache.rowAt(rowIndex);
	}

	public void removeColumn(int column) {
		// Deletes one column on this sheet only; updateOthers is false.
		insertColumns(column, 1, false);
	}

	public byte getFlags() {
		return this.flags;
	}

	public void removeRow(int row) {
		RangeCheck.checkRow(row);
		// Goes through deleteRows, so other sheets are not shifted.
		deleteRows(row, 1);
	}

	public double getRowHeightPoints(int row) {
		RangeCheck.checkColumn(row);

		// Reads from the row-size table that initRowSizes builds.
		return this.rowSizes.getPoints(row);
	}

	/** Whether the sheet holds formulas (its formula list is not empty). */
	public boolean hasPendingFormulas() {
		return this.drawings.count > 0;
	}

	public int getRowHeight(int row) {
		return getRowHeightPixels(row);
	}

	public int getRowHeightPixels(int row) {
		RangeCheck.checkColumn(row);

		return this.rowSizes.getPixels(row);
	}

	public double getColumnWidthPoints(int col) {
		RangeCheck.checkRow(col);
		// Reads from the heights table of the row store.
		return this.rowStore.heights.getPoints(col);
	}

	public int getColumnWidthTwips(int col) {
		RangeCheck.checkRow(col);
		return this.rowStore.heights.getPixels(col);
	}

	public void hideColumn(int col) {
		// The column entry comes from columns.get before it is marked hidden.
		getColumns().get(col).setHidden(true);
	}
}
