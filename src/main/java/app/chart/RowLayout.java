/*
 * Computes automatic row heights for a block of rows and columns, in screen pixels converted to
 * twips. applyRowLayout walks the rows through a row cursor and measures each cell's text, letting
 * wrapped or rotated text spread over neighbouring empty cells of span mode 2. Each row takes the
 * largest of these heights and the column font line heights, plus one pixel per border flag. It
 * then hands multi-row merged ranges to distributeExtraHeight, which adds any height those rows
 * still lack. layoutWithCaches wraps this with temporary size tables, and merged ranges are found
 * by linear scan or through a per-row index built when there are more than 1024.
 */
package app.chart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.chart.util.arrays.ArrayFill;
import app.util.collections.ListUtils;

public class RowLayout
{
	/**
	 * Merges a style's borders into flags: border 4 feeds the top pair (0x08 set, 0x04 strong) and
	 * border 8 the bottom pair (0x02 set, 0x01 strong). A strong border sets both bits of its pair
	 * and a weak one only the set bit. For example, flags 0x08 with a strong border 4 become 0x0C.
	 */
	public static int resolveBorderFlags(CellFormat3 style, int flags)
	{
		// All four bits already set means no style can add anything.
		if((flags & 0x0F) == 0x0F)
		{
			return flags;
		}
		if(style.getBorderData() == null)
		{
			return flags;
		}
		BorderSet borders = style.getBorders();
		int side;
		if((flags & 0x08) == 0)
		{
			side = borders.getBorder(4).getStyleCode();
			if(CellValue.isStrongBorder(side))
			{
				flags |= 0x0C;
			}
			else if(CellValue.isWeakBorder(side))
			{
				flags |= 0x08;
			}
		}
		else if((flags & 0x04) == 0)
		{
			if(CellValue.isStrongBorder((borders.getBorder(4).getStyleCode())))
			{
				flags |= 0x04;
			}
		}
		// The bottom pair is handled like the top pair, but independently of it.
		if((flags & 0x02) == 0)
		{
			side = borders.getBorder(8).getStyleCode();
			if(CellValue.isStrongBorder(side))
			{
				flags |= 0x03;
			}
			else if(CellValue.isWeakBorder(side))
			{
				flags |= 0x02;
			}
		}
		else if((flags & 0x01) == 0)
		{
			if(CellValue.isStrongBorder((borders.getBorder(8).getStyleCode())))
			{
				flags |= 0x01;
			}
		}
		return flags;
	}

	public static int measureRotatedSize(Cell cell, CellFormat3 style, ArrayList richTextRuns, int maxWidth, int screenDpi) throws Exception
	{
		// Every run gets its font's metrics attached before layout, and the first run's font gives
		// the single-line height used to pad rotated text.
		ListUtils.fillWith(richTextRuns, cell.sheetCells.getCellsSettings().getDefaultRunFont());
		Iterator iter = richTextRuns.iterator();

		while(iter.hasNext())
		{
			RichTextRun2 run = (RichTextRun2)iter.next();
			run.font.setMetrics(FontMetricsRegistry.getInstance().getMetrics(run.font.getName()));
		}

		int singleTextHeight = 0;
		if(richTextRuns != null && richTextRuns.size() > 0 && ((RichTextRun2)richTextRuns.get(0)).font != null)
		{
			Cell2 font = ((RichTextRun2)richTextRuns.get(0)).font;
			singleTextHeight = BaseTextPainter.measureText(font.getName(), font.getSize(), font.getStyle());
		}

		LayoutCell2 layoutCell = new LayoutCell2(cell.getRowIndex(), cell.getColumnIndex());
		layoutCell.setFrame(cell);
		layoutCell.setStyle(style);
		// For alignment type 6 the layout uses a multiline copy with span mode 9, so the caller's
		// style object is left unchanged.
		if(style != null && style.getAlignmentType() == 6)
		{
			CellFormat3 copy = new CellFormat3(style.getOwner());
			copy.copyFrom(style);
			copy.setSpanMode(9);
			copy.setMultiline(true);
			layoutCell.setStyle(copy);
		}
		layoutCell.setChildren(richTextRuns);
		layoutCell.setClipped(false);
		// The layout is bounded only by maxWidth and a height of 600, so callers pass
		// Integer.MAX_VALUE when they want the natural width.
		Units units = LayoutFactory.createLayout(layoutCell, maxWidth, 600f);

		float dpi = screenDpi;
		// Converts points to pixels with rounding: 36 units at 96 dpi gives 36*96/72 + 0.5 = 48.5,
		// truncated to 48.
		int measureWidth = (int)(units.width * dpi / 72f + 0.5);

		if(style.getRotation() == 0)
		{
			return measureWidth;
		}

		// Rotated text also reserves four single-line heights plus one pixel on top of the
		// laid-out height.
		int measureHeight = (int)(units.height * dpi / 72f + 0.5);

		measureHeight += singleTextHeight * 4;
		measureHeight += 1;
		// The absolute value makes -90 behave like 90, where the height alone is returned; 255
		// returns the plain width.
		int rotation = Math.abs(style.getRotation());
		if(rotation == 90)
		{
			return measureHeight;
		}
		if(style.getRotation() == 255)
		{
			return measureWidth;
		}

		// Other angles project both sides: at 45 degrees with height 20 and width 40, 20*0.707 +
		// 40*0.707 + 6.5 = 48.9, returned as 48.
		double radians = rotation * Math.PI / 180.0;
		return (int)(measureHeight * Math.sin(radians) + measureWidth * Math.cos(radians) + 6.5);
	}

