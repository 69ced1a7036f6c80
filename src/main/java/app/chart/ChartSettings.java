package app.chart;

/** A sparkline group of a sheet, as its records are written: the formula of its date range (formulaData). */
public class ChartSettings {
    public byte[] formulaData;
}
