/*
 * Holds one value with an optional label and a rank that starts at 0. The constructors set the
 * value to nothing, to a context's default width, or to a given number.
 */
package app.chart;

public class ChartSeries3 {
    public double value;
    public String label;
    public int rank;

    public ChartSeries3() {
        rank = 0;
    }

    public ChartSeries3(CalcContext context, int number) {
        value = context.getDefaultWidthInches();
        label = "co" + IndexText.format(number);
    }

    /**
     * The cell argument is not read; only n is kept.
     */
    public ChartSeries3(Cell4 cr, double n) {
        value = n;
        rank = 0;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double n) {
        value = n;
    }

    public void setLabel(String s) {
        label = s;
    }

    /**
     * cell is not read. The test is exact double equality, so a NaN value never matches.
     */
    public boolean hasValue(Cell4 cell, double n) {
        return value == n;
    }

    public String getLabel() {
        return label;
    }

    public int getRank() {
        return rank;
    } 
}
