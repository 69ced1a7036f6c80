/*
 * Serializes a chart container into a sequence of binary records on a RecordOutput, using the host
 * workbook's palette for its format writers. writeChart drives the work: writeSheetHeader emits
 * the primary axis groups, their series blocks, label blocks and one chart-type block per
 * non-hidden group, and writeSecondChart repeats a similar pass for hidden groups when
 * isMultiSeries returns true. Nested blocks open with writeInt(4147) after a block header and
 * close with writeInt(4148) at the block's end. The headerWritten and detailWritten fields, plus
 * blockStarted on the shared ChartWriteState, record which PageMarginsRecord openers are already
 * out, so each is emitted once and later closed by a FlagRecord with the same leading value.
 */
package app.chart;

import app.biff.util.ByteUtil;
import app.cells.core.drawing.shape.DrawingDataWriter;
import app.chart.biff.ChartTypeRecord;
import app.chart.biff.FlagRecord;
import com.aspose.cells.CellsException;

import java.util.ArrayList;

/**
 * A writer keeps open-marker state across its method calls, so whether a method emits an opener
 * record depends on which methods ran before it on the same instance.
 */
public class ChartWriter
{
    /**
     * True once a PageMarginsRecord with leading value 0 has been written and not yet closed;
     * writeSheetHeader and writeSecondChart close it with FlagRecord values (0, 0, 0, 0) and reset
     * it to false.
     */
    public boolean headerWritten;
    /**
     * True while a PageMarginsRecord with leading value 4 is open; writeSeriesBody and
     * writeChartSeries close it with FlagRecord (4, 0, 0, 0), and writePlacement clears it before
     * deciding whether to reopen it.
     */
    public boolean detailWritten = false;
    public ChartContainer chart;
    /**
     * Only its blockStarted flag is read and set here, in writePlacement, so the opener with value
     * 13 is written once per ChartWriteState object as far as this class is concerned.
     */
    public ChartWriteState context;
    /**
     * Every write method appends to this stream in call order, so the order of calls inside each
     * method is the record order in the output.
     */
    public RecordOutput out;
    /**
     * Supplies the palette passed to each FormatWriter, CellStyleRecord and ObjRecord.
     */
    public Workbook4 host;
    
    /**
     * Only stores the collaborators; nothing is written until writeChart or another write method
     * is called, and both marker flags start false.
     */
    public ChartWriter(final Workbook4 host, final int n, final ChartContainer chart, final ChartWriteState context, final RecordOutput out) {
        this.chart = chart;
        this.context = context;
        this.out = out;
        this.host = host;
    }
    
    /**
     * Folds a record's two offsets, its position in pixels and three booleans into one int by XOR.
     * The result is written over bytes 12 to 15 of auxData1. A null position adds 0 for both
     * pixel terms. Example at 96 dpi: position {72, 36} gives 96 and 48. With offsets 5 and 3 and
     * all booleans false, the result is 48 ^ 96 ^ 5 ^ 3 = 86.
     */
    public final int encodeFlags(final SheetRecord sheetRecord, final int[] array) {
        final int offsetA = sheetRecord.getOffsetA();
        final int offsetB = sheetRecord.getOffsetB();
        int n;
        int n2;
        // Adding 0.5 before the cast rounds non-negative values to the nearest pixel: 10 points at
        // 96 dpi is 13.33, which becomes 13, while 11 points is 14.67, which becomes 15.
        if (array != null) {
            // points converted to screen pixels
            n = (int)(array[0] * UnitConverter.getScreenDpi() / 72.0f + 0.5);
            n2 = (int)(array[1] * UnitConverter.getScreenDpi() / 72.0f + 0.5);
        }
        else {
            n2 = (n = 0);
        }
        // Each boolean toggles only bit 0, so two true booleans cancel: showGrid and locked2 true
        // with selectable false leave the XOR of the offsets and pixel terms unchanged.
        return n2 ^ (n ^ (offsetA ^ offsetB)) ^ (sheetRecord.isShowGrid() ? 1 : 0) ^ (sheetRecord.isLocked2() ? 1 : 0) ^ (sheetRecord.isSelectable() ? 1 : 0);
    }
    
    /**
     * The primary pass is always written; the second pass only when isMultiSeries is true.
     * writeFlagsHeader has already called isMultiSeries once inside writeSheetHeader, and that
     * call may have marked group 0, so this result can depend on the earlier mark.
     */
    public void writeChart() throws Exception {
        this.writeSheetHeader();
        if (this.isMultiSeries()) {
            this.writeSecondChart();
        }
    }
    
    /**
     * Writes a placeholder header carrying the code b, then one format block for the element.
     * writeChartType passes 3 with getMarkerData, 2 with getDataLabelFormat, 0 with
     * getErrorBarFormat and 1 with getShadowFormat.
     */
    public final void writeFormattedRecord(final byte b, final ChartElementFormat chartElementFormat) throws Exception {
        new AxisFlagsRecordPlaceholder(b).write(this.out);
        final FormatWriter formatWriter = new FormatWriter(this.host.getPalette());
        formatWriter.write(chartElementFormat, false);
        formatWriter.write(this.out);
    }
    
    /**
     * Writes a link block with header code 3 only when the chart type n passes
     * ChartTypeUtil.supportsTitle and the chart has title text; the block is the title's
     * child-list format followed by its cell style and shape properties through writeShape.
     */
    public void writeTitleBlock(final int n) throws Exception {
        if (ChartTypeUtil.supportsTitle(n) && this.chart.getTitleText() != null) {
            final ChartElementNode titleBlock = this.chart.getTitleBlock();
            new LinkHeader((byte)3).write(this.out);
            final FormatWriter formatWriter = new FormatWriter(this.host.getPalette());
            formatWriter.write(titleBlock.getChildList(), false);
            formatWriter.write(this.out);
            this.writeShape(titleBlock);
        }
    }
    
    /**
     * The type n is applied only for chart types 69 to 72; for any other n2 the AxisRecord keeps
     * its default type, so the 0 or 2 that callers pass matters only for those types. A null
     * source leaves the source unset but the record is still written.
     */
    public final void writeSeriesRecord(final int n, final StyleSource source, final int n2) throws Exception {
        final AxisRecord axisRecord = new AxisRecord();
        switch (n2) {
            case 69:
            case 70:
            case 71:
            case 72: {
                axisRecord.setType(n);
                break;
            }
        }
        if (source != null) {
            axisRecord.setSource(source);
        }
        axisRecord.write(this.out);
    }
    
    /**
     * Writes a cell style record for the element, then passes its transparency to
     * writeShapeProperties, which may add shape style and font records. A null element writes
     * nothing.
     */
    public final void writeShape(final CellRef2 cellRef2) throws Exception {
        if (cellRef2 == null) {
            return;
        }
        final CellStyleRecord cellStyleRecord = new CellStyleRecord(this.host.getPalette());
        cellStyleRecord.setCell(cellRef2);
        cellStyleRecord.write(this.out);
        this.writeShapeProperties(cellRef2, cellStyleRecord.isTransparent());
    }
    
    /**
     * Emits a shape style record only when the element is formatted or b is true; otherwise
     * nothing. A font record, bracketed by 4147 and 4148, follows only when the style type is 4
     * and its text body yields a non-null run.
     */
    public final void writeShapeProperties(final CellRef2 cellRef2, final boolean b) throws Exception {
        if (cellRef2 == null) {
            return;
        }
        if (cellRef2.isFormatted() || b) {
            final ShapeStyleRecord shapeStyleRecord = new ShapeStyleRecord();
            shapeStyleRecord.setStyle(cellRef2.getStyleInfo());
            shapeStyleRecord.write(this.out);
            PlainContent textRun = null;
            if (cellRef2.getStyleInfo().getType() == 4) {
                textRun = cellRef2.getStyleInfo().getTextBody().getTextRun();
            }
            if (textRun != null) {
                this.out.writeInt(4147);
                new FontRecord(textRun).write(this.out);
                this.out.writeInt(4148);
            }
        }
    }
    
