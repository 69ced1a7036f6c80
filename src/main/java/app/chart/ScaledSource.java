/*
 * Adapts a column table to ValueMatrix. A workbook-aware converter turns column values into
 * integer counts, and dividing those counts by the screen DPI read once in the constructor gives
 * fractional offsets. A second converter with a fixed scale of 100 lets getValueAt sum at that
 * scale and divide by 100.
 */
package app.chart;

public class ScaledSource implements ValueMatrix {
    public Workbook4 sourceData;
    public SegmentedValues table;
    public ValueScale converter;
    public double scale;
    public ValueScale percentConverter;

    public ScaledSource(CalcContext cells) {
        this.sourceData = cells.getCellsSettings();
        this.table = cells.getColumns();
        this.converter = new app.chart.ScaledSource.ScaleConverter(this.sourceData, cells.getWorkbook());
        this.scale = UnitConverter.getScreenDpi();
        this.percentConverter = new FixedScale(100.0D);
    }

    @Override
    public double getValueAt(int from, int to) {
        // Example: a weighted sum of 250 gives 2.5.
        return (double)this.table.weightedSum(from, to, this.percentConverter) / 100.0D;
    }

    @Override
    public int getCount(int index) {
        return this.converter.convert(this.table.effectiveValue(index));
    }

    @Override
    public void fill(int[] values) {
        this.table.locate(values, this.converter);
    }

    @Override
    public double getOffset(int index) {
        // Same count as getCount, divided by the DPI read in the constructor.
        return (double)this.converter.convert(this.table.effectiveValue(index)) / this.scale;
    }

    @Override
    public int indexOf(int from, int to) {
        return this.table.weightedSum(from, to, this.converter);
    }

    @Override
    public double interpolate(int from, int to) {
        return (double)this.table.weightedSum(from, to, this.converter) / this.scale;
    }

    public class ScaleConverter implements ValueScale {
        public Workbook4 source;
        public Worksheet options;

        public ScaleConverter(Workbook4 source, Worksheet options) {
            this.source = source;
            this.options = options;
        }

        @Override
        public int convert(double value) {
            // In double-units mode the offset is shifted left by one, which doubles it: 7 becomes
            // 14.
            return this.options.isDoubleUnits()?ScaleUtil.computeOffset(value, this.source) << 1:ScaleUtil.computeOffset(value, this.source);
        }
    }
}