	/**
	 * Returns the largest of items[start..end], cut off at the array end. When nothing is examined
	 * (start past the end or start > end), it falls back to the last element, which applyRowLayout
	 * uses for the default column. For {10,12,9,15}, range 1..2 gives 12 and range 5..8 gives 15.
	 */
	public static int maxValueInRange(int[] items, int start, int end)
	{
		int maximum = -1;
		for(int i = start; i < items.length; i++)
		{
			if(i <= end)
			{
				if(items[i] > maximum)
				{
					maximum = items[i];
				}
			}
			else
			{
				break;
			}
		}
		if(maximum == -1)
		{
			return items[items.length - 1]; // return the height of the last item
		}
		return maximum;
	}

	public static Object findCellAt(CalcContext cells, int row, int col)
	{
		// Linear scan that returns the first merged range containing the cell. Its cost per lookup
		// is why applyRowLayout switches to the row index above 1024 ranges.
		for(int i = 0; i < cells.mergedCells.getCount(); i++)
		{
			CellRange2 range = cells.mergedCells.get(i);
			if(range.firstRow <= row && range.lastRow >= row && range.firstColumn <= col && range.lastColumn >= col)
			{
				return range;
			}
		}
		return null;
	}

	public static Object findCellInIndex(CalcContext cells, HashMap rowIndex, int row, int col)
	{
		// The index is keyed by row, so only the column bounds remain to be checked; the stored
		// values are positions in mergedCells.
		Object list = rowIndex.get(row);
		if(list == null)
		{
			return null;
		}
		IndexList indexList = (IndexList)list;
		for(int i = 0; i < indexList.size(); i++)
		{
			CellRange2 range = cells.mergedCells.get(indexList.get(i));
			if(range.firstColumn <= col && range.lastColumn >= col)
			{
				return range;
			}
		}
		return null;
	}

	public static HashMap indexCellsByRow(CalcContext cells, int startRow, int endRow, int startCol, int endCol)
	{
		HashMap rowIndex = new HashMap();
		// Maps each row in startRow..endRow to the positions of the merged ranges covering it. For
		// example, a range over rows 3..6 with a window of 5..10 is listed under rows 5 and 6
		// only.
		for(int i = 0; i < cells.mergedCells.getCount(); i++)
		{
			CellRange2 range = cells.mergedCells.get(i);
			if(range.firstRow > endRow || range.lastRow < startRow)
			{
				continue;
			}
			int j = range.firstRow;
			while(j <= range.lastRow)
			{
				if(j < startRow)
				{
					j++;
					continue;
				}
				else if(j > endRow)
				{
					break;
				}
				Object list = rowIndex.get(j);
				if(list == null)
				{
					list = new IndexList(4);
					rowIndex.put(j, list);
				}
				((IndexList)list).add(i);
				j++;
			}
		}
		return rowIndex;
	}

	public static void layoutWithCaches(CalcContext cells, int startRow, int endRow, int startCol, int endCol, DisplayOptions options) throws Exception
	{
		// More than three rows get fresh size tables for the duration of the layout. The finally
		// block reinitialises the column and row sizes even when layout throws.
		if(endRow - startRow > 2)
		{
			cells.sizeTable = new LevelColors(cells, 0x3FFF);
			cells.rowSizes = new ScaledWidthTable(cells, 0x3FFF);
			try
			{
				applyRowLayout(cells, startRow, endRow, startCol, endCol, options);
			}
			finally
			{
				cells.initColumnSizes();
				cells.initRowSizes();
			}
		}
		else
		{
			applyRowLayout(cells, startRow, endRow, startCol, endCol, options);
		}
	}