    /**
     * Resolves the axis id, preferring the index of chartAxisRef over the passed axisId, and
     * returns without output when neither is present (null ref and id -1). Without a list it
     * writes one CategoryRecord for the id; with a list, findIndex is given n, the id and the
     * list. Example: ref null, axisId 5, list null writes CategoryRecord(5); with a list for which
     * findIndex returns 2, only CategoryRecord(2) is written.
     */
    public final void writeAxisReference(final Cell2 chartAxisRef, int axisId, final int n, final ArrayList list) throws Exception {
        if (chartAxisRef == null && axisId == -1) {
            return;
        }
        if (chartAxisRef != null) {
            axisId = chartAxisRef.getIndex();
        }
        SubRecord subRecord;
        if (list != null) {
            final SeriesIndexLookup seriesIndexLookup = new SeriesIndexLookup();
            subRecord = seriesIndexLookup;
            final int index = seriesIndexLookup.findIndex(n, axisId, list);
            if (index == -1) {
                // no mapped index: the plain reference goes first, then the lookup record itself
                new CategoryRecord(axisId).write(this.out);
            }
            else {
                // A found index replaces both the plain reference and the lookup record, so
                // exactly one record is written in this branch.
                subRecord = new CategoryRecord(index);
            }
        }
        else {
            subRecord = new CategoryRecord(axisId);
        }
        subRecord.write(this.out);
    }
    
    /**
     * Writes a link block with header code 0. A source without data gets an empty format block; a
     * source with data but no range writes nothing; otherwise the block carries the source's
     * formula with the second argument true. A null source writes nothing.
     */
    public void writeSeries(final StyleSource source) throws Exception {
        if (source == null) {
            return;
        }
        if (!source.hasData()) {
            new LinkHeader((byte)0).write(this.out);
            final FormatWriter formatWriter = new FormatWriter(this.host.getPalette());
            formatWriter.writeEmpty();
            formatWriter.write(this.out);
            return;
        }
        if (source.getSourceRange() == null) {
            return;
        }
        new LinkHeader((byte)0).write(this.out);
        final FormatWriter formatWriter2 = new FormatWriter(this.host.getPalette());
        formatWriter2.write(source.getFormula(), true);
        formatWriter2.write(this.out);
    }
    
    /**
     * Writes one series block of kind b inside 4147/4148 brackets, with a SeriesInfoRecord first
     * and the helper records after it in a fixed order. b2 true, as passed by writeSecondChart,
     * suppresses the selection format; it is also skipped when the chart type n does not support a
     * title.
     */
    public final void writeSeriesBody(final StyleSource source, final byte b, final int n, final boolean b2) throws Exception {
        new SeriesHeader(b).write(this.out);
        this.out.writeInt(4147);
        final SeriesInfoRecord seriesInfoRecord = new SeriesInfoRecord();
        seriesInfoRecord.setSource(source);
        seriesInfoRecord.write(this.out);
        // writeFormulaRecord can open the 0 and 4 markers, so running it before writeLines makes
        // writeLines skip any opener already written.
        this.writeFormulaRecord(source);
        this.writeNumberFormat(source);
        this.writeLinkRecord(source, n);
        this.writeRange(source);
        this.writeSeries(source);
        this.writeNameRecord(source);
        this.writeDataRef(source);
        if (!b2 && ChartTypeUtil.supportsTitle(n)) {
            this.writeSelectionFormat();
        }
        this.writeLines(source, true);
        // detailWritten may have been set by writeFormulaRecord or writeLines earlier in this
        // block; closing it here keeps the 4 opener and its FlagRecord inside the same 4147/4148
        // pair and leaves the flag false for the next block.
        if (this.detailWritten) {
            final FlagRecord flagRecord = new FlagRecord();
            flagRecord.setValues(4, 0, 0, 0);
            flagRecord.write(this.out);
            this.detailWritten = false;
        }
        this.out.writeInt(4148);
    }
    
    /**
     * For types 12, 13, 60 to 64 and 69 to 72 writes a ChartFormatRecord, applying the source's
     * properties only when it has detail; every other type goes through writePlacement, which may
     * also open marker records. Example: type 13 with no detail writes a default
     * ChartFormatRecord. Both paths call methods on source, so it must be non-null.
     */
    public void writeChartSeriesMarker(final StyleSource source, final int n) throws Exception {
        switch (n) {
            case 12:
            case 13:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 69:
            case 70:
            case 71:
            case 72:
                break;
            default: {
                this.writePlacement(source);
                return;
            }
        }
        final ChartFormatRecord chartFormatRecord = new ChartFormatRecord();
        if (source.hasDetail()) {
            chartFormatRecord.applyProperties(source);
        }
        chartFormatRecord.write(this.out);
    }
    
    /**
     * Writes a series block of kind 0 for chart types without a value x axis. Unlike
     * writeSeriesBody it starts with an AxisRecord and a SeriesMarkerRecord, has no
     * writeFormulaRecord step, uses writeChartSeriesMarker in place of writeLinkRecord, writes the
     * title block when b is false, and appends one ExtraDataRecord per seriesItems entry after
     * writeLines.
     */
    public void writeChartSeries(final StyleSource source, final int n, final boolean b) throws Exception {
        new SeriesHeader((byte)0).write(this.out);
        this.out.writeInt(4147);
        this.writeSeriesRecord(0, source, n);
        new SeriesMarkerRecord(source).write(this.out);
        this.writeNumberFormat(source);
        this.writeChartSeriesMarker(source, n);
        this.writeRange(source);
        this.writeSeries(source);
        this.writeNameRecord(source);
        this.writeDataRef(source);
        if (!b) {
            this.writeTitleBlock(n);
        }
        this.writeLines(source, false);
        if (source.seriesItems != null) {
            for (int i = 0; i < source.seriesItems.size(); ++i) {
                final ExtraDataRecord extraDataRecord = new ExtraDataRecord();
                // Each entry is cast to byte[], so an entry of any other type throws
                // ClassCastException.
                extraDataRecord.setData((byte[])source.seriesItems.get(i));
                extraDataRecord.write(this.out);
            }
        }
        // Closes a 4 marker opened by writePlacement or writeLines within this block and clears
        // the flag.
        if (this.detailWritten) {
            final FlagRecord flagRecord = new FlagRecord();
            flagRecord.setValues(4, 0, 0, 0);
            flagRecord.write(this.out);
            this.detailWritten = false;
        }
        this.out.writeInt(4148);
    }
    
    /**
     * A side counts as missing when it has zero points or is not linked; if both are missing
     * nothing is written. A present side's index is its owner's axis id when the axis group has an
     * owner, otherwise the group's own axis index, and -1 marks a missing side. After the pair
     * record, the per-side records sit between ChartStartRecord and ChartEndRecord with code 17.
     */
    public void writeAxesPair(final StyleSource source, final StyleSource source2) throws Exception {
        final boolean firstMissing = source.getPointCount() == 0 || !source.isLinked();
        final boolean secondMissing = source2.getPointCount() == 0 || !source2.isLinked();
        if (firstMissing && secondMissing) {
            return;
        }
        int axisIndex;
        if (firstMissing) {
            axisIndex = -1;
        }
        else if (source.getAxisGroup().getOwner() != null) {
            axisIndex = source.getAxisGroup().getOwnerRef().getAxisId();
        }
        else {
            axisIndex = source.getAxisGroup().getAxisIndex();
        }
        int axisIndex2;
        if (secondMissing) {
            axisIndex2 = -1;
        }
        else if (source2.getAxisGroup().getOwner() != null) {
            axisIndex2 = source2.getAxisGroup().getOwnerRef().getAxisId();
        }
        else {
            axisIndex2 = source2.getAxisGroup().getAxisIndex();
        }
        final AxisPairRecord axisPairRecord = new AxisPairRecord();
        axisPairRecord.setIndices(axisIndex, axisIndex2);
        axisPairRecord.write(this.out);
        final ChartStartRecord chartStartRecord = new ChartStartRecord();
        chartStartRecord.setCode(17);
        chartStartRecord.write(this.out);
        final SeriesRecord seriesRecord = new SeriesRecord();
        // Each present side writes one SeriesRecord for its owner axis, and a second one carrying
        // the axis reference when its group is inverted. The record object is reused, so each
        // write emits whatever the preceding setters left in it.
        if (axisIndex != -1) {
            seriesRecord.setAxis(source.getAxisGroup().getOwnerRef());
            seriesRecord.write(this.out);
            if (source.getAxisGroup().isInverted()) {
                seriesRecord.setAxisRef(source.getAxisGroup().getOwnerRef().getAxisRef());
                seriesRecord.write(this.out);
            }
        }
        if (axisIndex2 != -1) {
            seriesRecord.setAxis(source2.getAxisGroup().getOwnerRef());
            seriesRecord.write(this.out);
            if (source2.getAxisGroup().isInverted()) {
                seriesRecord.setAxisRef(source2.getAxisGroup().getOwnerRef().getAxisRef());
                seriesRecord.write(this.out);
            }
        }
        final ChartEndRecord chartEndRecord = new ChartEndRecord();
        chartEndRecord.setCode(17);
        chartEndRecord.write(this.out);
    }
    
