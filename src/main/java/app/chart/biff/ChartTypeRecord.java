package app.chart.biff;

import app.chart.SubRecord;

/**
 * Record 4102 (0x1006), the data format that opens a chart group's default series format: the
 * point (0xFFFF, every point), the series index and order (0) and a zero flag word.
 */
public class ChartTypeRecord extends SubRecord {
    public ChartTypeRecord() {
        setRecordType(4102);
        allocate(8);
        this.data[0] = (byte) 0xFF;
        this.data[1] = (byte) 0xFF;
    }

    /** Chart types run from 0 to 72; 65-68 (stock) are made of other groups and have no format. */
    public void validateChartType(int chartType) {
        if (chartType < 0 || chartType > 72 || chartType >= 65 && chartType <= 68) {
            throw new IllegalArgumentException("Invalid chart type.");
        }
    }
}