	public static void applyRowLayout(CalcContext cells, int startRow, int endRow, int startCol, int endCol, DisplayOptions options) throws Exception
	{
		// twips per screen pixel
		float twipsPerPixel = 1440f / UnitConverter.getScreenDpi();

		// Keyed by style index, holding pixel heights. Keys -1 and 0xf, the unstyled and default
		// cases, start with the default line height. Measured heights of simple cells are stored
		// under the same keys.
		HashMap fontSizeCache = new HashMap();

		int defaultWidth = FontMeasurer.lineHeight(cells.getCellsSettings().getDefaultFont());
		fontSizeCache.put(-1, defaultWidth);
		fontSizeCache.put(0xf, defaultWidth);

		// The width of one indent level, subtracted from the available width of indented cells.
		int widthOf3Spaces = FontMeasurer.textWidth("   ", cells.getCellsSettings().getDefaultFont(), 1.0);

		RowCollection rowCache = cells.getRowStore();
		Worksheet ws = cells.getWorkbook();

		CellRange2 freezeRange = new CellRange2();
		boolean frozen = false;
		if(ws.isFrozen())
		{
			freezeRange = ws.getFreezePane().getFrozenRange();
			frozen = true;
		}

		// Rows are visited in order, so a per-row index replaces a linear scan for every cell when
		// there are many merged ranges.
		HashMap rangeIndex = null;
		if(cells.mergedCells.getCount() > 1024)
		{
			rangeIndex = indexCellsByRow(cells, startRow, endRow, startCol, endCol);
		}

		// Holds the line height of each column from startCol on, with one extra slot at the end
		// for the default column. For startCol 2, endCol 10 and last defined column 5, there are 5
		// slots: columns 2..5 plus the default. maxValueInRange falls back to that last slot for
		// columns past the array.
		int[] popularRowWidth;
		if(cells.getColumns().getCount() > 0)
		{
			int maxCol = cells.getColumns().getColumn(cells.getColumns().getCount() - 1).getIndex();
			if(startCol > maxCol)
			{
				popularRowWidth = new int[1];
			}
			else
			{
				popularRowWidth = new int[(endCol > maxCol ? maxCol - startCol : endCol - startCol) + 2];
				// don't forget the default column, its height goes into the last element
			}
			ArrayFill.fill(popularRowWidth, 0, popularRowWidth.length, defaultWidth);
		}
		else
		{
			popularRowWidth = new int[1];
			popularRowWidth[0] = defaultWidth;
		}

		// The last element of popularRowWidth holds the height of the default column
		if(cells.getColumns().getDefaultColumn() != null && cells.getColumns().getDefaultColumn().hasFormat())
		{
			Cell4 defcol = cells.getColumns().getDefaultColumn();
			if(defcol.hasFormat())
			{
				popularRowWidth[popularRowWidth.length - 1] = FontMeasurer.lineHeight(defcol.getFormat().getFont());
			}
		}

		for(Cell4 cellCol : (Iterable<Cell4>)cells.getColumns())
		{
			if(cellCol.getIndex() >= startCol && cellCol.getIndex() <= endCol)
			{
				int width = defaultWidth;
				if(cellCol.hasFormat())
				{
					width = FontMeasurer.lineHeight(cellCol.getFormat().getFont());
				}
				popularRowWidth[cellCol.getIndex() - startCol] = width;
			}
		}

		// now calculate the default line height
		if(options.autoFit && cells.isAutoHeight())
		{
			// With auto-fit, the default row height becomes the tallest column line height, stored
			// in twips as points times 20.
			int maxHeight = -1;
			for(int j = 0; j < popularRowWidth.length; j++)
			{
				if(popularRowWidth[j] > maxHeight)
				{
					maxHeight = popularRowWidth[j];
				}
			}
			if(maxHeight != -1)
			{
				defaultWidth = maxHeight;
			}

			// defaultWidth stores height in pixels, the row height is set in twips (1pt = 20tw)
			cells.setDefaultRowHeight((int)(UnitConverter.pixelsToPoints(defaultWidth, (int)AddressParser.getResolution()) * 20.0 + 0.5));
		}

		Context2 context = new Context2();

		context.setDefaultStyle(cells.getWorkbook().getDocument().getStyleSheet().getDefaultStyle());

		// The cursor yields rows in startRow..endRow.
		RowCursor rowCursor = rowCache.cache.iterate(startRow, endRow, false);

		CellValue valueBuffer = new CellValue();
		CellRecord crTemp = new CellRecord();
		CellRecord crNext = new CellRecord();

		// Marks an unbounded available width, used when the width sum to the last column comes
		// back negative.
		final int NO_EXTENT = Integer.MAX_VALUE;

		final int MAX_COLUMN = cells.getWorkbook().getVersionInfo().supportsLargeGrid() ? 16384 : 256;

		// The default format's border bits share the layout of borderFlags. Shifting them right by
		// two lets the first consecutive row's left shift restore them: 0x0C becomes 0x03, then
		// 0x0C again at row 0.
		final int alternativeStyleType = NumberFormatter.borderModeOf(cells.getCellsSettings().getDefaultFormat());
		final int alternativeStyleAreas = (alternativeStyleType & 0xFF);
		CellRecord nextCell = crTemp;
		CellFormat3 nextFormat = null;
		// bits 3/2: top border (set / strong), bits 1/0: bottom border (set / strong);
		// shifting by two carries the bottom of a row over to the top of the next row
		int borderFlags = (alternativeStyleAreas >> 2);
		int prevRow = -1;
		int cellStyle = -1;
		int cellOffset = 0;
		int nextOffset = 0;
		// Three record buffers rotate so that a cell read ahead while extending a span is not
		// overwritten before it is processed.
		CellRecord crSpare = crNext;
		NodeStream prevRow1 = null;

		while(rowCursor.hasNext())
		{
			NodeStream row = rowCursor.next();

			CellValue values = row.setBits(valueBuffer, 15);
			int rowIndex = values.index;

			// A gap in the row numbers breaks the border carry-over from the row above. The top
			// bits come from the default format instead, with a strong top added when that format
			// has only a strong bottom. prevRow1 is cleared so that no non-adjacent row gets the
			// extra pixel.
			if(rowIndex != ++prevRow)
			{
				if(alternativeStyleAreas == 0 || row.getColumnLimit() == MAX_COLUMN)
				{
					borderFlags = 0;
				}
				else
				{
					borderFlags = (alternativeStyleAreas & 0x0C);
					if(((alternativeStyleAreas & 0x04) == 0) && (rowIndex > 0)
							&& ((alternativeStyleAreas & 0x01) != 0))
					{
						borderFlags |= 0x0C;
					}
				}
				prevRow1 = null;
			}
			else
			{
				borderFlags <<= 2; // consecutive row
			}

			if(values.hasRange())
			{
				// Skipped rows still advance prevRow, so the next row counts as consecutive.
				if(options.skipRangeRows() || (frozen && rowIndex >= freezeRange.firstRow && rowIndex <= freezeRange.lastRow))
				{
					prevRow = rowIndex;
					continue;
				}
			}

			if(options.markedOnly() && !values.isMarked())
			{
				prevRow = rowIndex;
				continue;
			}
			else if(values.hasRange() && !options.skipRangeRows())
			{
				values.setRange(false);
			}

			// The index entry for the row above is dropped as the cursor moves on.
			if(rangeIndex != null)
			{
				rangeIndex.remove(rowIndex - 1);
			}

			// colSpan accumulates this row's height in pixels. Unstyled rows also take the line
			// heights of empty columns from popularRowWidth.
			int rowStyle = values.hasStyle() ? values.depth : -1;
			int colSpan;
			boolean default_width = false;
			if(rowStyle > -1)
			{
				CellFormat3 rowFormat = cells.getCellsSettings().getFormat(rowStyle);

				if(fontSizeCache.get(rowStyle) != null)
				{
					colSpan = (Integer)fontSizeCache.get(rowStyle);
				}
				else
				{
					colSpan = FontMeasurer.lineHeight(rowFormat.getFont());
					// Volatile formats are measured each time and never cached.
					if(!rowFormat.isVolatile())
					{
						fontSizeCache.put(rowStyle, colSpan);
					}
				}
				borderFlags = resolveBorderFlags(rowFormat, borderFlags);
			}
			else
			{
				colSpan = defaultWidth;
				default_width = true;
			}

			IntCursor cursor = row.cellsInRange(startCol, endCol, false);

			// col tracks the last column handled, starting one before the window.
			int col = startCol - 1;

			if(cursor != null)
			{
				boolean datadriven = true;
				CellFormat3 cellFormat = null;

				while(true)
				{
					// datadriven is false when the span extension already read the next cell; that
					// cell must then be processed without advancing the cursor.
					if(datadriven)
					{
						cellOffset = cursor.next();
						if(cellOffset < 0)
						{
							break;
						}

						nextCell = row.readCell(cellOffset, crTemp, 7);
					}

					// Empty columns between the previous cell and this one add their column line
					// heights. For example, with col at 3 and the next cell at 7, columns 4..6 are
					// checked.
					if(default_width)
					{
						int start = nextCell.column;
						if(start > ++col)
						{
							start--;
							int value = maxValueInRange(popularRowWidth, col - startCol, start - startCol);
							if(colSpan < value)
							{
								colSpan = value;
							}
						}
					}

					col = nextCell.column;

					CellRange2 range;
					if(rangeIndex == null)
					{
						range = (CellRange2)findCellAt(cells, rowIndex, col);
					}
					else
					{
						range = (CellRange2)findCellInIndex(cells, rangeIndex, rowIndex, col);
					}

					// skip cells inside a merge range unless it is a single row starting at this cell
					if(range != null && (range.firstRow != range.lastRow || rowIndex != range.firstRow || col != range.firstColumn))
					{
						datadriven = true;
						continue;
					}

					if(datadriven)
					{
						cellStyle = Cell.styleIndexOf(cells, rowStyle, nextCell);
						cellFormat = cells.getCellsSettings().getFormat(cellStyle);
						borderFlags = resolveBorderFlags(cellFormat, borderFlags);
					}
					else
					{
						datadriven = true;  // the cell was already read while extending the previous one
					}

					int my_width;
					CellRecord crSwap;

					// Only a non-blank type-5 cell that wraps or is rotated is measured against
					// its available width. Every other cell uses one height per style, measured
					// once at unbounded width and then cached.
					if(!cellFormat.isWrapText() && cellFormat.getRotation() == 0 || nextCell.getType() != 5 || nextCell.isBlank())
					{
						crSwap = crTemp;

						if(fontSizeCache.get(cellStyle) != null)
						{
							my_width = (Integer)fontSizeCache.get(cellStyle);
						}
						else
						{
							Row2 tc = rowCursor.currentRow();
							Cell layout_cell = new Cell(tc, cellOffset, nextCell, nextCell == crSwap);
							my_width = measureRotatedSize(layout_cell, cellFormat, layout_cell.getTextRuns(), Integer.MAX_VALUE, UnitConverter.getScreenDpi());
							fontSizeCache.put(cellStyle, my_width);
						}
					}
					else
					{
						// The available width starts with this column, plus the rest of a
						// single-row merged range that begins here.
						int mergeExtent = cells.rowSizes.widthOf(col);
						if(range != null)
						{
							mergeExtent += cells.rowSizes.sumWidths(col + 1, range.lastColumn);
						}

						// extend the available width over following cells of the same span mode
						if(cellFormat.getSpanMode() == 2)
						{
							// Walks past this cell through following empty cells and empty columns
							// whose span mode is also 2, adding their widths. The first non-blank
							// cell, or one with another mode, ends the span and is kept for the
							// next iteration.
							col++;

							while(true)
							{
								nextOffset = cursor.next();
								if(nextOffset < 0)
								{
									break;
								}
								crNext = row.readCell(nextOffset, crSpare, 7);
								// A jump in column numbers means empty columns lie in between, and
								// their column styles decide whether the span continues.
								if(crNext.column > col)
								{
									int last_col;
									for(last_col = col; last_col < crNext.column; last_col++)
									{
										CellFormat3 rangeFormat = cells.getCellsSettings().getFormat(Cell.styleIndexAtColumn(cells, rowStyle, last_col));
										borderFlags = resolveBorderFlags(rangeFormat, borderFlags);
										if(rangeFormat.getSpanMode() != 2)
										{
											break;
										}
									}
									if(last_col < crNext.column)
									{
										// normal cell in between
										if(last_col > col)
										{
											mergeExtent += cells.rowSizes.sumWidths(col, last_col - 1);
										}
										nextFormat = cells.getCellsSettings().getFormat(Cell.styleIndexOf(cells, rowStyle, crNext));
										borderFlags = resolveBorderFlags(nextFormat, borderFlags);
										datadriven = false;
										col = last_col;
										break;
									}
									mergeExtent += cells.rowSizes.sumWidths(col, last_col - 1);
									col = last_col;
								}
								nextFormat = cells.getCellsSettings().getFormat(Cell.styleIndexOf(cells, rowStyle, crNext));
								borderFlags = resolveBorderFlags(nextFormat, borderFlags);
								if(!crNext.isBlank() || nextFormat.getSpanMode() != 2)
								{
									datadriven = false;
									break;
								}
								mergeExtent += cells.rowSizes.widthOf(crNext.column);
								col = crNext.column + 1;
							}

							// The cursor ran out inside the window, so the span continues over
							// empty columns up to endCol and then over cells past the window.
							if(datadriven)
							{
								if(col <= endCol)
								{
									int last_col;
									for(last_col = col; last_col <= endCol; last_col++)
									{
										CellFormat3 rangeFormat = cells.getCellsSettings().getFormat(Cell.styleIndexAtColumn(cells, rowStyle, last_col));
										borderFlags = resolveBorderFlags(rangeFormat, borderFlags);
										if(rangeFormat.getSpanMode() != 2)
										{
											break;
										}
									}
									mergeExtent += cells.rowSizes.sumWidths(col, last_col - 1);
									col = last_col;
								}

								if(col > endCol)
								{
									IntCursor tailCursor = row.cellsInRange(endCol + 1, -1, false);
									if(tailCursor != null)
									{
										while(true)
										{
											nextOffset = tailCursor.next();
											if(nextOffset < 0)
											{
												break;
											}
											crNext = row.readCell(nextOffset, crSpare, 7);
											if(crNext.column > col)
											{
												int last_col;
												for(last_col = col; last_col < crNext.column; last_col++)
												{
													CellFormat3 colFormat = cells.getCellsSettings().getFormat(Cell.styleIndexAtColumn(cells, rowStyle, last_col));
													borderFlags = resolveBorderFlags(colFormat, borderFlags);
													if(colFormat.getSpanMode() != 2)
													{
														break;
													}
												}
												if(last_col < crNext.column)
												{
													// normal cell in between
													if(last_col > col)
													{
														mergeExtent += cells.rowSizes.sumWidths(col, last_col - 1);
													}
													col = last_col;
													break;
												}
												mergeExtent += cells.rowSizes.sumWidths(col, last_col - 1);
												col = last_col;
											}
											nextFormat = cells.getCellsSettings().getFormat(Cell.styleIndexOf(cells, rowStyle, crNext));
											borderFlags = resolveBorderFlags(nextFormat, borderFlags);
											if(!crNext.isBlank() || nextFormat.getSpanMode() != 2)
											{
												break;
											}
											mergeExtent += cells.rowSizes.widthOf(crNext.column);
											col = crNext.column + 1;
										}
									}
									else
									{
										nextOffset = -1;
									}

									// No cells remain in the row at all. Unstyled rows continue
									// over the defined column formats; styled rows continue only
									// if the row format has span mode 2.
									if(nextOffset < 0)
									{
										// no more cells in the row: the span may continue over the column formats
										boolean check_anotherrow;

										if(rowStyle <= -1)
										{
											int column_count = cells.getColumns().getCount();
											check_anotherrow = cells.getCellsSettings().getDefaultFormat().getSpanMode() == 2;
											if(column_count > 0)
											{
												int columnPos = cells.getColumns().indexOf(col);

												// A negative result encodes the insertion point as
												// -(pos)-1, so -3 becomes 2, the first defined
												// column after col.
												if(columnPos < 0)
												{
													columnPos = -columnPos - 1;
												}
												for(; columnPos < column_count; columnPos++)
												{
													Cell4 column = cells.getColumns().getColumn(columnPos);
													if(column.getIndex() > col)
													{
														if(!check_anotherrow)
														{
															break;
														}
														mergeExtent += cells.rowSizes.sumWidths(col, column.getIndex() - 1);
													}
													CellFormat3 columnFormat = cells.getCellsSettings().getFormat(column.getStyleIndex());
													borderFlags = resolveBorderFlags(columnFormat, borderFlags);
													if(columnFormat.getSpanMode() != 2)
													{
														check_anotherrow = false;
														break;
													}
													mergeExtent += column.getWidth(true);
													col = column.getIndex() + 1;
												}
											}
										}
										else
										{
											check_anotherrow = cells.getCellsSettings().getFormat(rowStyle).getSpanMode() == 2;
										}

										// A span that reaches past the last column formats takes
										// every remaining column width.
										if(check_anotherrow)
										{
											int tmpByteValue = cells.rowSizes.sumWidths(col, RangeCheck.MAX_COLUMN);
											if(tmpByteValue < 0)
											{
												mergeExtent = NO_EXTENT;
											}
											else
											{
												mergeExtent = tmpByteValue + mergeExtent;
											}
										}
									}
								}
							}
						}

						// Each indent level removes three spaces' width, unless that would use up
						// the whole width. For example, indent 2 with a 12-pixel space width takes
						// 24 from 100, leaving 76.
						if(cellFormat.getIndent() != 0)
						{
							int reduce = cellFormat.getIndent() * widthOf3Spaces;
							if(mergeExtent > reduce)
							{
								mergeExtent -= reduce;
							}
						}

						Row2 tc = rowCursor.currentRow();

						Cell cellData = new Cell(tc, cellOffset, nextCell, nextCell == crTemp);

						int cellRow = cellData.getRowIndex();
						short cellColumn = (short) nextCell.column;

						boolean defaultCellstyle = false;

						// Negative or 15 style indexes are laid out as the default cell style.
						if(cellStyle < 0 || cellStyle == 15)
						{
							defaultCellstyle = true;
						}

						context.setLayoutContext(new CellLayoutContext(cells, cellRow, cellColumn, cellFormat, defaultCellstyle));

						my_width = measureRotatedSize(cellData, cellFormat, cellData.layoutRuns(context, cellFormat), mergeExtent, UnitConverter.getScreenDpi());

						// Once the span stops on a pending cell, that cell becomes the current one
						// with its format and offset, and the buffers are reassigned around it.
						if(!datadriven)
						{
							// continue with the cell that ended the span, swapping the record buffers
							nextCell = crNext;
							cellFormat = nextFormat;
							cellOffset = nextOffset;
							crSwap = crSpare;
							crNext = crTemp;
						}
						else
						{
							crSwap = crTemp;
							crTemp = crSpare;
						}
						crSpare = crTemp;
					}

					// The row height is the tallest cell seen so far.
					if(my_width > colSpan)
					{
						colSpan = my_width;
					}
					crTemp = crSwap;
				}
			}

			// Columns after the last cell up to endCol also contribute; with no cells at all, col
			// is startCol-1 and the whole window is checked.
			if(default_width)
			{
				int start = col + 1;
				if(endCol >= start)
				{
					int value = maxValueInRange(popularRowWidth, start - startCol, endCol - startCol);
					if(colSpan < value)
					{
						colSpan = value;
					}
				}
			}

			// give the previous row a bottom border and one more pixel of height
			if(prevRow1 != null && ((borderFlags & 0x08) != 0 || (prevRow1.getByte(1) & 0xFF & CellValue.BOTTOM_BORDER) == 0 &&
					values.hasRange() && (prevRow1.getSize() + 1) == row.getSize() && (borderFlags & 0x02) != 0))
			{
				// Flag A guards against adding the pixel twice. For example, 300 twips at 15 twips
				// per pixel is 20 pixels; adding one gives 21, or 315 twips, capped at the maximum
				// row height times 20.
				byte flags = prevRow1.getByte(1);
				if(!CellValue.hasFlagA(flags))
				{
					prevRow1.setByte(1, CellValue.withFlagA(flags, true));
					int value = (int)(prevRow1.getItem() / twipsPerPixel + 0.5);
					value += 1;
					value = (int)(value * twipsPerPixel + 0.5);
					if(value > options.getMaxRowHeight() * 20.0)
					{
						value = (int)(options.getMaxRowHeight() * 20.0);
					}
					prevRow1.removeRange(value);
					row.markChanged();
				}
			}

			// A strong top border sets flag B and a set bottom border sets flag A, each adding one
			// pixel to the row.
			byte rowFlags = CellValue.getFlagsB(row.getByte(1));

			if((borderFlags & 0x04) != 0)
			{
				rowFlags = CellValue.withFlagB(rowFlags, true);
				colSpan++;
			}

			if((borderFlags & 0x02) != 0)
			{
				rowFlags = CellValue.withFlagA(rowFlags, true);
				colSpan++;
			}

			row.setByte(1, rowFlags);

			// Pixels are converted to twips and capped at the maximum row height in points times
			// 20; 21 pixels at 96 dpi gives 315.
			int rowHeight = (int)(colSpan * twipsPerPixel + 0.5);

			if(rowHeight > options.getMaxRowHeight() * 20.0)
			{
				rowHeight = (int)(options.getMaxRowHeight() * 20.0);
			}

			row.removeRange(rowHeight);

			Row2.commit(row, options.autoFit && options.getMode() == 0);

			// The row is kept so the next row can add its border pixel to it.
			prevRow1 = row;
			prevRow = rowIndex;
		}

		// bottom border below the last laid out row
		if(((borderFlags & 0x02) == 0) &&
			((alternativeStyleAreas & 0x08) != 0) &&
				prevRow > -1 && prevRow < (cells.getWorkbook().getVersionInfo().supportsLargeGrid() ? 0x0FFFFF : 0xFFFF) &&
				prevRow1 != null)
		{
			// Applies only when the last row has no bottom border but the default format sets a
			// top border, and a row below can exist within the grid limit.
			prevRow1.setByte(1, CellValue.withFlagA(prevRow1.getByte(1), true));

			int value = (int)(prevRow1.getItem() / twipsPerPixel + 0.5);
			value += 1;
			value = (int)(value * twipsPerPixel + 0.5);
			if(value > options.getMaxRowHeight() * 20.0)
			{
				value = (int)(options.getMaxRowHeight() * 20.0);
			}
			prevRow1.removeRange(value);
		}

		// Multi-row merged ranges are handled only after every single row has its height.
		distributeExtraHeight(cells, startRow, endRow, startCol, endCol, options);
	}

