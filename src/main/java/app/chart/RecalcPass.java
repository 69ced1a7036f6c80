/*
 * Prepares a workbook's cells for output at a given level. It remaps style indexes through the
 * calc chain's remap table, derives top and bottom border bits per row from style flag bytes, and
 * turns cell values into counted entries of a shared table that is compacted at the end. The
 * constructor picks which of these passes run; updateRefs walks every sheet from last to first,
 * calling startRow per row, processCell per cell and propagateBorders after each row. matches runs
 * the same per-cell work from a callback, and all these calls share row state held in fields.
 */
package app.chart;

import app.chart.util.arrays.ArrayFill;
import com.aspose.cells.Workbook;

public class RecalcPass implements CellMatcher {

    /**
     * Element 0 holds remapLimit; a style index above that limit is replaced by remap[index].
     */
    public int[] remap;
    public int remapLimit;
    /**
     * Set only when the flag byte at index 0 is zero; each row and cell then merges its own
     * style's flag byte into rowFlags.
     */
    public boolean fallbackStyles;
    /**
     * Border bits of the current row: 2 gives a bottom border, 4 a top border and 8 a bottom
     * border on the previous row.
     */
    public int rowFlags;

    /**
     * Row number last seen by the fallback branch of startRow; -1 at the start of each sheet.
     */
    public int lastRow;

    /**
     * Previous row, kept so a later row's flags can give it a bottom border; null after a gap in
     * row numbers.
     */
    public NodeStream pendingRow;
    /**
     * The row's own style index; styleCacheValid true means it still has to be read with
     * Row2.readIndex, false means cachedStyle holds it, negative when the row has none.
     */
    public int cachedStyle;
    public boolean styleCacheValid = true;
    public NodeStream currentRow;
    public CalcChain calcChain;
    public boolean borderPass;
    public boolean remapEnabled;
    /**
     * Style index resolved for the cell in progress, -1 until found.
     */
    public int formatIndex;
    public boolean sharedPass;
    public byte[] styleBytes;
    public int styleFlags;

    public CalcContext currentSheet;
    public SharedFormulaTable sharedTable;
    /**
     * maxColIndex is compared with a row's cell count to detect a full row.
     */
    public int maxRowIndex;
    public int maxColIndex;
    /**
     * Usage count per table entry, and a map from a stored entry position to the entry now in use,
     * starting as identity.
     */
    public int[] formulaCounts;
    public int[] formulaIndexMap;

    /**
     * True when the current sheet reports pending formulas, which lets processCell turn plain
     * cells into table entries.
     */
    public boolean layoutDone;
    /**
     * Per sheet, true while no flags seen so far set the low (left) or high (right) border bits; a
     * false value flags the sheet in the returned remapper.
     */
    public boolean leftClear;
    public boolean rightClear;

    public int recordType;
    public Workbook workbook;

    public int columnIndex;
    /**
     * One scratch record reused by replaceNode and putNode for every cell instead of a new object
     * per cell.
     */
    public BorderStyle scratchRecord = new BorderStyle();