    /**
     * Writes nothing when the source has no item bytes and no text bytes. Otherwise it opens the 0
     * marker and the 4 marker if they are not already open (the third value of the 4 opener is 1
     * when b is true, as from writeSeriesBody), then one DataRecord per itemBytes entry and a
     * TextRecord for textBytes. Both markers stay open for the callers to close.
     */
    public final void writeLines(final StyleSource source, final boolean b) throws Exception {
        if ((source.itemBytes == null || source.itemBytes.size() <= 0) && source.textBytes == null) {
            return;
        }
        if (!this.headerWritten) {
            final PageMarginsRecord pageMarginsRecord = new PageMarginsRecord();
            pageMarginsRecord.setMargins(0, 0, 0, 0);
            pageMarginsRecord.write(this.out);
            this.headerWritten = true;
        }
        if (!this.detailWritten) {
            final PageMarginsRecord pageMarginsRecord2 = new PageMarginsRecord();
            pageMarginsRecord2.setMargins(4, 0, b ? 1 : 0, 0);
            pageMarginsRecord2.write(this.out);
            this.detailWritten = true;
        }
        if (source.itemBytes != null && source.itemBytes.size() > 0) {
            for (int i = 0; i < source.itemBytes.size(); ++i) {
                final DataRecord dataRecord = new DataRecord();
                dataRecord.setData((byte[])source.itemBytes.get(i));
                dataRecord.write(this.out);
            }
        }
        if (source.textBytes != null) {
            final TextRecord textRecord = new TextRecord();
            textRecord.setText(source.textBytes);
            textRecord.write(this.out);
        }
    }
    
    /**
     * Writes two consecutive series blocks tagged with the same series id, the first for
     * getLegendRef and the second for getSecondaryLegend. Each holds a format block, a cell style
     * record and, when the reference exists, shape properties for its pivot table element; a null
     * reference still yields an empty format block and a default cell style record inside the
     * brackets.
     */
    public final void writeDataPoints(final ChartKind chartKind) throws Exception {
        new SeriesBlockRecord(chartKind.getSeriesId()).write(this.out);
        this.out.writeInt(4147);
        final SheetContext2 legendRef = chartKind.getLegendRef();
        final FormatWriter formatWriter = new FormatWriter(this.host.getPalette());
        // The primary block calls ensureSlicers only when slicers already exist, whereas the
        // secondary block calls it whenever the reference is non-null.
        if (legendRef != null && legendRef.getSlicers() != null) {
            formatWriter.write(legendRef.ensureSlicers(), false);
        }
        formatWriter.write(this.out);
        final CellStyleRecord cellStyleRecord = new CellStyleRecord(this.host.getPalette());
        if (legendRef != null) {
            cellStyleRecord.setCell(legendRef.ensurePivotTable());
        }
        cellStyleRecord.write(this.out);
        if (legendRef != null) {
            this.writeShapeProperties(legendRef.ensurePivotTable(), cellStyleRecord.isTransparent());
        }
        this.out.writeInt(4148);
        new SeriesBlockRecord(chartKind.getSeriesId()).write(this.out);
        this.out.writeInt(4147);
        final SheetContext2 secondaryLegend = chartKind.getSecondaryLegend();
        final FormatWriter formatWriter2 = new FormatWriter(this.host.getPalette());
        if (secondaryLegend != null) {
            formatWriter2.write(secondaryLegend.ensureSlicers(), false);
        }
        formatWriter2.write(this.out);
        final CellStyleRecord cellStyleRecord2 = new CellStyleRecord(this.host.getPalette());
        if (secondaryLegend != null) {
            cellStyleRecord2.setCell(secondaryLegend.ensurePivotTable());
        }
        cellStyleRecord2.write(this.out);
        if (secondaryLegend != null) {
            this.writeShapeProperties(secondaryLegend.ensurePivotTable(), cellStyleRecord2.isTransparent());
        }
        this.out.writeInt(4148);
    }
    