	public static void distributeExtraHeight(CalcContext cells, int startRow, int endRow, int startCol, int endCol, DisplayOptions options) throws Exception
	{
		// Mode 0 turns distribution off. Modes 1 and 2 put the missing height on the first or last
		// row, and mode 3 spreads it evenly.
		if(options.mergeDistribution == 0)
		{
			return;
		}

		CellRange2 range;
		Context2 context = new Context2();
		int my_width;
		double height_diff;
		int height_sum;

		for(int j = 0; j < cells.mergedCells.getCount(); j++)
		{
			range = cells.mergedCells.get(j);
			// Only multi-row ranges whose top-left cell lies inside the window are handled.
			if(range.firstRow == range.lastRow || range.firstRow < startRow || range.firstRow > endRow || range.firstColumn < startCol || range.firstColumn > endCol)
			{
				continue;
			}

			Cell cell = cells.getCell(range.firstRow, range.firstColumn, true);
			if(cell == null)
			{
				continue;
			}

			int mergeExtent = cells.rowSizes.sumWidths(range.firstColumn, range.lastColumn);
			int dim_flags = cell.getStyleIndex();
			CellFormat3 style = cell.getFormat();

			if(dim_flags < 0 || dim_flags == 15)
			{
				context.setLayoutContext(new CellLayoutContext(cells, cell.getRowIndex(), cell.getColumnIndex(), style, true));
			}
			else
			{
				context.setLayoutContext(new CellLayoutContext(cells, cell.getRowIndex(), cell.getColumnIndex(), style, false));
			}

			// The top-left cell is measured against the summed width of all merged columns.
			my_width = measureRotatedSize(cell, style, cell.layoutRuns(context, style), mergeExtent, UnitConverter.getScreenDpi());
			height_sum = 0;
			int number_of_rows = range.lastRow - range.firstRow + 1;
			int distribute = my_width / number_of_rows;
			Row2[] data = new Row2[number_of_rows];
			// Rows without a record count at the default row height in pixels.
			for(int i = range.firstRow; i <= range.lastRow; i++)
			{
				Row2 r = cells.getRow(i);
				data[i - range.firstRow] = r;
				height_sum += (r != null ? UnitConverter.pointsToPixels(r.getHeight(), AddressParser.getResolution()) : cells.getDefaultRowPixels());
			}
			// Rows that are already tall enough are left alone; an exact fit adds nothing.
			if(height_sum > my_width)
			{
				continue;
			}
			height_diff = my_width - height_sum;

			if(options.mergeDistribution != 1 && options.mergeDistribution != 2)
			{
				if(options.mergeDistribution != 3)
				{
					continue;
				}

				// spread the missing height equally over all rows
				double row_count = range.lastRow - range.firstRow + 1;
				// Each row gets the rounded equal share: 25 pixels over 3 rows gives 8 each, 24 in
				// total.
				int share = (int)(height_diff / row_count + 0.5);
				for(int i = 0; i < number_of_rows; i++)
				{
					Row2 r = data[i];
					if(r == null)
					{
						cells.setRowHeightPoints(range.firstRow + i, cells.getDefaultRowHeightPoints() + UnitConverter.pixelsToPoints(share, AddressParser.getResolution()));
					}
					else
					{
						r.setHeight(r.getHeight() + UnitConverter.pixelsToPoints(share, AddressParser.getResolution()));
					}
				}
				continue;
			}

			// add the missing height to the first or the last row
			int addrow;
			if(options.mergeDistribution == 1)
			{
				addrow = 0;
			}
			else
			{
				addrow = number_of_rows - 1;
			}
			// A missing row is created at the default height plus the difference.
			Row2 r = data[addrow];
			if(r == null)
			{
				cells.setRowHeightPoints(range.firstRow + addrow, cells.getDefaultRowHeightPoints() + UnitConverter.pixelsToPoints(height_diff, AddressParser.getResolution()));
				continue;
			}
			r.setHeight(r.getHeight() + UnitConverter.pixelsToPoints(height_diff, AddressParser.getResolution()));
		}
	}
}