    public RecalcPass(Workbook workbook, PrintOptions options) {
        int hasChain;
        SharedFormulaTable s;
        this.workbook = workbook;
        Workbook4 worksheets = workbook.i0();
        boolean flag = worksheets.getCalcChain().isEnabled();
        // Default limits: last row index 1048575 and last column index 16383; level 5 lowers both.
        int rowCount = 0x100000 - 1;
        int colCount = 0x4000 - 1;
        // Without an enabled calc chain neither remapping nor the border pass can run, whatever
        // the level.
        if (flag) {
            calcChain = (CalcChain) workbook.i0().getCalcChain();
            hasChain = 1;
        } else {
            calcChain = null;
            borderPass = false;
            remapEnabled = false;
            hasChain = 0;
        }
        // The level switch and the pending-formula scan below can still turn sharedPass off.
        if (worksheets.formulaTable.isShared()) {
            sharedPass = true;
            s = (SharedFormulaTable) worksheets.formulaTable;
        } else {
            sharedPass = false;
            s = null;
        }
        sharedTable = s;
        recordType = options.getLevel();
        // the output level decides the row/column limits and which style passes run
        switch (recordType) {
            case 5:
                rowCount = 0x10000 - 1;
                if (hasChain != 0) {
                    borderPass = true;
                    remapEnabled = calcChain.countStyles(options.getLimit(), 1) > 0;
                }
                colCount = 256 - 1;
                break;

            case 6:
            case 7:
            case 8:
            case 9:
            case 16:
                if (hasChain != 0) {
                    borderPass = true;
                    remapEnabled = calcChain.countStyles(options.getLimit(), 1) > 0;
                }
                // replace the control character 0x15 with '_' in every name
                for (NamedEntry entry : (Iterable<NamedEntry>) worksheets.getNamedEntries()) {
                    entry.setText(entry.getText().replace('\u0015', '_'));
                }
                break;

            case 12:
            case 17:
                if (hasChain != 0) {
                    borderPass = false;
                    remapEnabled = calcChain.countStyles(options.getLimit(), 0) > 0;
                }
                break;

            // These levels never use the shared table, style remapping or the border pass;
            // RecordDispatcher.create sends them to text, DIF or its own export paths.
            case 1:
            case 11:
            case 13:
            case 20:
            case 21:
            case 22:
            case 30:
                sharedPass = false;
                if (hasChain != 0) {
                    borderPass = false;
                    remapEnabled = false;
                }
                break;

            // Any other level remaps styles whenever a calc chain exists.
            default:
                if (hasChain != 0) {
                    borderPass = false;
                    remapEnabled = true;
                }
                break;
        }
        maxRowIndex = rowCount;
        // A count, not an index: 16384 by default and 256 for level 5.
        maxColIndex = colCount + 1;
        if (sharedPass) {
            // An empty table keeps the shared pass only if some sheet, searched from the last, has
            // pending formulas.
            if (!sharedTable.hasEntries()) {
                sharedPass = false;
                for (int n = workbook.i0().getCount() - 1; n > -1; n--) {
                    if (!workbook.i0().get(n).getCells().hasPendingFormulas()) {
                        continue;
                    }
                    sharedPass = true;
                    break;
                }

            }
            if (sharedPass) {
                formulaCounts = new int[sharedTable.size()];
                formulaIndexMap = new int[formulaCounts.length];
                for (int i = 0; i < formulaIndexMap.length; i++) {
                    formulaIndexMap[i] = i;
                }

            }
        }
        // A null remap table turns remapping off.
        if (remapEnabled) {
            remap = calcChain.getStyleRemap();
            if (remap == null) {
                remapEnabled = false;
            } else {
                remapLimit = remap[0];
            }
        }
        fallbackStyles = false;
        if (borderPass) {
            styleBytes = calcChain.getBorderFlags();
            if (styleBytes == null) {
                borderPass = false;
            } else {
                // Index 0 holds the workbook-wide border flags; when it is zero the flags of style
                // 15 are used and fallbackStyles is set. Example: 0x01 normalizes to 0x0D.
                styleFlags = styleBytes[0] & 0xff;
                if (styleFlags == 0) {
                    fallbackStyles = true;
                    styleFlags = styleBytes[15] & 0xff;
                }
                styleFlags = normalizeFlags(styleFlags);
            }
        }
    }

