/*
 * Turns positions of a CumulativeSeries into pixel offsets and back for the ValueMatrix interface.
 * Single values or range sums from the series pass through the FixedScale mapper built with 100.0
 * and then through ScaleUtil.computeOffset against the cells settings. When the workbook reports
 * double units, logScale is true: integer offsets are shifted left one bit, and the divisor for
 * fractional results is half the screen DPI. So both integer and fractional results come out twice
 * as large in that mode.
 */
package app.chart;

public class AxisScale implements ValueMatrix {

    public boolean logScale;
    public FixedScale mapper;
    public Workbook4 pixelMap;
    public double scaleDivisor;

    public CumulativeSeries series;

    public AxisScale(CalcContext context, int index) {
        this.pixelMap = context.getCellsSettings();
        this.logScale = context.getWorkbook().isDoubleUnits();
        // With a screen DPI of 96 the divisor is 48 when logScale is set and 96 otherwise;
        // getOffset and interpolate divide the integer offset by it.
        this.scaleDivisor = logScale ? (double) UnitConverter.getScreenDpi() / 2.0D : (double) UnitConverter.getScreenDpi();
        this.mapper = new FixedScale(100.0D);
        // The series gets the same mapper instance, so the series and this class scale with one
        // shared FixedScale.
        this.series = new CumulativeSeries(context, index, this.mapper);
    }

    @Override
    public double getValueAt(int from, int to) {
        return this.mapper.scale(this.series.rangeSum(from, to));
    }

    @Override
    public int indexOf(int from, int to) {
        double value = this.getValueAt(from, to);
        return this.logScale ? ScaleUtil.computeOffset(value, this.pixelMap) << 1 : ScaleUtil.computeOffset(value, this.pixelMap);
    }

    @Override
    public int getCount(int index) {
        double value = this.toScaled(index);
        return this.logScale ? ScaleUtil.computeOffset(value, this.pixelMap) << 1 : ScaleUtil.computeOffset(value, this.pixelMap);
    }

    @Override
    public void fill(int[] values) {
        // Reads and writes only entries 1 and 2, so the array needs at least three slots. Each
        // offset has its doubling undone with >>1, is snapped by roundToStep and scaled, then
        // located by the series, then turned back into an offset.
        values[1] = this.mapper.scale(ScaleUtil.roundToStep(this.logScale ? values[1] >> 1 : values[1], this.pixelMap));
        values[2] = this.mapper.scale(ScaleUtil.roundToStep(this.logScale ? values[2] >> 1 : values[2], this.pixelMap));
        this.series.locate(values);
        values[1] = ScaleUtil.computeOffset(this.mapper.scale(values[1]), this.pixelMap);
        values[2] = ScaleUtil.computeOffset(this.mapper.scale(values[2]), this.pixelMap);
        // Reapplies the doubling removed before locate, so the output is in the same units as the
        // input offsets.
        if (this.logScale) {
            values[1] <<= 1;
            values[2] <<= 1;
        }

    }

    public double toScaled(int index) {
        return this.mapper.scale(this.series.valueAt(index));
    }

    @Override
    public double getOffset(int index) {
        double offset = (double) ScaleUtil.computeOffset(this.toScaled(index), this.pixelMap);
        return offset / this.scaleDivisor;
    }

    @Override
    public double interpolate(int from, int to) {
        double offset = (double) ScaleUtil.computeOffset(this.getValueAt(from, to), this.pixelMap);
        return offset / this.scaleDivisor;
    }
}
