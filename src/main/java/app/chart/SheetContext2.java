/*
 * Holds up to three optional sheet features, each created on first request by its ensure method
 * and tied to this context and its owner container. copyFrom creates only the features the source
 * has and copies into them.
 */
package app.chart;

public class SheetContext2 {
    public CellRef2 pivotTable;
    public ChartElementFormat slicers;
    public SheetTarget drawing;
    public ChartContainer owner;

    public SheetContext2(ChartContainer chartContainer) {
        this.owner = chartContainer;
    }

    public ChartElementFormat getSlicers() {
        return this.slicers;
    }

    /**
     * Features present here but null in the source are kept, not cleared. The pivot table and
     * drawing copies also receive the copy options.
     */
    public void copyFrom(SheetContext2 sheetFeature, CopyOptions copyOptions) {
        if (sheetFeature.pivotTable != null) {
            ensurePivotTable().copyFrom(sheetFeature.pivotTable, copyOptions);
        }
        if (sheetFeature.slicers != null) {
            ensureSlicers().copyFrom(sheetFeature.slicers);
        }
        if (sheetFeature.drawing != null) {
            ensureDrawing().copyFrom(sheetFeature.drawing, copyOptions);
        }
    }

    public CellRef2 getPivotTable() {
        return this.pivotTable;
    }

    /**
     * The drawing target is created with the fixed kind 9 on first use, and later calls return the
     * same instance.
     */
    public SheetTarget ensureDrawing() {
        if (this.drawing == null) {
            this.drawing = new SheetTarget(this.owner, this, 9);
        }
        return this.drawing;
    }

    public CellRef2 ensurePivotTable() {
        if (this.pivotTable == null) {
            this.pivotTable = new CellRef2(this.owner, this);
        }
        return this.pivotTable;
    }

    public ChartElementFormat ensureSlicers() {
        if (this.slicers == null) {
            this.slicers = new ChartElementFormat(this.owner, this);
        }
        return this.slicers;
    }
}