    /**
     * Runs the enabled passes over every sheet and returns a RefIndexRemapper flagging sheets
     * whose border bits stayed set, or null when no sheet needed one or no pass is enabled. After
     * a shared pass it compacts the table and repoints each cell whose entry moved.
     */
    public RefIndexRemapper updateRefs() {
        RefIndexRemapper remapper = null;
        if (!sharedPass && !remapEnabled && !borderPass) {
            return remapper;
        }
        int sheetIndex = workbook.i0().getCount() - 1;
        while (sheetIndex > -1) {
            currentSheet = workbook.i0().get(sheetIndex).getCells();
            layoutDone = currentSheet.hasPendingFormulas();

            if (borderPass) {
                // Each sheet starts from the workbook flags, and remapCell can only turn these to
                // false. Example: 0x0D gives leftClear false (0x0D & 3 = 1) and rightClear false
                // (0x0D & 0xC = 0xC).
                leftClear = (styleFlags & 3) == 0;
                rightClear = (styleFlags & 0xc) == 0;
                rowFlags = styleFlags;
            }
            if (remapEnabled || fallbackStyles) {
                // Column styles are remapped and checked before any row: the head entry first,
                // then entries from last to first.
                SegmentedValues columns = currentSheet.getColumns();
                if (columns.head != null) {
                    remapCell(columns.head);
                }
                int colIndex = columns.getCount() - 1;
                for (; colIndex > -1; colIndex--) {
                    remapCell(columns.entryAt(colIndex));

                }

            }
            if (borderPass) {
                // The hiddenRows and hiddenCols arrays are created on first need, filled false,
                // sized by remapper.rowCount and indexed by sheet position.
                if (!leftClear) {
                    if (remapper == null) {
                        remapper = new RefIndexRemapper(workbook, recordType);
                        remapper.hiddenRows = new boolean[remapper.rowCount];
                        ArrayFill.fill(remapper.hiddenRows, 0, remapper.rowCount, false);
                    } else if (remapper.hiddenRows == null) {
                        remapper.hiddenRows = new boolean[remapper.rowCount];
                        ArrayFill.fill(remapper.hiddenRows, 0, remapper.rowCount, false);
                    }
                    remapper.hiddenRows[sheetIndex] = true;
                }
                if (!rightClear) {
                    if (remapper == null) {
                        remapper = new RefIndexRemapper(workbook, recordType);
                        remapper.hiddenCols = new boolean[remapper.rowCount];
                        ArrayFill.fill(remapper.hiddenCols, 0, remapper.rowCount, false);
                    } else if (remapper.hiddenCols == null) {
                        remapper.hiddenCols = new boolean[remapper.rowCount];
                        ArrayFill.fill(remapper.hiddenCols, 0, remapper.rowCount, false);
                    }
                    remapper.hiddenCols[sheetIndex] = true;
                }
            }
            if (sharedPass || borderPass) {
                // The size table is built before the rows are walked, and initColumnSizes runs
                // once they are done.
                currentSheet.sizeTable = new LevelColors(currentSheet, 0x4000 - 1);
            }
            TreeBuilder cellTable = currentSheet.getCellTable();
            IntCursor rowKeys = cellTable.cursor();
            lastRow = -1;
            int rowIndex = rowKeys.next();
            while (rowIndex >= 0) {
                columnIndex = rowIndex;
                currentRow = cellTable.childAt(rowIndex);
                startRow();
                if (currentRow.getCellCount() > 0) {
                    IntCursor colKeys = currentRow.cursor();
                    columnIndex = colKeys.next();
                    while (columnIndex >= 0) {
                        processCell();
                        columnIndex = colKeys.next();
                    }
                }
                // Runs after the row's cells, so rowFlags already includes every style merged by
                // processCell.
                propagateBorders();
                rowIndex = rowKeys.next();
            }
            columnIndex = rowIndex;
            if (borderPass) {
                currentSheet.initColumnSizes();
                // Closing step for the sheet: when the workbook flags have bit 1 but the last row
                // did not set bit 2, the last row processed gets a bottom border if it lies below
                // maxRowIndex.
                if ((rowFlags & 2) == 0
                        && (styleFlags & 1) != 0
                        && lastRow > -1
                        && lastRow < maxRowIndex) {
                    byte byteVal = pendingRow.getByte(1);
                    pendingRow.setByte(1, CellValue.withBottomBorder(byteVal, true));
                }
            } else if (sharedPass) {
                currentSheet.initColumnSizes();
            }

            sheetIndex--;
        }
        if (!sharedPass) {
            return remapper;
        }
        // The table can change size during the walk, and a map of the new size is then passed to
        // compact.
        if (sharedTable.size() != formulaIndexMap.length) {
            formulaIndexMap = new int[sharedTable.size()];
        }
        // The returned count drops by one for each cell repointed below and ends a sheet's row
        // walk at zero; nothing is walked when it is zero or less.
        int mapped = sharedTable.compact(formulaCounts, formulaIndexMap, null);
        if (mapped > 0) {
            for (int i = workbook.i0().getCount() - 1; i > -1; i--) {
                currentSheet = workbook.i0().get(i).getCells();

                TreeBuilder rows = currentSheet.getCellTable();
                IntCursor rowCursor = rows.cursor();

                while (true) {
                    int rowPos = rowCursor.next();
                    if (rowPos < 0) {
                        break;
                    }

                    NodeStream row = rows.childAt(rowPos);

                    if (row.getCellCount() <= 0 || row.isEmpty()) {
                        continue;
                    }

                    IntCursor cell = row.cursor();
                    int colPos = cell.next();

                    while (colPos >= 0) {
                        // Only level-4 cells hold table positions, and a cell is repointed when
                        // its position maps elsewhere.
                        if (row.getLevel(colPos) == 4) {
                            int offset = row.getOffset(colPos);
                            if (offset != formulaIndexMap[offset]) {
                                row.setItem(colPos, formulaIndexMap[offset]);

                                --mapped;
                                if (mapped == 0) {
                                    break;
                                }
                            }
                        }
                        colPos = cell.next();
                    }
                    if (mapped == 0) {
                        break;
                    }
                }
            }
        }
        return remapper;
    }