    /**
     * Writes one chart-type block for a group: a TrendRecord with the subtype, then inside
     * brackets the type-specific record, optional axis flags, legend, data points, formatted
     * element records and, for some types, a data table. Types outside the listed cases throw
     * CellsException, for example 65 to 68 or 73.
     */
    public final void writeChartType(final ChartKind chartKind, final boolean b) throws Exception {
        final int type = chartKind.getType();
        final TrendRecord trendRecord = new TrendRecord();
        trendRecord.setCode(chartKind.getSubType());
        if (chartKind.hasSpecialFlag()) {
            trendRecord.setFlagSet();
        }
        trendRecord.write(this.out);
        this.out.writeInt(4147);
        // only the records kept here are followed by the series axes record
        SubRecord subRecord = null;
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5: {
                final TypedValueRecord typedValueRecord = new TypedValueRecord();
                typedValueRecord.setType(type);
                subRecord = typedValueRecord;
                break;
            }
            // Types 6 to 11 and 14 to 20 build the data series record from the group's own series
            // id, while 21 to 34 and 50 to 56 use the chart's series order instead.
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20: {
                final DataSeriesRecord dataSeriesRecord = new DataSeriesRecord(chartKind.getRange(), chartKind.getSeriesId());
                dataSeriesRecord.setKind(type, chartKind.getRawFlags());
                subRecord = dataSeriesRecord;
                break;
            }
            case 12:
            case 13: {
                new ErrorRecord(chartKind).write(this.out);
                break;
            }
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56: {
                final DataSeriesRecord dataSeriesRecord = new DataSeriesRecord(chartKind.getRange(), this.chart.getSeriesOrder());
                dataSeriesRecord.setKind(type, chartKind.getRawFlags());
                subRecord = dataSeriesRecord;
                break;
            }
            case 35:
            case 36: {
                new MarkerRecord(chartKind).write(this.out);
                break;
            }
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43: {
                final UnitRecord unitRecord = new UnitRecord();
                unitRecord.setCode(chartKind.getType());
                subRecord = unitRecord;
                break;
            }
            case 44:
            case 47: {
                new MarkerRecord(chartKind).write(this.out);
                break;
            }
            // Unlike 44 and 47, types 45 and 48 keep their MarkerRecord in subRecord, so they are
            // also followed by writeSeriesAxes.
            case 45:
            case 48: {
                subRecord = new MarkerRecord(chartKind);
                break;
            }
            // The bitmap record follows only when the extra data is non-empty; a zero-length array
            // is handled like null.
            case 46:
            case 49: {
                new BarRecord(chartKind).write(this.out);
                if (chartKind.getExtraData() != null && chartKind.getExtraData().length > 0) {
                    new ColumnBitmapRecord(chartKind).write(this.out);
                }
                break;
            }
            case 57:
            case 58: {
                new ShapeRecord(chartKind).write(this.out);
                break;
            }
            case 59: {
                new AreaRecord(chartKind).write(this.out);
                break;
            }
            case 60:
            case 61:
            case 62:
            case 63:
            case 64: {
                new ErrorRecord(chartKind).write(this.out);
                break;
            }
            case 69:
            case 70:
            case 71:
            case 72: {
                final TextLabelRecord textLabelRecord = new TextLabelRecord();
                textLabelRecord.setLabel(type, chartKind);
                subRecord = textLabelRecord;
                break;
            }
            default: {
                throw new CellsException(0, "Invalid chart type.");
            }
        }
        if (subRecord != null) {
            subRecord.write(this.out);
            this.writeSeriesAxes();
        }
        // This check reads the chart's side group, not the group being written, so every group
        // written in a pass gets the axis flags record when that point count is non-zero.
        if (this.chart.getSideGroup().getPointCount() != 0) {
            final AxisFlagsRecord axisFlagsRecord = new AxisFlagsRecord();
            axisFlagsRecord.setFlag();
            axisFlagsRecord.write(this.out);
        }
        // writeSheetHeader passes b true only for group 0 when it is not hidden, and
        // writeSecondChart only for group 0 when it is hidden, so the legend belongs to whichever
        // pass writes group 0, and only when the chart's series are linked.
        if (this.chart.isSeriesLinked() && b) {
            this.writeLegend();
        }
        if (chartKind.hasTitle()) {
            this.writeDataPoints(chartKind);
        }
        if (chartKind.hasMarker() && ChartTypeUtil.supportsMarker(type)) {
            this.writeFormattedRecord((byte)3, chartKind.getMarkerData());
        }
        if (chartKind.hasDataLabels()) {
            this.writeFormattedRecord((byte)2, chartKind.getDataLabelFormat());
        }
        if (chartKind.hasErrorBars()) {
            this.writeFormattedRecord((byte)0, chartKind.getErrorBarFormat());
        }
        if (chartKind.hasShadow()) {
            this.writeFormattedRecord((byte)1, chartKind.getShadowFormat());
        }
        // A data table block follows only for the types listed here; this list differs from the
        // first switch, for example 13 is present but 12 is absent.
        switch (type) {
            case 13:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 36:
            case 37:
            case 38:
            case 39:
            case 47:
            case 48:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 60:
            case 61:
            case 62:
            case 64: {
                this.writeDataTable(chartKind);
                break;
            }
        }
        this.out.writeInt(4148);
    }
    
    /**
     * Writes a text frame block: header code 3 for a selectable object, otherwise 2, then its text
     * format, fill shape and, when raw data exists, the data between a 7 opener and FlagRecord (7,
     * 0, 0, 0). With b true a 2 opener is written too, which writeSeriesInfo closes with
     * FlagRecord (2, 0, 0, 0). Returns true only when raw data was written, so false means neither
     * opener was emitted.
     */
    public boolean writeTextElement(final SheetObject2 sheetObject2, final boolean b) throws Exception {
        TextHeaderRecord textHeaderRecord;
        if (sheetObject2.isSelectable()) {
            textHeaderRecord = new TextHeaderRecord((byte)3);
        }
        else {
            textHeaderRecord = new TextHeaderRecord((byte)2);
        }
        textHeaderRecord.setFrame(sheetObject2);
        textHeaderRecord.write(this.out);
        this.out.writeInt(4147);
        final FormatWriter formatWriter = new FormatWriter(this.host.getPalette());
        formatWriter.write(sheetObject2.ensureTextFormat(), b);
        formatWriter.write(this.out);
        this.writeShape(sheetObject2.ensureFillFormat());
        boolean b2 = true;
        if (sheetObject2.getRawData() != null) {
            if (b) {
                final PageMarginsRecord pageMarginsRecord = new PageMarginsRecord();
                pageMarginsRecord.setMargins(2, 4, 0, 0);
                pageMarginsRecord.write(this.out);
            }
            final PageMarginsRecord pageMarginsRecord2 = new PageMarginsRecord();
            pageMarginsRecord2.setMargins(7, 1, 0, 0);
            pageMarginsRecord2.write(this.out);
            final DataRecord dataRecord = new DataRecord();
            dataRecord.setData(sheetObject2.getRawData());
            dataRecord.write(this.out);
            final FlagRecord flagRecord = new FlagRecord();
            flagRecord.setValues(7, 0, 0, 0);
            flagRecord.write(this.out);
        }
        else {
            b2 = false;
        }
        this.out.writeInt(4148);
        return b2;
    }
    
    /**
     * Writes a block like writeTitleBlock's, link header 3 with the title's child format and
     * shape, but gated only on getTitleLabel being non-null and built from getTitle rather than
     * getTitleBlock.
     */
    public void writeSelectionFormat() throws Exception {
        if (this.chart.getTitleLabel() == null) {
            return;
        }
        final ChartElementNode title = this.chart.getTitle();
        new LinkHeader((byte)3).write(this.out);
        final FormatWriter formatWriter = new FormatWriter(this.host.getPalette());
        formatWriter.write(title.getChildList(), false);
        formatWriter.write(this.out);
        this.writeShape(title);
    }
    
    /**
     * Writes the index n (0 for the primary pass, 1 for the second) and then the plot area's left,
     * top, width and height raw values. Before those, a plot area whose raw width plus height is
     * zero has its five auto flags turned off and any pending record flushed.
     */
    public final void writeIndexRecord(final int n) throws Exception {
        this.out.writeTruncatedShort(4161);
        this.out.writeTruncatedShort(18);
        this.out.writeShort((short)n);
        if (this.chart.getPlotArea().getWidthRaw() + this.chart.getPlotArea().getHeightRaw() == 0) {
            this.chart.getPlotArea().setAutoX(false);
            this.chart.getPlotArea().setAutoY(false);
            this.chart.getPlotArea().setAutoWidth(false);
            this.chart.getPlotArea().setAutoHeight(false);
            this.chart.getPlotArea().setAutoZ(false);
            // The pending record is framed by two longs: its own offset before it, and after it
            // the output position captured before that offset was written. writeTo receives the
            // chart before the record is written, and clearing the pending reference means a
            // second call, as from writeSecondChart, does not write it again.
            if (this.chart.getPendingRecord() != null) {
                final long position = this.out.getPosition();
                this.out.writeLong(this.chart.getPendingRecord().offset);
                this.chart.getPendingRecord().writeTo(this.chart);
                this.chart.getPendingRecord().write(this.out);
                this.out.writeLong(position);
                this.chart.setPending((PendingRecord)null);
            }
        }
        this.out.writeInt(this.chart.getPlotArea().getLeftRaw());
        this.out.writeInt(this.chart.getPlotArea().getTopRaw());
        this.out.writeInt(this.chart.getPlotArea().getWidthRaw());
        this.out.writeInt(this.chart.getPlotArea().getHeightRaw());
    }
    
    /**
     * Writes the label block for a group's object anchor, returning without output when there is
     * no anchor, or when the anchor has neither non-empty text nor a picture. Inside the brackets
     * come an optional shape anchor, the axis reference, a reset DataLabelRecord, the text string,
     * the optional text frame, an object type record and the auxiliary byte payloads.
     */
    public void writeSeriesInfo(final StyleSource source) throws Exception {
        final ObjectAnchor objectAnchor = source.getObjectAnchor();
        if (objectAnchor == null) {
            return;
        }
        boolean b = false;
        if (objectAnchor.getTextString() != null && !"".equals(objectAnchor.getTextString())) {
            b = true;
        }
        if (!b && !objectAnchor.hasPicture()) {
            return;
        }
        final HeaderRecord6 layoutRecord = new HeaderRecord6();
        final int[] computeLayout = layoutRecord.toValues(objectAnchor);
        layoutRecord.write(this.out);
        this.out.writeInt(4147);
        // A shape anchor record is written when kind or subKind is non-zero, or when an offset is
        // non-zero, the anchor is fixed size or locked, and its linked series is a StyleSource.
        // Example: kind 0, subKind 0, offsetX 3, locked and linked to a StyleSource writes it; the
        // same anchor with no linked series does not.
        if (objectAnchor.getKindCode() != 0 || objectAnchor.getSubKind() != 0 || ((objectAnchor.getOffsetX() != 0 || objectAnchor.getOffsetY() != 0) && (objectAnchor.isFixedSize() || objectAnchor.isLocked()) && objectAnchor.linkedSeries != null && objectAnchor.linkedSeries instanceof StyleSource)) {
            final ShapeAnchorRecord shapeAnchorRecord = new ShapeAnchorRecord(false);
            shapeAnchorRecord.writePosition(objectAnchor);
            shapeAnchorRecord.write(this.out);
        }
        // The text length is passed as n to the axis lookup; an anchor without text passes 0.
        this.writeAxisReference(objectAnchor.getGeometry(), objectAnchor.getLinkedIndex(), b ? objectAnchor.getTextString().length() : 0, objectAnchor.getSeriesList());
        final DataLabelRecord chartBeginRecord = new DataLabelRecord();
        chartBeginRecord.reset();
        chartBeginRecord.write(this.out);
        if (b) {
            new StringRecord3(objectAnchor.getTextString()).write(this.out);
        }
        // writeTextElement runs only when the anchor has a frame; its return value tells whether
        // it already wrote the 2 opener.
        final boolean textWritten = objectAnchor.hasFrame() && this.writeTextElement(objectAnchor, true);
        final boolean b3 = objectAnchor.auxData1 != null;
        // b2 means a 2 marker must be open and later closed with FlagRecord (2, 0, 0, 0):
        // auxData1, auxData2 or a written text frame sets it, while auxData3 alone does not.
        final boolean b2 = b3 || objectAnchor.auxData2 != null || textWritten;
        final ObjectTypeRecord objectTypeRecord = new ObjectTypeRecord();
        // Placement indexes 0, 1 and 2 map to shape types 3, 2 and 7; any other index leaves the
        // record's default shape type.
        switch (source.getPlacementIndex()) {
            case 0: {
                objectTypeRecord.setShapeType((byte)3);
                break;
            }
            case 1: {
                objectTypeRecord.setShapeType((byte)2);
                break;
            }
            case 2: {
                objectTypeRecord.setShapeType((byte)7);
                break;
            }
        }
        objectTypeRecord.write(this.out);
        // When writeTextElement already wrote the 2 opener it is not repeated, so the opener
        // appears once per label block.
        if (b2 && !textWritten) {
            final PageMarginsRecord pageMarginsRecord = new PageMarginsRecord();
            pageMarginsRecord.setMargins(2, 4, 0, 0);
            pageMarginsRecord.write(this.out);
        }
        if (b3) {
            // Patches bytes 12 to 15 of auxData1 in place, so the array must hold at least 16
            // bytes, and the stored bytes keep the new value. Example: kind 4, subKind 1, not
            // hidden gives 4 ^ 1 ^ 1 = 4; hidden always gives 0.
            System.arraycopy(ByteUtil.toLittleEndian(objectAnchor.isHidden() ? 0 : (objectAnchor.getKindCode() ^ objectAnchor.getSubKind() ^ 0x1)), 0, objectAnchor.auxData1, 12, 4);
            // Each payload is framed by four bytes: two fixed header bytes, then the first two
            // bytes of ByteUtil.toLittleEndian(length), then the payload itself, so a 20-byte
            // payload becomes a 24-byte write.
            final int length = objectAnchor.auxData1.length;
            final byte[] array = new byte[length + 4];
            array[0] = -99;
            array[1] = 8;
            System.arraycopy(ByteUtil.toLittleEndian(length), 0, array, 2, 2);
            System.arraycopy(objectAnchor.auxData1, 0, array, 4, length);
            this.out.writeBytes(array);
        }
        final Cell2 axisRef = objectAnchor.getGeometry();
        // auxData2 is written only when the anchor's geometry is non-null; createAnchor is built
        // from that geometry and the first five values toValues returned, so that array must hold
        // at least five entries.
        if (objectAnchor.auxData2 != null && axisRef != null) {
            new DrawingDataWriter().write(ChartWriteState.createAnchor(axisRef, computeLayout[0], computeLayout[1], computeLayout[2], computeLayout[3], computeLayout[4]));
            final int length2 = objectAnchor.auxData2.length;
            final byte[] array2 = new byte[length2 + 4];
            array2[0] = -91;
            array2[1] = 8;
            System.arraycopy(ByteUtil.toLittleEndian(length2), 0, array2, 2, 2);
            System.arraycopy(objectAnchor.auxData2, 0, array2, 4, length2);
            this.out.writeBytes(array2);
        }
        // auxData3 uses the same framing with its own first header byte and is written whenever
        // present, independent of geometry.
        if (objectAnchor.auxData3 != null) {
            final int length3 = objectAnchor.auxData3.length;
            final byte[] array3 = new byte[length3 + 4];
            array3[0] = -98;
            array3[1] = 8;
            System.arraycopy(ByteUtil.toLittleEndian(length3), 0, array3, 2, 2);
            System.arraycopy(objectAnchor.auxData3, 0, array3, 4, length3);
            this.out.writeBytes(array3);
        }
        if (b2) {
            final FlagRecord flagRecord = new FlagRecord();
            flagRecord.setValues(2, 0, 0, 0);
            flagRecord.write(this.out);
        }
        this.out.writeInt(4148);
    }
    
    public void writeLinkRecord(final StyleSource source, final int n) throws Exception {
        if (source.hasDetail()) {
            final ChartFormatRecord chartFormatRecord = new ChartFormatRecord();
            chartFormatRecord.applyProperties(source);
            chartFormatRecord.write(this.out);
        }
    }
    
    /**
     * Writes a ChartTypeRecord validated against the group's type, then inside brackets a series
     * code record for that type and, if a data table exists, each of its parts that is present:
     * font format, line cell style, shape image, a flag record for legend keys or border, and an
     * extra line format. A null data table leaves only the series code record inside the brackets.
     */
    public final void writeDataTable(final ChartKind chartKind) throws Exception {
        final ChartTypeRecord chartTypeRecord = new ChartTypeRecord();
        chartTypeRecord.validateChartType(chartKind.getType());
        chartTypeRecord.write(this.out);
        this.out.writeInt(4147);
        this.writeSeriesCodeRecord(chartKind.getType());
        final ChartDataTable dataTable = chartKind.getDataTable();
        if (dataTable != null) {
            if (dataTable.getFontFormat() != null) {
                final FormatWriter formatWriter = new FormatWriter(this.host.getPalette());
                formatWriter.write(dataTable.getFontFormat(), false);
                formatWriter.write(this.out);
            }
            if (dataTable.getLineFormat() != null) {
                final CellStyleRecord cellStyleRecord = new CellStyleRecord(this.host.getPalette());
                cellStyleRecord.setCell(dataTable.getLineFormat());
                cellStyleRecord.write(this.out);
            }
            if (dataTable.getShapeFormat() != null) {
                final ImageRecord imageRecord = new ImageRecord();
                imageRecord.setData(dataTable.getShapeFormat());
                imageRecord.write(this.out);
            }
            if (dataTable.hasLegendKeys() || dataTable.hasBorder()) {
                // Example: legend keys true and border false writes TableFlagRecord(true, false,
                // false); both false writes no flag record.
                new TableFlagRecord(dataTable.hasLegendKeys(), false, dataTable.hasBorder()).write(this.out);
            }
            if (dataTable.getExtraFormat() != null) {
                final ObjRecord objRecord = new ObjRecord(this.host.getPalette());
                objRecord.writeLineFormat(dataTable.getExtraFormat(), 0);
                objRecord.write(this.out);
            }
        }
        this.out.writeInt(4148);
    }
    
    public final void writeSeriesCodeRecord(final int n) throws Exception {
        final AxisCodeRecord axisCodeRecord = new AxisCodeRecord();
        axisCodeRecord.setCode(n);
        axisCodeRecord.write(this.out);
    }
    
    /**
     * Writes a link block with header code 1 when the source has a name reference and its name
     * format is not none; codes 0, 2 and 3 are used by writeSeries, writeDataRef and the title
     * blocks.
     */
    public void writeNameRecord(final StyleSource source) throws Exception {
        if (source == null) {
            return;
        }
        if (source.getNameRef() != null && source.getNameFormat().isNotNone()) {
            new LinkHeader((byte)1).write(this.out);
            final FormatWriter formatWriter = new FormatWriter(this.host.getPalette());
            formatWriter.write(source.getNameFormat(), false);
            formatWriter.write(this.out);
        }
    }
    
    /**
     * Writes the kind 2 series block for a series axis; unlike writeSeriesBody it always writes a
     * ChartFormatRecord, with default properties when the source is null, and writes no formula,
     * link, selection or line records, so it never changes the marker flags.
     */
    public final void writeRowRecord(final StyleSource source, final int n) throws Exception {
        new SeriesHeader((byte)2).write(this.out);
        this.out.writeInt(4147);
        this.writeSeriesRecord(2, source, n);
        this.writeNumberFormat(source);
        final ChartFormatRecord chartFormatRecord = new ChartFormatRecord();
        if (source != null) {
            chartFormatRecord.applyProperties(source);
        }
        chartFormatRecord.write(this.out);
        this.writeRange(source);
        this.writeSeries(source);
        this.writeNameRecord(source);
        this.writeDataRef(source);
        this.out.writeInt(4148);
    }
    
    /**
     * Returns false for one group or fewer. With more, it returns true if any group is already
     * marked, or if the alternate side group has data, in which case it first marks group 0 so
     * later calls can see that mark. Example: two groups, none marked, alternate side group with
     * data: the first call marks group 0 and returns true.
     */
    public boolean isMultiSeries() {
        if (this.chart.getSeriesGroups().getCount() <= 1) {
            return false;
        }
        if (this.chart.groups.hasMarked()) {
            return true;
        }
        if (this.chart.getSideGroupAlt().hasData()) {
            this.chart.getSeriesGroups().get(0).setMarked(true);
            return true;
        }
        return false;
    }
    
    /**
     * Writes the primary pass: flags header, index record 0, then inside brackets the plot area
     * anchor, the axis series blocks, the label blocks, an optional plot area text frame and one
     * chart-type block per non-hidden group. The effective chart type comes from findSeries(false)
     * when any groups exist, falling back to the chart's own type.
     */
    public final void writeSheetHeader() throws Exception {
        this.writeFlagsHeader();
        this.writeIndexRecord(0);
        this.out.writeInt(4147);
        final ShapeAnchorRecord shapeAnchorRecord = new ShapeAnchorRecord(false);
        shapeAnchorRecord.writePosition(this.chart.getPlotArea());
        shapeAnchorRecord.write(this.out);
        int chartType = this.chart.getChartType();
        if (this.chart.groups.getCount() != 0) {
            chartType = this.chart.groups.findSeries(false).getType();
        }
        // Types with axes get a main block, kind 0 via writeSeriesBody when the type has a value x
        // axis and via writeChartSeries otherwise, then a side block of kind 1, and a kind 2 row
        // block when the type has a series axis.
        if (ChartTypeUtil.hasAxes(chartType)) {
            if (ChartTypeUtil.hasValueXAxis(chartType)) {
                this.writeSeriesBody(this.chart.getMainGroup(), (byte)0, chartType, false);
            }
            else {
                this.writeChartSeries(this.chart.getMainGroup(), chartType, false);
            }
            this.writeSeriesBody(this.chart.getSideGroup(), (byte)1, chartType, false);
            if (ChartTypeUtil.hasSeriesAxis(chartType)) {
                this.writeRowRecord(this.chart.getSeriesAxis(), chartType);
            }
        }
        this.writeSeriesInfo(this.chart.getMainGroup());
        this.writeSeriesInfo(this.chart.getSideGroup());
        // The extra axis label is written only when the series axis exists and already has an
        // object anchor; writeSeriesInfo is then given getExtraAxis, not getSeriesAxis.
        if (ChartTypeUtil.hasSeriesAxis(chartType) && this.chart.getSeriesAxis() != null && this.chart.getSeriesAxis().getObjectAnchor() != null) {
            this.writeSeriesInfo(this.chart.getExtraAxis());
        }
        // The plot area text frame, preceded by 4149, is written when the fill type is anything
        // other than 1 or the text format is not none; b is false here, so no 2 opener is emitted.
        if (this.chart.getPlotArea().ensureFillFormat().getFillType() != 1 || this.chart.getPlotArea().ensureTextFormat().isNotNone()) {
            this.out.writeInt(4149);
            this.writeTextElement(this.chart.getPlotArea(), false);
        }
        for (int i = 0; i < this.chart.groups.getCount(); ++i) {
            if (!this.chart.groups.getSeriesAt(i).isHidden()) {
                this.writeChartType(this.chart.groups.getSeriesAt(i), i == 0 && !this.hasFirstSeriesValue());
            }
        }
        // Closes the 0 marker opened by any series, placement or legend method during this pass
        // and clears it, so the second pass opens its own.
        if (this.headerWritten) {
            final FlagRecord flagRecord = new FlagRecord();
            flagRecord.setValues(0, 0, 0, 0);
            flagRecord.write(this.out);
            this.headerWritten = false;
        }
        this.out.writeInt(4148);
    }
    
    /**
     * Writes a link block with header code 2 when the source has a data label and its value format
     * is not none.
     */
    public void writeDataRef(final StyleSource source) throws Exception {
        if (source == null) {
            return;
        }
        if (source.getDataLabel() != null && source.getValueFormat().isNotNone()) {
            new LinkHeader((byte)2).write(this.out);
            final FormatWriter formatWriter = new FormatWriter(this.host.getPalette());
            formatWriter.write(source.getValueFormat(), false);
            formatWriter.write(this.out);
        }
    }
    
    /**
     * Writes the second pass with index 1: an anchor record with no position set, the alternate
     * main and side groups with b2 true so selection formats and title blocks are left out, their
     * label blocks, and one chart-type block per hidden group. There is no row block, extra axis
     * label or plot area frame here, and a null findSeries(true) keeps the chart's own type.
     */
    public final void writeSecondChart() throws Exception {
        this.writeIndexRecord(1);
        this.out.writeInt(4147);
        new ShapeAnchorRecord(false).write(this.out);
        int chartType = this.chart.getChartType();
        final ChartKind series = this.chart.groups.findSeries(true);
        if (series != null) {
            chartType = series.getType();
        }
        if (ChartTypeUtil.hasAxes(chartType)) {
            if (ChartTypeUtil.hasValueXAxis(chartType)) {
                this.writeSeriesBody(this.chart.getMainGroupAlt(), (byte)0, chartType, true);
            }
            else {
                this.writeChartSeries(this.chart.getMainGroupAlt(), chartType, true);
            }
            this.writeSeriesBody(this.chart.getSideGroupAlt(), (byte)1, chartType, true);
        }
        this.writeSeriesInfo(this.chart.getMainGroupAlt());
        this.writeSeriesInfo(this.chart.getSideGroupAlt());
        for (int i = 0; i < this.chart.groups.getCount(); ++i) {
            if (this.chart.groups.getSeriesAt(i).isHidden()) {
                this.writeChartType(this.chart.groups.getSeriesAt(i), i == 0 && this.hasFirstSeriesValue());
            }
        }
        if (this.headerWritten) {
            final FlagRecord flagRecord = new FlagRecord();
            flagRecord.setValues(0, 0, 0, 0);
            flagRecord.write(this.out);
            this.headerWritten = false;
        }
        this.out.writeInt(4148);
    }
    
    /**
     * Does nothing for a source with zero points, before touching either marker. Otherwise it
     * opens the 0 marker (third value 0 when reversed, 1 when not) and the 4 marker if needed,
     * then a range record with the link flag and point count; the anchor section after it is
     * optional.
     */
    public void writeFormulaRecord(final StyleSource source) throws Exception {
        if (source.getPointCount() == 0) {
            return;
        }
        if (!this.headerWritten) {
            final PageMarginsRecord pageMarginsRecord = new PageMarginsRecord();
            pageMarginsRecord.setMargins(0, 0, source.getReversed() ? 0 : 1, 0);
            pageMarginsRecord.write(this.out);
            this.headerWritten = true;
        }
        if (!this.detailWritten) {
            final PageMarginsRecord pageMarginsRecord2 = new PageMarginsRecord();
            pageMarginsRecord2.setMargins(4, 0, 0, 0);
            pageMarginsRecord2.write(this.out);
            this.detailWritten = true;
        }
        final SeriesRangeRecord seriesRangeRecord = new SeriesRangeRecord();
        seriesRangeRecord.setSeriesRange(source.isLinked(), source.getPointCount());
        seriesRangeRecord.write(this.out);
        final ShapeAnchor anchorInfo = source.getAnchorInfo();
        if (anchorInfo == null) {
            return;
        }
        // The anchor section sits between ChartStartRecord and ChartEndRecord with code 16. One
        // SeriesRecord object is reused; each setter changes its content and the following write
        // emits it, so the set and write pairs below fix the record order.
        final ChartStartRecord chartStartRecord = new ChartStartRecord();
        chartStartRecord.setCode(16);
        chartStartRecord.write(this.out);
        final SeriesRecord seriesRecord = new SeriesRecord();
        seriesRecord.setSource(source, anchorInfo);
        seriesRecord.write(this.out);
        seriesRecord.beginSection();
        seriesRecord.write(this.out);
        seriesRecord.setAnchor(anchorInfo);
        seriesRecord.write(this.out);
        // The font record is written only when setFont reports success for the anchor's geometry
        // and linked index.
        if (seriesRecord.setFont(anchorInfo.getGeometry(), anchorInfo.getLinkedIndex())) {
            seriesRecord.write(this.out);
        }
        seriesRecord.setRotation(anchorInfo.getRotationValue());
        seriesRecord.write(this.out);
        if (anchorInfo.getTextString() != null && anchorInfo.getTextString().length() != 0) {
            seriesRecord.setText(anchorInfo.getTextString());
            seriesRecord.write(this.out);
        }
        // Deleted anchors, or anchors without extended data, skip the nested section holding the
        // selection, text format, fill and fill extras; writeFillExtras writes straight to out
        // between the fill record and the section end.
        if (!anchorInfo.isDeleted() && anchorInfo.hasExtendedData()) {
            seriesRecord.setSelected(anchorInfo.isSelectable(), anchorInfo);
            seriesRecord.write(this.out);
            seriesRecord.beginSection();
            seriesRecord.write(this.out);
            seriesRecord.setTextFormat(anchorInfo.ensureTextFormat(), this.host.getPalette());
            seriesRecord.write(this.out);
            seriesRecord.setFill(anchorInfo.ensureFillFormat(), this.host.getPalette());
            seriesRecord.write(this.out);
            seriesRecord.writeFillExtras(anchorInfo.ensureFillFormat(), this.host.getPalette(), this.out);
            seriesRecord.endSection();
            seriesRecord.write(this.out);
        }
        seriesRecord.endContainer();
        seriesRecord.write(this.out);
        seriesRecord.endSection();
        seriesRecord.write(this.out);
        final ChartEndRecord chartEndRecord = new ChartEndRecord();
        chartEndRecord.setCode(16);
        chartEndRecord.write(this.out);
    }
    
    /**
     * The third short is 2 when isMultiSeries is true and 1 otherwise, computed by the same check
     * writeChart uses to decide on the second pass; this call can mark group 0.
     */
    public final void writeFlagsHeader() throws Exception {
        this.out.writeTruncatedShort(4166);
        this.out.writeTruncatedShort(2);
        this.out.writeTruncatedShort(this.isMultiSeries() ? 2 : 1);
    }
    
    /**
     * Writes an axis reference for the source's error info without a lookup list; nothing is
     * written when the source or its error info is null, or when the info has neither an axis ref
     * nor an axis index other than -1.
     */
    public void writeRange(final StyleSource source) throws Exception {
        if (source != null && source.getErrorInfo() != null) {
            this.writeAxisReference(source.getErrorInfo().getAxisRef(), source.getErrorInfo().getAxisIndex(), 0, null);
        }
    }
    
    /**
     * Always ends with a ChartFormatRecord carrying the source's properties. Before it, a detail
     * section is written when the error info's kind is not 100, where missing info counts as kind
     * 100, or when the bar mode is 1 and the source is not inverted.
     */
    public void writePlacement(final StyleSource source) throws Exception {
        final ErrorBarInfo errorInfo = source.getErrorInfo();
        // Clearing detailWritten first makes the caller's closing FlagRecord depend only on
        // whether this method writes a section.
        this.detailWritten = false;
        int kind;
        if (errorInfo == null) {
            kind = 100;
        }
        else {
            kind = errorInfo.getKind();
        }
        // Example: no error info, bar mode 1, not inverted gives kind 100 and still writes the
        // section, with an ErrorBarRecord header for kind 100; bar mode 0 in the same case writes
        // only the ChartFormatRecord.
        if (kind != 100 || (source.getBarMode() == 1 && !source.isInverted())) {
            this.detailWritten = true;
            // One PageMarginsRecord object is reused for up to three openers, each write emitting
            // its current margins: 13 once per shared context, 0 only if not already open, and 4
            // every time this branch runs.
            final PageMarginsRecord pageMarginsRecord = new PageMarginsRecord();
            if (!this.context.blockStarted) {
                pageMarginsRecord.setMargins(13, 0, 0, 0);
                pageMarginsRecord.write(this.out);
                this.context.blockStarted = true;
            }
            if (!this.headerWritten) {
                pageMarginsRecord.setMargins(0, 0, source.getReversed() ? 0 : 1, 0);
                pageMarginsRecord.write(this.out);
                this.headerWritten = true;
            }
            pageMarginsRecord.setMargins(4, 0, 0, 0);
            pageMarginsRecord.write(this.out);
            final ErrorBarRecord errorBarRecord = new ErrorBarRecord();
            errorBarRecord.writeHeader(kind, source.isInverted());
            errorBarRecord.write(this.out);
        }
        final ChartFormatRecord chartFormatRecord = new ChartFormatRecord();
        chartFormatRecord.applyProperties(source);
        chartFormatRecord.write(this.out);
    }
    
    /**
     * Returns whether group 0 is hidden, so at least one group must exist; both passes call it
     * only when their loop index is 0, which guarantees that.
     */
    public final boolean hasFirstSeriesValue() {
        return this.chart.groups.getSeriesAt(0).isHidden();
    }
    
    /**
     * Writes a ChartSheetRecord filled from the whole chart after each kept sub-record in
     * writeChartType, but only when the chart-level type, not the group's type, supports a title.
     */
    public final void writeSeriesAxes() throws Exception {
        if (!ChartTypeUtil.supportsTitle(this.chart.getChartType())) {
            return;
        }
        final ChartSheetRecord chartSheetRecord = new ChartSheetRecord();
        chartSheetRecord.fillRecordData(this.chart);
        chartSheetRecord.write(this.out);
    }
    
    /**
     * Writes a format record for the source's error info: a non-empty format code selects the
     * custom format index, otherwise the plain index is used. Nothing is written when the index is
     * 0 and the info is source-linked, or when the source or its error info is null. Example: no
     * code, index 10, not linked writes the two header shorts and then 10.
     */
    public void writeNumberFormat(final StyleSource source) throws Exception {
        if (source != null && source.getErrorInfo() != null) {
            final ErrorBarInfo errorInfo = source.getErrorInfo();
            int formatIndex;
            if (errorInfo.getFormatCode() != null && !"".equals(errorInfo.getFormatCode())) {
                formatIndex = errorInfo.getCustomFormatIndex();
                this.out.writeTruncatedShort(4174);
                this.out.writeTruncatedShort(2);
            }
            else {
                if (errorInfo.getFormatIndex() == 0 && errorInfo.sourceLinked) {
                    return;
                }
                this.out.writeTruncatedShort(4174);
                this.out.writeTruncatedShort(2);
                formatIndex = errorInfo.getFormatIndex();
            }
            this.out.writeUShort(formatIndex);
        }
    }
    
    /**
     * Writes the legend block: a LegendRecord with the legend text, or the legend itself when
     * there is none, and the legend's position code, then inside brackets an anchor, a layout
     * header with its own nested block, the text frame and the auxiliary payloads. Returns true
     * when a 5 and 9 marker pair was opened, either for raw text data or for the payloads.
     */
    public final boolean writeLegend() throws Exception {
        SheetObject2 legendText = this.chart.getLegendText();
        if (legendText == null) {
            legendText = this.chart.getLegend();
        }
        final LegendRecord legendRecord = new LegendRecord();
        if (legendText != null) {
            legendRecord.setFrame(legendText);
        }
        legendRecord.setPosition((byte)this.chart.getLegend().getPositionCode());
        legendRecord.write(this.out);
        this.out.writeInt(4147);
        int[] position;
        // A hidden and selectable legend text writes no position anchor, leaving position null for
        // the later encodeFlags call.
        if (legendText.isHidden() && legendText.isSelectable()) {
            position = null;
        }
        else {
            final ShapeAnchorRecord shapeAnchorRecord = new ShapeAnchorRecord(true);
            position = shapeAnchorRecord.writePosition(this.chart.getLegend());
            shapeAnchorRecord.write(this.out);
        }
        final HeaderRecord6 layoutRecord = new HeaderRecord6();
        final int[] layout = layoutRecord.toValues2(this.chart.getLegend());
        layoutRecord.write(this.out);
        this.out.writeInt(4147);
        new ShapeAnchorRecord(false).write(this.out);
        final Cell2 axisRef = this.chart.getLegend().getGeometry();
        this.writeAxisReference(axisRef, this.chart.getLegend().getLinkedIndex(), 0, null);
        final DataLabelRecord chartBeginRecord = new DataLabelRecord();
        chartBeginRecord.reset();
        chartBeginRecord.write(this.out);
        this.out.writeInt(4148);
        boolean closeInner;
        boolean closeOuter;
        boolean written;
        // A deleted legend text skips the whole text frame block, including its own 4147/4148
        // brackets.
        if (!legendText.isDeleted()) {
            TextHeaderRecord textHeaderRecord;
            if (legendText.isSelectable()) {
                textHeaderRecord = new TextHeaderRecord((byte)3);
            }
            else {
                textHeaderRecord = new TextHeaderRecord((byte)2);
            }
            textHeaderRecord.setFrame(legendText);
            textHeaderRecord.write(this.out);
            this.out.writeInt(4147);
            final FormatWriter formatWriter = new FormatWriter(this.host.getPalette());
            formatWriter.write(legendText.ensureTextFormat(), false);
            formatWriter.write(this.out);
            this.writeShape(legendText.ensureFillFormat());
            if (legendText.getRawData() != null) {
                // Raw data opens the 0 marker if needed, then 5, 9 and 7; 7 is closed right after
                // the data while 5 and 9 stay open for the closing FlagRecords at the end of the
                // method.
                if (!this.headerWritten) {
                    final PageMarginsRecord pageMarginsRecord = new PageMarginsRecord();
                    pageMarginsRecord.setMargins(0, 0, 0, 0);
                    pageMarginsRecord.write(this.out);
                    this.headerWritten = true;
                }
                final PageMarginsRecord pageMarginsRecord2 = new PageMarginsRecord();
                pageMarginsRecord2.setMargins(5, 0, 0, 0);
                pageMarginsRecord2.write(this.out);
                final PageMarginsRecord pageMarginsRecord3 = new PageMarginsRecord();
                pageMarginsRecord3.setMargins(9, 1, 0, 0);
                pageMarginsRecord3.write(this.out);
                final PageMarginsRecord pageMarginsRecord4 = new PageMarginsRecord();
                pageMarginsRecord4.setMargins(7, 0, 0, 0);
                pageMarginsRecord4.write(this.out);
                final DataRecord dataRecord = new DataRecord();
                dataRecord.setData(legendText.getRawData());
                dataRecord.write(this.out);
                final FlagRecord flagRecord = new FlagRecord();
                flagRecord.setValues(7, 0, 0, 0);
                flagRecord.write(this.out);
                closeInner = true;
                closeOuter = true;
                written = true;
            }
            else {
                closeInner = false;
                closeOuter = false;
                written = false;
            }
            this.out.writeInt(4148);
        }
        else {
            closeInner = false;
            closeOuter = false;
            written = false;
        }
        final SheetRecord legend = this.chart.getLegend();
        if (legend.auxData1 != null || legend.auxData2 != null || legend.auxData3 != null) {
            // When the text frame did not already open 5 and 9, the payloads open them here, so
            // the pair is opened once either way.
            if (!closeInner && !closeOuter) {
                if (!this.headerWritten) {
                    final PageMarginsRecord pageMarginsRecord = new PageMarginsRecord();
                    pageMarginsRecord.setMargins(0, 0, 0, 0);
                    pageMarginsRecord.write(this.out);
                    this.headerWritten = true;
                }
                final PageMarginsRecord pageMarginsRecord2 = new PageMarginsRecord();
                pageMarginsRecord2.setMargins(5, 0, 0, 0);
                pageMarginsRecord2.write(this.out);
                final PageMarginsRecord pageMarginsRecord3 = new PageMarginsRecord();
                pageMarginsRecord3.setMargins(9, 1, 0, 0);
                pageMarginsRecord3.write(this.out);
                closeInner = true;
                closeOuter = true;
                written = true;
            }
            if (legend.auxData1 != null) {
                // Unlike writeSeriesInfo, the legend patches bytes 12 to 15 of auxData1 with
                // encodeFlags of its offsets, position and booleans; the array must hold at least
                // 16 bytes and keeps the patched value.
                System.arraycopy(ByteUtil.toLittleEndian(this.encodeFlags(legend, position)), 0, legend.auxData1, 12, 4);
                final int length = legend.auxData1.length;
                final byte[] array = new byte[length + 4];
                array[0] = -99;
                array[1] = 8;
                System.arraycopy(ByteUtil.toLittleEndian(length), 0, array, 2, 2);
                System.arraycopy(legend.auxData1, 0, array, 4, length);
                this.out.writeBytes(array);
            }
            // auxData2 is written only when the legend geometry read earlier for the axis
            // reference is non-null, using the five layout values from toValues2.
            if (legend.auxData2 != null && axisRef != null) {
                new DrawingDataWriter().write(ChartWriteState.createAnchor(axisRef, layout[0], layout[1], layout[2], layout[3], layout[4]));
                final int length2 = legend.auxData2.length;
                final byte[] array2 = new byte[length2 + 4];
                array2[0] = -91;
                array2[1] = 8;
                System.arraycopy(ByteUtil.toLittleEndian(length2), 0, array2, 2, 2);
                System.arraycopy(legend.auxData2, 0, array2, 4, length2);
                this.out.writeBytes(array2);
            }
            final byte[] trailer = legend.auxData3;
            if (trailer != null) {
                final int length3 = trailer.length;
                final byte[] array3 = new byte[length3 + 4];
                array3[0] = -98;
                array3[1] = 8;
                System.arraycopy(ByteUtil.toLittleEndian(length3), 0, array3, 2, 2);
                System.arraycopy(legend.auxData3, 0, array3, 4, length3);
                this.out.writeBytes(array3);
            }
        }
        // 9 is closed before the legend's closing 4148 and 5 after it, the reverse of the order
        // they were opened in.
        if (closeInner) {
            final FlagRecord flagRecord = new FlagRecord();
            flagRecord.setValues(9, 0, 0, 0);
            flagRecord.write(this.out);
        }
        this.out.writeInt(4148);
        if (closeOuter) {
            final FlagRecord flagRecord2 = new FlagRecord();
            flagRecord2.setValues(5, 0, 0, 0);
            flagRecord2.write(this.out);
        }
        return written;
    }
}
