/*
 * Serializes one worksheet as binary records into the stream inherited from ArchiveEntry. prepare
 * drives a single pass in fixed order: opening and BofRecord records, used range, dimension block,
 * drawing, page breaks, rows and cells, then optional sections such as allow-edit ranges, slicer
 * caches, merged cells, chart groups, data validations, messages and references, and a closing
 * record. Most helpers return on a null or empty collection, otherwise write an opening record,
 * one record per item and a closing record. The document's shared index map goes to every cell and
 * break encoder.
 */
package app.chart;

import app.util.collections.ListUtils;
import app.biff.util.io.ByteStream;
import com.aspose.cells.Workbook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SheetWriter2 extends ArchiveEntry {
    public Workbook workbook;
    /**
     * Per-sheet input: the worksheet plus the messages, references, relations, items, bindings and
     * name read while writing.
     */
    public SheetState state;
    /**
     * Supplies the shared index map handed to row, cell and break encoders and the options checked
     * at the end of prepare.
     */
    public PackageDocument context;

    /**
     * Takes the workbook from the document so format pairs, drawing and break records are built
     * against the workbook that document holds.
     */
    public SheetWriter2(PackageDocument document, SheetState state) {
        this.context = document;
        this.workbook = document.workbook;
        this.state = state;
    }


    /**
     * Static so any Header can be encoded onto a given stream: a version record, then per record a
     * StatusPacket, a type-specific body and a closing 164, and finally a closing 162. A type
     * outside 0 to 5 still gets its StatusPacket and closing record but no body.
     */
    public static void writeRecords(Header header, ByteStream stream) throws Exception {
        VersionRecord versionRecord = new VersionRecord(header.getVersion());
        versionRecord.writeTo(stream);

        for (int i = 0; i < header.records.getCount(); i++) {
            RecordOwner record = header.records.get(i);
            // Type 6 records produce no output at all, not even the StatusPacket or the closing
            // 164.
            if (record.getType() != 6) {
                StatusPacket typeRecord = new StatusPacket(record);
                typeRecord.writeTo(stream);

                switch (record.getType()) {
                    case 0:
                        DateData date = (DateData) record.getData();
                        WorkbookRecord3 dateRecord = new WorkbookRecord3();
                        dateRecord.setDateData(date);
                        dateRecord.writeTo(stream);
                        break;
                    case 1:
                        ConditionGroup conditions = (ConditionGroup) record.getData();
                        // The flag is written as 1 only for an AND group with at least two
                        // conditions; an AND group holding one condition, or any group that is not
                        // AND, writes 0.
                        boolean isAnd = conditions.isAnd();
                        if (isAnd && conditions.getCount() > 1)
                            isAnd = true;
                        else
                            isAnd = false;
                        RecordWriter4 booleanRecord = new RecordWriter4(172, isAnd ? 1 : 0);
                        booleanRecord.writeTo(stream);

                        // Conditions go out in group order, one FormulaValueRecord each, between
                        // the 172 record above and the 173 below; an empty group yields just that
                        // pair.
                        for (int k = 0; k < conditions.getCount(); k++) {
                            ValueHolder3 condition = conditions.get(k);
                            FormulaValueRecord formulaRecord = new FormulaValueRecord();
                            formulaRecord.encodeValue(condition);
                            formulaRecord.writeTo(stream);
                        }

                        RecordWriter4 paletteRecord = new RecordWriter4(173);
                        paletteRecord.writeTo(stream);
                        break;
                    case 2:
                        Criterion window = (Criterion) record.getData();
                        WindowRecord windowRecord = new WindowRecord();
                        windowRecord.encodeWindow(window);
                        windowRecord.writeTo(stream);
                        break;
                    case 3:
                        ChildCollection colors = (ChildCollection) record.getData();
                        ChildCollectionWriter collectionRecord = new ChildCollectionWriter(colors);
                        collectionRecord.writeTo(stream);

                        // An item that is a TerminalNode gets a TerminalNodeRecord; any other item
                        // is cast to String, so an item of another type throws ClassCastException
                        // partway through the section.
                        for (int k = 0; k < colors.getCount(); k++) {
                            Object item = colors.get(k);
                            RecordWriter4 record2;
                            if (item instanceof TerminalNode) {
                                record2 = new TerminalNodeRecord();
                                ((TerminalNodeRecord) record2).setNode((TerminalNode) item);
                            } else {
                                record2 = new StringItemRecord((String) item);
                            }
                            record2.writeTo(stream);
                        }

                        RecordWriter4 endRecord = new RecordWriter4(166);
                        endRecord.writeTo(stream);
                        break;
                    case 4:
                        IndexRange range = (IndexRange) record.getData();
                        PairKeyRecord rangeRecord = new PairKeyRecord();
                        rangeRecord.setPairBytes(range);
                        rangeRecord.writeTo(stream);
                        break;
                    case 5:
                        CellState2 table = (CellState2) record.getData();
                        DoubleValueRecord valueRecord = new DoubleValueRecord();
                        valueRecord.writeValueRecord(table);
                        valueRecord.writeTo(stream);
                        break;
                }

                RecordWriter4 paletteRecord = new RecordWriter4(164);
                paletteRecord.writeTo(stream);
            }
        }

        RecordWriter4 endDocumentRecord = new RecordWriter4(162);
        endDocumentRecord.writeTo(stream);
    }

    /**
     * Writes one row: a RowCellsWriter header spanning its first to last column, then one record
     * per cell in iteration order. The header reads keyAt(0) and keyAt(size - 1), so the row must
     * hold at least one cell; writeCellData sends empty rows to writeRange instead.
     */
    public final void writeCells(CellsSettings cells, Row2 row) throws Exception {
        NodeStream list = row.cells;
        RowCellsWriter indexRecord = new RowCellsWriter();
        HashMap f = this.context.shared.indexMap;
        indexRecord.setCells(list, list.toColumn(list.keyAt(0)), list.toColumn(list.keyAt(list.size() - 1)), f);
        indexRecord.writeTo(this.stream);
        CellState cellState = null;
        cells.getRows();
        CellCursor nodeItem = list.iterator(-1, -1, false);
        // One scratch buffer serves every fixed-size cell encoder; each returns how many leading
        // bytes it filled and only those are written, so leftover bytes from an earlier, longer
        // cell never reach the stream.
        byte[] buffer = new byte[18];
        int cellCount;

        // next yields a non-negative value per cell, passed to CellState, and a negative value
        // once the row is exhausted.
        while ((cellCount = nodeItem.next()) >= 0) {
            CellState state = new CellState(row, cellCount);
            boolean flag;
            // The flag marks a break in the column run: true for the first cell and whenever this
            // column does not directly follow the previous one, e.g. previous column 3 then 4
            // gives false, 3 then 6 gives true.
            if (cellState == null || cellState.getColumn() + 1 != state.getColumn())
                flag = true;
            else
                flag = false;
            int length;

            // Types 1 and 6 share the number encoder, the boolean encoder takes no run flag,
            // formulas use their own record object, and any other type writes no value record but
            // still reaches the formula-range check and updates cellState.
            switch (state.value.type) {
                case 0:
                    length = BlankCellRecord.encode(buffer, flag, state, f);
                    stream.write(buffer, 0, length);
                    break;
                case 1:
                case 6:
                    length = NumberCellRecord.encode(buffer, flag, state, f);
                    stream.write(buffer, 0, length);
                    break;
                case 2:
                    length = StringCellRecord.encode(buffer, flag, state, f);
                    stream.write(buffer, 0, length);
                    break;
                case 3:
                    length = BoolCellRecord.encode(buffer, state, f);
                    stream.write(buffer, 0, length);
                    break;
                case 4:
                    length = ErrorCellRecord.encode(buffer, flag, state, f);
                    stream.write(buffer, 0, length);
                    break;
                case 5:
                    FormulaCellRecord v = new FormulaCellRecord();
                    v.setCell(state, f);
                    v.writeTo(stream);
                    break;
            }
            // A cell anchoring an array or shared formula is followed directly by the record for
            // that formula's range; a range of neither kind adds nothing.
            if (state.hasFormulaRange()) {
                if (state.isArrayFormula())
                {
                    ArrayFormulaRecord text = new ArrayFormulaRecord(state.getFormulaRange());
                    text.writeTo(stream);
                } else if (state.isSharedFormula())
                {
                    SharedFormulaRecord rich = new SharedFormulaRecord(state.getFormulaRange());
                    rich.writeTo(stream);
                }
            }

            // Kept even when no value record was written, so the next cell's run flag compares
            // against this column.
            cellState = state;
        }
    }

    /**
     * Null means nothing to write; each entry must be a RangeListData or the cast throws.
     */
    public final void writeComments(CommentList comments) throws Exception {
        if (comments == null)
            return;

        for (int i = 0; i < comments.size(); i++) {
            RangeListData comment = (RangeListData) comments.get(i);
            CommentRecord commentRecord = new CommentRecord();
            commentRecord.setComment(comment);
            commentRecord.writeTo(stream);
        }
    }

    /**
     * Called only at the end of writeRowData, so a dialog sheet's hyperlink record and its closing
     * 480 come last in that block.
     */
    public final void writeHyperlinks(DialogSheet dialogSheet) throws Exception {
        HyperlinkRecord hyperlinkRecord = new HyperlinkRecord();
        hyperlinkRecord.encode(dialogSheet);
        hyperlinkRecord.writeTo(stream);

        RecordWriter4 endRecord = new RecordWriter4(480);
        endRecord.writeTo(stream);
    }

    /**
     * A non-null dialogSheet contributes three leading records here and, through writeHyperlinks,
     * two trailing ones. Table ranges and column ranges are each skipped when null or empty,
     * otherwise bracketed by their header record and a closing 393 or 395, with every range
     * written through a fresh HeaderBuilder.
     */
    public final void writeRowData(DialogSheet dialogSheet, String text, TableRangeList tableRanges, ColumnBreakList columnRanges) throws Exception {
        if (dialogSheet != null) {
            HyperlinkHeaderRecord headerRecord = new HyperlinkHeaderRecord(dialogSheet);
            headerRecord.writeTo(stream);

            ChartRecord3 validation = new ChartRecord3(dialogSheet);
            validation.writeTo(stream);

            HyperlinkStringRecord stringRecord = new HyperlinkStringRecord(dialogSheet, text);
            stringRecord.writeTo(stream);
        }

        if (tableRanges != null && tableRanges.getCount() > 0) {
            TableRangeRecord tableRangeRecord = new TableRangeRecord(tableRanges);
            tableRangeRecord.writeTo(stream);

            for (int k = 0; k < tableRanges.getCount(); k++) {
                HeaderBuilder headerBuilder = new HeaderBuilder();
                headerBuilder.fillHeader(tableRanges.get(k));
                headerBuilder.writeTo(stream);
            }

            RecordWriter4 endTables = new RecordWriter4(393);
            endTables.writeTo(stream);
        }

        if (columnRanges != null && columnRanges.getCount() > 0) {
            ColumnBreakRecord breakRecord = new ColumnBreakRecord(columnRanges);
            breakRecord.writeTo(stream);

            for (int k = 0; k < columnRanges.getCount(); k++) {
                HeaderBuilder headerBuilder = new HeaderBuilder();
                headerBuilder.fillHeader(columnRanges.get(k));
                headerBuilder.writeTo(stream);
            }

            RecordWriter4 endColumns = new RecordWriter4(395);
            endColumns.writeTo(stream);
        }

        if (dialogSheet != null)
            writeHyperlinks(dialogSheet);
    }

    /**
     * The defined flag goes straight to ColumnRecord: the pivot, filter and scenario paths pass
     * false, while the chart, subtotal and query paths pass true.
     */
    public final void writeChartRecord(CellValue2 column, boolean defined) throws Exception {
        ColumnRecord rec = new ColumnRecord(column, defined);
        rec.writeTo(stream);
    }

    /**
     * A null point set writes nothing; otherwise the record also carries the index of the sheet
     * being written.
     */
    public final void writeMerge(ChartPoints pointSet, boolean marker) throws Exception {
        if (pointSet == null)
            return;

        ChartPointRecord chartPoint = new ChartPointRecord();
        chartPoint.writePointData(pointSet, marker, state.sheet.getIndex());
        chartPoint.writeTo(stream);
    }

    /**
     * Header-only output for a row without cells, with both column bounds fixed at 0 since there
     * are no keys to read.
     */
    public final void writeRange(NodeStream list) throws Exception {
        RowCellsWriter indexRecord = new RowCellsWriter();
        indexRecord.setCells(list, 0, 0, context.shared.indexMap);
        indexRecord.writeTo(stream);
    }

    /**
     * Header built with false, one ColumnRecord per item, then a closing 466; writeChart differs
     * by using true, adding shape records and closing with 1155.
     */
    public final void writePivot(ChartOwner cache) throws Exception {
        StepSequence pivot = cache.getSequence();
        ChartSettingsRecord definitionRecord = new ChartSettingsRecord(false);
        definitionRecord.writeHeader(pivot);
        definitionRecord.writeTo(stream);

        for (int i = 0; i < pivot.getItems().getCount(); i++)
            writeChartRecord(pivot.getItems().get(i), false);

        RecordWriter4 endRecord = new RecordWriter4(466);
        endRecord.writeTo(stream);
    }

    /**
     * Returns on an empty collection; otherwise a count record, one DataValidationRecord per
     * validation in index order, and a closing 574.
     */
    public final void writeTables(Worksheet worksheet) throws Exception {
        if (worksheet.getDataValidations().getCount() == 0)
            return;

        TableCountRecord countRecord = new TableCountRecord();
        countRecord.writeCount(worksheet.getDataValidations());
        countRecord.writeTo(stream);

        for (int i = 0; i < worksheet.getDataValidations().getCount(); i++) {
            DataValidation container = worksheet.getDataValidations().get(i);
            DataValidationRecord validationRecord = new DataValidationRecord();
            validationRecord.setValidation(container);
            validationRecord.writeTo(stream);
        }

        RecordWriter4 endRecord = new RecordWriter4(574);
        endRecord.writeTo(stream);
    }

    public final void writeDrawing(Worksheet worksheet, Workbook workbook) throws Exception {

        DrawingRecord drawingRecord = new DrawingRecord(worksheet, workbook);
        drawingRecord.writeTo(stream);

    }

    public final void writeChart(ChartOwner property) throws Exception {
        StepSequence shapes = property.getSequence();
        ChartSettingsRecord settingsRecord = new ChartSettingsRecord(true);
        settingsRecord.writeHeader(shapes);
        settingsRecord.writeTo(stream);

        for (int i = 0; i < shapes.getItems().getCount(); i++)
            writeChartRecord(shapes.getItems().get(i), true);

        if (shapes.hasShapes()) {
            for (int k = 0; k < shapes.getShapes().getCount(); k++) {
                Shape shape = shapes.getShapes().get(k);
                ExtRecord extRecord = new ExtRecord(shape);
                extRecord.writeTo(stream);
            }
        }

        RecordWriter4 endRecord = new RecordWriter4(1155);
        endRecord.writeTo(stream);
    }

    /**
     * Sorts the chart groups in place before writing, so the worksheet's group order changes and
     * writeConditional, run later in prepare, sees the sorted order. Groups with a nonzero
     * extended count are skipped here. Each written group gets a group record, then per owner an
     * owner record, a body chosen by type and a closing 464, and finally a closing 462; owners of
     * types other than 2, 3 and 4 get no body.
     */
    public final void writeSlicers(Worksheet worksheet) throws Exception {
        if (worksheet.getChartGroups().getCount() == 0)
            return;

        worksheet.getChartGroups().sort();

        for (int i = 0; i < worksheet.getChartGroups().getCount(); i++) {
            ChartGroup container = worksheet.getChartGroups().get(i);
            if (container.getExtendedCount(false) != 0)
                continue;

            ChartGroupRecord containerRecord = new ChartGroupRecord();
            containerRecord.setGroup(container);
            containerRecord.writeTo(stream);

            for (int k = 0; k < container.getOwnerCount(); k++) {
                ChartOwner slicer = container.getOwner(k);
                ChartOwnerRecord definitionRecord = new ChartOwnerRecord();
                definitionRecord.setOwner(slicer);
                definitionRecord.writeTo(stream);

                // Type 3 owners need more than their filter body: a DummyRecord, a link record
                // with the owner's link id and a closing 36 follow before the common 464.
                if (slicer.getType() == 4) {
                    writePivot(slicer);
                } else if (slicer.getType() == 3) {
                    writeFilter(slicer);
                    DummyRecord dummyRecord = new DummyRecord();
                    dummyRecord.writeTo(stream);

                    LinkRecord linkRecord = new LinkRecord(slicer.getLink().getId());
                    linkRecord.writeTo(stream);

                    RecordWriter4 endRecord = new RecordWriter4(36);
                    endRecord.writeTo(stream);
                } else if (slicer.getType() == 2) {
                    writeScenario(slicer);
                }

                RecordWriter4 endRecord = new RecordWriter4(464);
                endRecord.writeTo(stream);
            }

            RecordWriter4 endRecord = new RecordWriter4(462);
            endRecord.writeTo(stream);
        }
    }

    /**
     * Header built with false, both layout column records, the main format pair and a closing 468.
     */
    public final void writeFilter(ChartOwner property) throws Exception {
        ChartFormatRecord layout = property.getFormatRecord();

        ChartFormatHeaderRecord definitionRecord = new ChartFormatHeaderRecord(layout, false);
        definitionRecord.writeTo(stream);

        writeChartRecord(layout.first, false);
        writeChartRecord(layout.second, false);

        ChartRecordPair frameRecord = new ChartRecordPair(layout.getMainFormat(), this.workbook, false);
        frameRecord.writeTo(stream);

        RecordWriter4 endRecord = new RecordWriter4(468);
        endRecord.writeTo(stream);
    }

    /**
     * The opening 177 record carries the merged-range count, which matches the MergedCellRecords
     * that follow because both read s.getCount(); prepare calls this only when that count is
     * nonzero.
     */
    public final void writeSortState(Worksheet worksheet) throws Exception {
        MergedCells s = worksheet.getCells().mergedCells;
        RecordWriter4 headerRecord = new RecordWriter4(177, s.getCount());
        headerRecord.writeTo(stream);

        for (int i = 0; i < s.getCount(); i++) {
            Bounds mergedCell = s.getRange(i);
            MergedCellRecord mergedCellRecord = new MergedCellRecord(mergedCell);
            mergedCellRecord.writeTo(stream);
        }

        RecordWriter4 endRecord = new RecordWriter4(178);
        endRecord.writeTo(stream);
    }

    /**
     * Stream order follows the call order below, so moving a call moves its section in the output.
     * Optional sections either are checked here or return early themselves, and the 129 and 130
     * records always bracket the sheet.
     */
    @Override
    public void prepare() throws Exception {
        Worksheet worksheet = state.sheet;
        RecordWriter4 beginRecord = new RecordWriter4(129);
        beginRecord.writeTo(stream);

        BofRecord bofRecord = new BofRecord();
        bofRecord.setSheet(worksheet);
        bofRecord.writeTo(stream);

        writeSheetView();

        writeDimension();

        writeDrawing(worksheet, this.workbook);

        writePageSetup();

        writeCellData();
        // When the sheet has a pivot cache, its record sits directly after the cell data.
        if (state.sheet.pivotCache != null) {
            PivotCacheRecord definitionRecord = new PivotCacheRecord(worksheet.getPivotCache());
            definitionRecord.writeTo(stream);
        }

        writeMergedCells();

        writeDataValidation();
        // The print range is encoded by the static writeRecords onto this writer's stream.
        if (worksheet.hasPrintRange())
            writeRecords(worksheet.getPrintRange(), stream);

        writeHyperlinkList();
        // Merged cells are written only when the collection exists and is non-empty, since
        // writeSortState has no empty check of its own.
        if (worksheet.getCells().mergedCells != null) {
            if (worksheet.getCells().mergedCells.getCount() == 0)
                ;
            else
                writeSortState(worksheet);
        }

        // Chart groups are skipped when chartGroupData is null, before getChartGroups is
        // consulted.
        if (worksheet.chartGroupData != null) {
            if (worksheet.getChartGroups().getCount() == 0)
                ;
            else
                writeSlicers(worksheet);
        }
        if (worksheet.getDataValidations().getCount() != 0)

            writeTables(worksheet);
        // writeMessages reads the list without a null check, so the check lives here.
        if (state.messages != null && state.messages.size() > 0)
            writeMessages();
        // The page setup is passed as the dialog sheet and the state's name as its text, together
        // with the sheet's table ranges and row breaks.
        writeRowData(worksheet.getPageSetup(), state.name, worksheet.getWorksheetCells().getTableRanges(), worksheet.getWorksheetCells().getRowBreaks());

        // Each optional reference below is written only when the state holds it, in this fixed
        // order.
        if (state.drawingRef.target != null) {
            DrawingRefRecord drawingRefRecord = new DrawingRefRecord(state.drawingRef.target);
            drawingRefRecord.writeTo(stream);
        }
        if (state.legacyDrawingId != null) {
            LegacyDrawingRecord legacyRecord = new LegacyDrawingRecord(state.legacyDrawingId);
            legacyRecord.writeTo(stream);
        }
        if (state.legacyDrawingHeaderId != null) {
            LegacyDrawingHeaderRecord legacyHeaderRecord = new LegacyDrawingHeaderRecord(state.legacyDrawingHeaderId);
            legacyHeaderRecord.writeTo(stream);
        }
        if (state.backgroundId != null) {
            UnicodeString text = new UnicodeString(state.backgroundId);
            text.writeTo(stream);
        }
        writeItemRefs();
        writeBindings();
        writeDocumentRefs();
        writeConditional();
        writeExternal();
        writeControls();
        RecordWriter4 endRecord = new RecordWriter4(130);
        endRecord.writeTo(stream);
        // When the options ask for it, the sheet's cells are cleared after being written, so
        // nothing that needs the cell data may run on this sheet afterwards, including a second
        // prepare.
        if (context.options.shouldClearCells())
            worksheet.getCells().clear();

    }

    /**
     * Header built with true and both layout column records, then up to four format pairs chosen
     * by mode, then a closing 1156. Formats are collected in label, line start, line end, fill
     * order: label when its mode is 1, start or end when its mode is 0, fill unless its mode is 2.
     * E.g. label 1, start 0, end 1 and fill 2 write two pairs, label then start.
     */
    public final void writeSubtotal(ChartOwner property) throws Exception {
        ChartFormatRecord layout = property.getFormatRecord();

        ChartFormatHeaderRecord headerRecord = new ChartFormatHeaderRecord(layout, true);
        headerRecord.writeTo(stream);

        writeChartRecord(layout.first, true);
        writeChartRecord(layout.second, true);

        ArrayList layouts = new ArrayList();

        if (layout.getLabelFormats().getMode() == 1) {
            ChartFormat layout1 = layout.getLabelFormats().getFormat();
            ListUtils.addAndIndex(layouts, layout1);
        }

        if (layout.getLineFormats().getStartMode() == 0) {
            ChartFormat layout2 = layout.getLineFormats().getStartFormat();
            ListUtils.addAndIndex(layouts, layout2);
        }

        if (layout.getLineFormats().getEndMode() == 0) {
            ChartFormat layout3 = layout.getLineFormats().getEndFormat();
            ListUtils.addAndIndex(layouts, layout3);
        }

        if (layout.getFillMode() != 2) {
            ChartFormat layout4 = layout.getFillFormat();
            ListUtils.addAndIndex(layouts, layout4);
        }

        Iterator iterator = layouts.iterator();
        while (iterator.hasNext()) {
            ChartFormat frame = (ChartFormat) iterator.next();
            ChartRecordPair frameRecord = new ChartRecordPair(frame, this.workbook, true);
            frameRecord.writeTo(stream);
        }

        RecordWriter4 endRecord = new RecordWriter4(1156);
        endRecord.writeTo(stream);
    }

    /**
     * One AllowEditRangeRecord per allow-edit range, with no opening or closing record; an empty
     * list writes nothing.
     */
    public final void writeMergedCells() throws Exception {
        AllowEditRangeList ranges = state.sheet.getAllowEditRanges();
        if (ranges.getCount() == 0)
            return;

        for (int i = 0; i < ranges.getCount(); i++) {
            SeriesData2 range = ranges.get(i);
            AllowEditRangeRecord r = new AllowEditRangeRecord(range);
            r.writeTo(stream);
        }
    }

    /**
     * Opens with 469 and closes with 470. The middle column record and middle format pair appear
     * only when scenario.middle is set, so a scenario yields two or three of each, all column
     * records before all format pairs.
     */
    public final void writeScenario(ChartOwner property) throws Exception {
        ScenarioRecord scenario = property.getScenarioRecord();
        RecordWriter4 beginRecord = new RecordWriter4(469);
        beginRecord.writeTo(stream);

        writeChartRecord(scenario.first, false);

        if (scenario.middle != null)
            writeChartRecord(scenario.middle, false);

        writeChartRecord(scenario.last, false);

        ChartRecordPair f = new ChartRecordPair(scenario.getFirstFormat(), this.workbook, false);
        f.writeTo(stream);

        if (scenario.middle != null) {
            ChartRecordPair controlRecord = new ChartRecordPair(scenario.getMiddleFormat(), this.workbook, false);
            controlRecord.writeTo(stream);
        }

        ChartRecordPair textRecord = new ChartRecordPair(scenario.getLastFormat(), this.workbook, false);
        textRecord.writeTo(stream);

        RecordWriter4 endRecord = new RecordWriter4(470);
        endRecord.writeTo(stream);
    }

    /**
     * Writes the used range as a raw 19-byte record: three fixed leading bytes, then the bounds
     * placed from offset 3. When either row bound is negative the sheet has no cells and every
     * bound becomes 0; column bounds are read only when both row bounds are valid.
     */
    public final void writeSheetView() throws Exception {
        CellsSettings cells = state.sheet.getCells();
        int startRow = cells.getMinRow(0);
        int endRow = cells.getMaxRow((short) -1);
        int startColumn;
        int endColumn;
        if (startRow >= 0 && endRow >= 0) {
            startColumn = cells.getMinColumn();
            endColumn = cells.getMaxColumn();
        } else {
            startRow = 0;
            endRow = 0;
            startColumn = 0;
            endColumn = 0;
        }
        byte[] data = new byte[19];
        data[0] = (byte) 148;
        data[1] = 1;
        data[2] = 16;
        Bounds range = Bounds.create(startColumn, endColumn, startRow, endRow);
        BinaryRecords.writeBounds(range, data, 3);
        stream.write(data, 0, data.length);
    }

    /**
     * Same layout as writeScenario, but with the true variants and 1157 and 1158 as opening and
     * closing records.
     */
    public final void writeQuery(ChartOwner property) throws Exception {
        RecordWriter4 beginRecord = new RecordWriter4(1157);
        beginRecord.writeTo(stream);

        ScenarioRecord scenario = property.getScenarioRecord();
        writeChartRecord(scenario.first, true);

        if (scenario.middle != null)
            writeChartRecord(scenario.middle, true);

        writeChartRecord(scenario.last, true);

        ChartRecordPair f = new ChartRecordPair(scenario.getFirstFormat(), this.workbook, true);
        f.writeTo(stream);

        if (scenario.middle != null) {
            ChartRecordPair controlRecord = new ChartRecordPair(scenario.getMiddleFormat(), this.workbook, true);
            controlRecord.writeTo(stream);
        }

        ChartRecordPair textRecord = new ChartRecordPair(scenario.getLastFormat(), this.workbook, true);
        textRecord.writeTo(stream);

        RecordWriter4 endRecord = new RecordWriter4(1158);
        endRecord.writeTo(stream);
    }

    /**
     * Returns on a null or empty slicer cache list. Otherwise a header record, then per cache its
     * record, one record per input cell and an empty 503, and finally an empty 501.
     */
    public final void writeDataValidation() throws Exception {
        ChartGroupList slicerCaches = state.sheet.slicerCaches;
        if (slicerCaches == null || slicerCaches.getCount() == 0)
            return;

        SlicerCacheHeaderRecord headerRecord = new SlicerCacheHeaderRecord(slicerCaches);
        headerRecord.writeTo(stream);

        Iterator iterator = slicerCaches.iterator();
        while (iterator.hasNext()) {
            ExternalNameEntry slicerCache = (ExternalNameEntry) iterator.next();
            SlicerCacheRecord cacheRecord = new SlicerCacheRecord(slicerCache);
            cacheRecord.writeTo(stream);

            Iterator i = slicerCache.getInputCells().iterator();
            while (i.hasNext()) {
                SlicerItem bookmark = (SlicerItem) i.next();
                SlicerItemRecord itemRecord = new SlicerItemRecord(bookmark);
                itemRecord.writeTo(stream);
            }

            RecordWriter4.writeEmptyRecord(503, stream);
        }

        RecordWriter4.writeEmptyRecord(501, stream);
    }

    /**
     * Skipped for a null or empty element list; otherwise 422 opens the list, each element writes
     * its record, optional brush points and pen comments, its row-data groups and a closing 424,
     * and 425 closes the list.
     */
    public final void writeHyperlinkList() throws Exception {
        Worksheet worksheet = state.sheet;
        ItemList11 list = worksheet.elements;
        if (list == null || list.getCount() == 0)
            return;

        RecordWriter4 beginRecord = new RecordWriter4(422);
        beginRecord.writeTo(stream);

        Iterator iterator = worksheet.elements.iterator();
        while (iterator.hasNext()) {
            ElementState element = (ElementState) iterator.next();
            ElementRecord elementRecord = new ElementRecord(element);
            elementRecord.writeTo(stream);

            if (element.brush != null)
                writeMerge(element.brush, element.isFlagR8());

            if (element.pen != null)
                writeComments(element.pen);

            // writeRowData checks each part for null itself, so elements without geometry, fill
            // style or shadow still make this call.
            writeRowData(element.geometry, element.text, element.fillStyle, element.shadow);

            RecordWriter4 endRecord = new RecordWriter4(424);
            endRecord.writeTo(stream);
        }

        RecordWriter4 endRecord = new RecordWriter4(425);
        endRecord.writeTo(stream);
    }

    /**
     * Returns unless some chart group reports extended content. Then a DummyRecord and 1135, per
     * group with hasExtended(true) a group record, per owner an owner record, a body by type (4
     * chart, 3 subtotal, 2 query, others none) and 1049, then 1047 per group, and finally 1136 and
     * 36.
     */
    public final void writeConditional() throws Exception {
        Worksheet worksheet = state.sheet;
        if (!worksheet.getChartGroups().hasExtended())
            return;

        DummyRecord dummyRecord = new DummyRecord();
        dummyRecord.writeTo(stream);

        RecordWriter4 beginRecord = new RecordWriter4(1135);
        beginRecord.writeTo(stream);

        for (int i = 0; i < worksheet.getChartGroups().getCount(); i++) {
            ChartGroup container = worksheet.getChartGroups().get(i);
            if (!container.hasExtended(true))
                continue;

            ExtChartGroupRecord containerRecord = new ExtChartGroupRecord();
            containerRecord.setGroup(container);
            containerRecord.writeTo(stream);

            for (int k = 0; k < container.getOwnerCount(); k++) {
                ChartOwner axis = container.getOwner(k);
                ExtChartOwnerRecord definitionRecord = new ExtChartOwnerRecord();
                definitionRecord.setOwner(axis);
                definitionRecord.writeTo(stream);

                switch (axis.getType()) {
                    case 4:
                        writeChart(axis);
                        break;
                    case 3:
                        writeSubtotal(axis);
                        break;
                    case 2:
                        writeQuery(axis);
                        break;
                }

                RecordWriter4 endRecord = new RecordWriter4(1049);
                endRecord.writeTo(stream);
            }

            RecordWriter4 endRecord = new RecordWriter4(1047);
            endRecord.writeTo(stream);
        }

        RecordWriter4 endRecord = new RecordWriter4(1136);
        endRecord.writeTo(stream);

        endRecord = new RecordWriter4(36);
        endRecord.writeTo(stream);
    }

    /**
     * Skipped when chart settings are null or empty; otherwise a DummyRecord and 1058, then per
     * settings entry a header, 1056, its item records, 1057 and 1042, and finally 1059 and 36.
     */
    public final void writeExternal() throws Exception {
        Worksheet worksheet = state.sheet;
        if (worksheet.getChartSettings() == null || worksheet.getChartSettings().getCount() == 0)
            return;

        DummyRecord dummyRecord = new DummyRecord();
        dummyRecord.writeTo(stream);

        RecordWriter4 beginRecord = new RecordWriter4(1058);
        beginRecord.writeTo(stream);

        Iterator iterator = worksheet.getChartSettings().iterator();
        while (iterator.hasNext()) {
            ChartSettings chartSettings = (ChartSettings) iterator.next();
            ChartSettingsHeaderRecord headerRecord = new ChartSettingsHeaderRecord(chartSettings);
            headerRecord.writeTo(stream);

            RecordWriter4 r = new RecordWriter4(1056);
            r.writeTo(stream);

            Iterator i = chartSettings.getItems().iterator();
            while (i.hasNext()) {
                ChartSettingsItem chartSettingsItem = (ChartSettingsItem) i.next();
                ChartSettingsItemRecord itemRecord = new ChartSettingsItemRecord(chartSettingsItem);
                itemRecord.writeTo(stream);
            }

            r = new RecordWriter4(1057);
            r.writeTo(stream);
            RecordWriter4 endRecord = new RecordWriter4(1042);
            endRecord.writeTo(stream);
        }

        RecordWriter4 r = new RecordWriter4(1059);
        r.writeTo(stream);

        RecordWriter4 endRecord = new RecordWriter4(36);
        endRecord.writeTo(stream);
    }

    /**
     * Collects only relationships whose type equals the slicer relationship type string, in the
     * order the entries map yields them; with none, nothing is written. Otherwise a DummyRecord
     * and 1079, then per link a record of its target and 1082, then 1080 and 36.
     */
    public final void writeControls() throws Exception {
        RelationshipSet relationships = state.relations;
        if (relationships == null)
            return;

        ArrayList common = new ArrayList();

        Relationship link;
        Iterator iterator = relationships.entries.values().iterator();
        while (iterator.hasNext()) {
            link = (Relationship) iterator.next();
            if (link.type.equals("http://schemas.microsoft.com/office/2007/relationships/slicer")) {
                ListUtils.addAndIndex(common, link);
            }
        }

        int i = common.size();

        if (i > 0) {
            DummyRecord dummyRecord = new DummyRecord();
            dummyRecord.writeTo(stream);

            RecordWriter4 beginRecord = new RecordWriter4(1079);
            beginRecord.writeTo(stream);

            for (int k = 0; k < i; k++) {
                link = (Relationship) common.get(k);

                SlicerRelRecord stringRecord = new SlicerRelRecord(link.target);
                stringRecord.writeTo(stream);

                RecordWriter4 m = new RecordWriter4(1082);
                m.writeTo(stream);
            }

            RecordWriter4 m = new RecordWriter4(1080);
            m.writeTo(stream);

            RecordWriter4 endRecord = new RecordWriter4(36);
            endRecord.writeTo(stream);
        }
    }

    /**
     * Returns on an empty list, and state.items must not be null. Otherwise 638, one ItemRefRecord
     * per item in list order, and 640.
     */
    public final void writeItemRefs() throws Exception {
        ArrayList list = state.items;

        if (list.size() == 0) {
            return;
        }

        RecordWriter4 beginRecord = new RecordWriter4(638);
        beginRecord.writeTo(stream);

        for (int i = 0; i < list.size(); i++) {
            ItemRef item = (ItemRef) list.get(i);
            ItemRefRecord itemRecord = new ItemRefRecord(item);
            itemRecord.writeTo(stream);
        }

        RecordWriter4 endRecord = new RecordWriter4(640);
        endRecord.writeTo(stream);
    }

    /**
     * Same shape as writeItemRefs, for state.bindings, bracketed by 643 and 645.
     */
    public final void writeBindings() throws Exception {
        if (state.bindings.size() == 0) {
            return;
        }

        RecordWriter4 beginRecord = new RecordWriter4(643);
        beginRecord.writeTo(stream);

        ArrayList list = state.bindings;
        for (int i = 0; i < list.size(); i++) {
            Binding binding = (Binding) list.get(i);
            BindingRecord bindingRecord = new BindingRecord(binding);
            bindingRecord.writeTo(stream);
        }

        RecordWriter4 endRecord = new RecordWriter4(645);
        endRecord.writeTo(stream);
    }

    /**
     * Unlike the item and binding sections, the opening 660 record carries the document count,
     * followed by each document's target id as an EncodedString and a closing 662.
     */
    public final void writeDocumentRefs() throws Exception {
        int i = state.documents.size();

        if (i == 0) {
            return;
        }

        RecordWriter4 beginRecord = new RecordWriter4(660, i);
        beginRecord.writeTo(stream);

        Iterator iterator = state.documents.iterator();
        while (iterator.hasNext()) {
            DocumentRef document = (DocumentRef) iterator.next();
            EncodedString stringRecord = new EncodedString(document.target.id);
            stringRecord.writeTo(stream);
        }

        RecordWriter4 endRecord = new RecordWriter4(662);
        endRecord.writeTo(stream);
    }

    /**
     * One encoder per message in list order, with no opening or closing record; callers must pass
     * a non-null list.
     */
    public final void writeMessages() throws Exception {
        for (int i = 0; i < state.messages.size(); i++) {
            Message message = (Message) state.messages.get(i);
            MessageEncoder messageEncoder = new MessageEncoder();
            messageEncoder.encodeMessage(message);
            messageEncoder.writeTo(stream);
        }
    }

    /**
     * Writes page breaks as row runs between 390 and 391, returning early when there are no breaks
     * and the default break is absent or not custom. A custom default becomes a separate
     * preferredBreak object that fills gaps between explicit runs, but only from preferredRow
     * onward.
     */
    public final void writePageSetup() throws Exception {
        PageBreak pageBreak;
        CellsSettings cells = state.sheet.getCells();
        PageBreakList pageBreaks = cells.getPageBreaks();

        if (pageBreaks.getCount() == 0 && ((pageBreak = pageBreaks.defaultBreak) == null || !pageBreak.isCustom()))
            return;

        RecordWriter4 beginRecord = new RecordWriter4(390);
        beginRecord.writeTo(stream);

        pageBreak = pageBreaks.defaultBreak;
        PageBreak preferredBreak = null;
        // Stays 16383 when there is no custom default; the trailing filler also ends at this row.
        int preferredRow = 16383;
        if (pageBreak != null && pageBreak.isCustom()) {
            preferredBreak = new PageBreak(pageBreak.getIndex(), state.sheet, pageBreaks.getOwner(), pageBreak);
            preferredRow = preferredBreak.getIndex();
        }

        int startRow;
        int startIndex = 0;
        // startIndex is the first row no record covers yet. E.g. a custom default at row 5 and
        // breaks at 10, 11 (same settings) and 20 give filler 5-9, run 10-11, filler 12-19, run
        // 20-20, then trailing filler 21-16383.
        for (int i = 0; i < pageBreaks.getCount(); i++) {
            pageBreak = pageBreaks.getBreak(i);
            startRow = pageBreak.getIndex();

            // Add the preferred page break before the current one if necessary.
            if (startRow - startIndex != 0 && preferredBreak != null && startRow > preferredRow) {
                // The filler starts at the later of the first uncovered row and preferredRow and
                // ends just before the current break.
                int count = startIndex;
                if (count < preferredRow)
                    count = preferredRow;
                preferredBreak.setIndex(count);
                BreakRecord preferredRecord = new BreakRecord();
                int breakRow = startRow - 1;
                preferredRecord.setBreak(preferredBreak, breakRow, ScaleUtil.convert(workbook.i0()), this.context.shared.indexMap);
                preferredRecord.writeTo(stream);
            }
            // Runs after any filler is written and before the run is grown, so isSameAs below
            // compares later breaks against this reset break.
            pageBreak.reset();

            int count = 0;

            // Grows the run while the next break sits on the very next row and isSameAs holds. On
            // a mismatch i steps back so the outer loop's increment revisits that break as the
            // start of a new run; at the end of the list i simply runs out.
            for (i++; i < pageBreaks.getCount(); i++) {
                PageBreak nextBreak = pageBreaks.getBreak(i);
                if (nextBreak.getIndex() != pageBreak.getIndex() + count + 1 || !pageBreak.isSameAs(nextBreak)) {
                    i--;
                    break;
                }

                count++;
            }
            BreakRecord breakRecord = new BreakRecord();
            // One record covers the run from its first to its last row, e.g. index 10 with count 1
            // ends at 11.
            int breakRow = pageBreak.getIndex() + count;
            breakRecord.setBreak(pageBreak, breakRow, ScaleUtil.convert(workbook.i0()), this.context.shared.indexMap);
            breakRecord.writeTo(stream);

            // First row past this run, used for the next gap check.
            startIndex = pageBreak.getIndex() + count + 1;
        }

        // Write the preferred page break for the remaining range, if it exists.
        if (preferredBreak != null && startIndex <= 16383) {
            // The trailing filler runs from the later of startIndex and preferredRow up to 16383,
            // and is skipped once the runs already reach past 16383.
            preferredBreak.setIndex(startIndex >= preferredRow ? startIndex : preferredRow);
            BreakRecord preferredRecord = new BreakRecord();
            preferredRecord.setBreak(preferredBreak, 16383, ScaleUtil.convert(workbook.i0()), this.context.shared.indexMap);
            preferredRecord.writeTo(stream);
        }

        RecordWriter4 endRecord = new RecordWriter4(391);
        endRecord.writeTo(stream);
    }

    /**
     * Wraps all row output between 145 and 146, even for a sheet with no rows. Rows come from the
     * row index in iterator order; a row whose cell list is empty gets only a header through
     * writeRange, since writeCells needs at least one cell.
     */
    public final void writeCellData() throws Exception {
        RecordWriter4 beginRecord = new RecordWriter4(145);
        beginRecord.writeTo(stream);

        CellsSettings r = state.sheet.getCells();
        RowCells rowCounts = r.getRowIndex();

        if (rowCounts.size() > 0) {
            RowCollection rows = r.getRows();
            CellCursor index = rowCounts.iterator(-1, -1, false);
            int row;

            while ((row = index.next()) >= 0) {
                Row2 structure = rows.getRow(row, false);

                if (structure.cells.size() == 0) {
                    writeRange(structure.cells);
                } else {
                    writeCells(r, structure);
                }
            }
        }

        RecordWriter4 endRecord = new RecordWriter4(146);
        endRecord.writeTo(stream);
    }

    /**
     * Bracketed by 133 and 134: a DimensionRecord for the sheet, its chart points and comments
     * when present, then a 138 record.
     */
    public final void writeDimension() throws Exception {
        RecordWriter4 beginRecord = new RecordWriter4(133);
        beginRecord.writeTo(stream);

        DimensionRecord dimensionRecord = new DimensionRecord();
        dimensionRecord.setSheet(state.sheet);
        dimensionRecord.writeTo(stream);

        writeMerge(state.sheet.getChartPoints(), state.sheet.isMarker());
        writeComments(state.sheet.getComments());

        RecordWriter4 versionRecord = new RecordWriter4(138);
        versionRecord.writeTo(stream);

        RecordWriter4 endRecord = new RecordWriter4(134);
        endRecord.writeTo(stream);
    }
}