    // falls back to the row style, then to the column default, then to style 15
    public final void resolveColumnStyle(int column) {
        // The row style is read at most once per row; startRow resets the flag.
        if (styleCacheValid) {
            cachedStyle = Row2.readIndex(currentRow);
            styleCacheValid = false;
        }
        if (cachedStyle < 0) {
            if ((formatIndex = currentSheet.getDefaultStyleIndex(column)) < 0) {
                formatIndex = 15;
            }
        } else {
            formatIndex = cachedStyle;
        }
    }

    /**
     * Remaps a column entry's style index in place. In the border pass, bits 1 or 4 of its
     * normalized flags clear leftClear, and bits 2 or 8 clear rightClear. Example: raw 0x04
     * normalizes to 0x07 and clears both.
     */
    public final void remapCell(Cell4 cell) {
        int formatIndex = cell.getFormatIndex();
        if (remapEnabled && formatIndex > remapLimit) {
            formatIndex = remap[formatIndex];
            cell.setFormatIndex(formatIndex);

        }
        if (borderPass) {
            if (formatIndex > -1) {
                int flags = 0xff & styleBytes[formatIndex];
                flags = normalizeFlags(flags);
                if (leftClear) {
                    leftClear = (flags & 5) == 0;

                }
                if (rightClear) {
                    rightClear = (flags & 0xa) == 0;

                }
            }
        }
    }

    /**
     * Starts a new row when the row object changes, processes the cell, and returns false for
     * every cell.
     */
    @Override
    public boolean matches(NodeStream nodeSource, int recNum) {
        if (currentRow != nodeSource) {
            currentRow = nodeSource;
            startRow();
        }
        columnIndex = recNum;
        processCell();
        return false;
    }

    /**
     * Resets the row style cache and remaps the row's own style. In fallback mode it also computes
     * the row's border bits from the previous row and the row's style.
     */
    public final void startRow() {
        int rowIndex;
        cachedStyle = -1;
        styleCacheValid = true;
        if (remapEnabled) {
            // The row style comes from getDepth, so the cache counts as filled; a style above the
            // limit is remapped and stored back with selectAt.
            rowIndex = currentRow.getDepth();
            cachedStyle = rowIndex;
            styleCacheValid = false;
            if (rowIndex > remapLimit) {
                cachedStyle = rowIndex = remap[rowIndex];
                currentRow.selectAt(rowIndex);
            }
        }
        if (fallbackStyles) {
            rowIndex = currentRow.getSize();
            // A gap in row numbers restarts the flags: only bits 4 and 8 of the workbook flags
            // carry over, widened to both when they have bit 1 but not bit 4 and this isn't row 0.
            // A full row or zero flags gives 0.
            if (rowIndex != lastRow + 1) {
                lastRow = currentRow.getSize();
                pendingRow = null;
                if (styleFlags != 0 && currentRow.getCellCount() != maxColIndex) {
                    rowFlags = styleFlags;
                    rowFlags &= 0xc;
                    if ((styleFlags & 4) == 0 && lastRow > 0 && (1 & styleFlags) != 0) {
                        rowFlags |= 0xc;
                    }
                } else {
                    rowFlags = 0;
                }
            } else {
                // Consecutive row: the previous row's bits move up two places, so 0x03 becomes
                // 0x0C.
                lastRow++;
                rowFlags <<= 2;
            }
            // With all four low bits set no style can add more, so the merge is skipped; otherwise
            // the row's style, or 15 when it has none, is merged in.
            if ((rowFlags & 0xf) != 0xf) {
                rowIndex = 15;
                if (styleCacheValid) {
                    cachedStyle = Row2.readIndex(currentRow);
                    styleCacheValid = false;
                }
                if (cachedStyle >= 0) {
                    rowIndex = cachedStyle;
                }
                applyRowStyle(rowIndex);
            }
        }
    }

