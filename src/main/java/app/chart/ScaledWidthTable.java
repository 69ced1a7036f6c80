/*
 * Adapts a CumulativeSeries of per-index widths to the ColumnWidthTable interface. Range sums pass
 * through a ScaleMapper for getValueAt, and offsets divide raw series values by the screen DPI.
 */
package app.chart;

public class ScaledWidthTable extends ColumnWidthTable {
    public ScaleMapper widthSource;
    public CumulativeSeries indexTable;
    public double scale;

    public ScaledWidthTable(CalcContext workbook, int marker) {
        scale = UnitConverter.getScreenDpi();
        // widthSource must be built before indexTable because the series constructor takes it.
        widthSource = new ScaleMapper(workbook.getSettings(), workbook.getWorkbook()
            .isDoubleUnits());
        indexTable = new CumulativeSeries(workbook, marker, widthSource);
    }

    @Override
    public double getValueAt(int start, int end) {
        return widthSource.valueAt(indexTable.rangeSum(start, end));
    }

    @Override
    public int getCount(int index) {
        return indexTable.valueAt(index);
    }

    @Override
    public void fill(int[] location) {
        indexTable.locate(location);
    }

    @Override
    public double getOffset(int index) {
        // For example, a stored value of 192 at 96 DPI gives 2.0.
        final double iWidth = indexTable.valueAt(index);
        return iWidth / scale;
    }

    @Override
    public int indexOf(int start, int end) {
        return indexTable.rangeSum(start, end);
    }

    @Override
    public double interpolate(int start, int end) {
        final double iWidth = indexTable.rangeSum(start, end);
        return iWidth / scale;
    }
}