    /**
     * ORs the raw flag byte of the style into rowFlags, without normalizeFlags; Java sign-extends
     * the byte to int.
     */
    public final void applyRowStyle(int rowIndex) {
        byte defaultStyle = styleBytes[rowIndex];
        rowFlags |= defaultStyle;
    }

    /**
     * Bit 1 adds bits 4 and 8; otherwise bit 4 adds bits 1 and 2. So 0x01 becomes 0x0D, 0x04
     * becomes 0x07 and 0x05 becomes 0x0D.
     */
    public final int normalizeFlags(int val) {
        if ((val & 1) != 0) {
            val |= 0xc;
        } else if ((val & 4) != 0) {
            val |= 3;
        }
        return val;
    }

    public final void propagateBorders() {
        if (!borderPass) {
            return;
        }
        if ((rowFlags & 8) != 0 && pendingRow != null) {
            byte currentVal = pendingRow.getByte(1);
            if (!CellValue.hasBottomBorder(currentVal)) {
                pendingRow.setByte(1, CellValue.withBottomBorder(currentVal, true));
            }
        }
        // The row's border bits are cleared, but the byte is written back only when bit 2 or 4 is
        // set; otherwise the stored byte stays as it was.
        byte rowByte = currentRow.getByte(1);
        rowByte = CellValue.clearBorders(rowByte);
        if ((rowFlags & 6) != 0) {
            rowByte = CellValue.withTopBorder(rowByte, (rowFlags & 4) != 0);
            rowByte = CellValue.withBottomBorder(rowByte, (rowFlags & 2) != 0);
            currentRow.setByte(1, rowByte);

        }
        // Becomes the previous row for the next call; startRow sets it to null after a gap.
        pendingRow = currentRow;
    }

    /**
     * Handles the cell at columnIndex in currentRow. With the shared pass, level-4 cells already
     * point into the table and are remapped, resolved and counted. Levels other than 0, 3 and 4
     * become new table entries when the sheet has pending formulas. Every other case only goes
     * through remapCellStyle.
     */
    public final void processCell() {
        formatIndex = -1;
        if (sharedPass) {
            int level = currentRow.getLevel(columnIndex);
            if (level != 0 && level != 3) {
                int rewrite = 0;
                if (level == 4) {
                    BorderStyle sharedRef = null;
                    int pairOffset;
                    int remapped;
                    // Without remapping or fallback the record is never unpacked, so the position
                    // comes straight from the row and sharedRef stays null.
                    if (!remapEnabled && !fallbackStyles) {
                        pairOffset = currentRow.getOffset(columnIndex);
                        remapped = 0;
                    } else {
                        sharedRef = currentRow.replaceNode(columnIndex, scratchRecord, 7);
                        int styleIndex = sharedRef.styleIndex;
                        formatIndex = styleIndex;
                        if (remapEnabled && styleIndex > remapLimit) {
                            sharedRef.styleIndex = formatIndex = remap[styleIndex];
                            remapped = 1;
                        } else {
                            remapped = 0;
                        }
                        if (fallbackStyles && (rowFlags & 0xf) != 15) {
                            if (formatIndex < 0) {
                                resolveColumnStyle(sharedRef.column);
                            }
                            applyRowStyle(formatIndex);
                        }
                        pairOffset = ((FormulaRef) sharedRef.value).index;
                    }
                    // The map gives the entry now in use, which an earlier cell with the same
                    // position may have redirected.
                    FormulaRef formulaDef = sharedTable.entries[formulaIndexMap[pairOffset]];
                    if (formulaDef.isRichText()) {
                        RichTextRun richText = (RichTextRun) formulaDef;
                        // A rich text entry without data is resolved with the number format
                        // pattern of the cell's style, found as in resolveColumnStyle but with the
                        // column taken from the record or the row.
                        if (!richText.hasData()) {
                            if (sharedRef == null) {
                                formatIndex = currentRow.getStyleAt(columnIndex);
                            }
                            if (formatIndex < 0) {
                                if (styleCacheValid) {
                                    cachedStyle = Row2.readIndex(currentRow);
                                    styleCacheValid = false;
                                }
                                if (cachedStyle < 0) {
                                    if ((formatIndex = currentSheet.getDefaultStyleIndex(
                                            sharedRef == null ? currentRow.columnAt(columnIndex) : (int) sharedRef.column)) < 0) {
                                        formatIndex = 15;
                                    }
                                } else {
                                    formatIndex = cachedStyle;
                                }
                            }
                            formulaDef = sharedTable.resolve(richText,
                                    calcChain.getStyle(formatIndex).getNumberFormat().getPattern(),
                                    workbook.i0());
                            // A different resolved entry repoints the cell and updates the map, so
                            // later cells with the same position go straight to it.
                            if (formulaDef.index != richText.index) {
                                if (remapped != 0) {
                                    sharedRef.value = formulaDef;
                                    currentRow.putNodeAt(columnIndex, sharedRef, 6);
                                } else {
                                    if (currentRow.isEmpty()) {
                                        if (sharedRef != null) {
                                            sharedRef.value = formulaDef;
                                        } else {
                                            scratchRecord.type = 4;
                                            scratchRecord.value = formulaDef;
                                            currentRow.putNode(columnIndex, scratchRecord);
                                        }
                                    } else {
                                        currentRow.setItem(columnIndex, formulaDef.index);
                                    }
                                    rewrite = remapped;
                                }
                                formulaIndexMap[pairOffset] = formulaDef.index;
                                // remapped ends at 0 in both branches, because the putNodeAt
                                // branch already stored the remapped style with the node.
                                remapped = rewrite;
                            }
                        }
                    }
                    if (remapped != 0) {
                        currentRow.setPair(columnIndex, sharedRef.styleIndex);
                    }
                    // Entries added after construction lie beyond formulaCounts and are not
                    // counted.
                    if (formulaDef.index < formulaCounts.length) {
                        formulaCounts[formulaDef.index]++;
                    }
                    return;
                }
                // On a sheet with pending formulas, plain values become level-4 cells: the cell's
                // style picks the definition, intern returns the table entry, and the record is
                // rewritten with type 4.
                if (layoutDone) {
                    BorderStyle sharedRef = currentRow.replaceNode(columnIndex, scratchRecord, 7);
                    int styleIndex = sharedRef.styleIndex;
                    formatIndex = styleIndex;
                    if (styleIndex < 0) {
                        resolveColumnStyle(sharedRef.column);
                    } else if (remapEnabled && styleIndex > remapLimit) {
                        sharedRef.styleIndex = formatIndex = remap[styleIndex];
                        rewrite = 1;
                    }
                    if (fallbackStyles && (rowFlags & 0xf) != 15) {
                        applyRowStyle(formatIndex);
                    }
                    CellFormat3 style = calcChain.getStyle(formatIndex);
                    FormulaRef formulaDef = sharedTable.intern(RecordFormats.fetchFormulaDef(currentSheet, style, sharedRef));
                    int index = formulaDef.index;
                    if (index < formulaCounts.length) {
                        formulaCounts[index]++;
                    }
                    // A type 5 record's byte data is also held in the sheet's drawings and is
                    // removed there before the record is overwritten.
                    if (sharedRef.type == 5) {
                        currentSheet.drawings.remove(((ByteData) sharedRef.value).data);

                    }
                    sharedRef.type = 4;
                    sharedRef.value = formulaDef;
                    if (rewrite != 0) {
                        currentRow.putNodeAt(columnIndex, sharedRef, 6);
                        return;
                    }
                    currentRow.putNode(columnIndex, sharedRef);
                    return;
                }
            }
        }
        remapCellStyle();
    }

    /**
     * In fallback mode the record is unpacked so a missing style can fall back to the row or
     * column default, and the resolved style's flags are merged into rowFlags. With remapping
     * alone, only the stored index is read and remapped in place.
     */
    public final void remapCellStyle() {
        BorderStyle cell;
        int index;
        if (fallbackStyles) {
            cell = currentRow.replaceNode(columnIndex, scratchRecord, 3);
            index = cell.styleIndex;
            formatIndex = index;
            if (index < 0) {
                resolveColumnStyle(cell.column);
            } else if (remapEnabled && index > remapLimit) {
                index = remap[index];
                formatIndex = index;
                currentRow.setPair(columnIndex, index);
            }
            applyRowStyle(formatIndex);
        } else if (remapEnabled) {
            index = currentRow.getStyleAt(columnIndex);
            formatIndex = index;
            if (index > remapLimit) {
                index = remap[index];
                formatIndex = index;
                currentRow.setPair(columnIndex, index);
            }
        }
    }
}
