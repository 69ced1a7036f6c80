/*
 * Chart item carrying a string value and reporting token type 3.
 */
package app.chart;

public class TokenString extends ChartItem2 {
    public String value;

    @Override
    public int getTokenType() {
        return 3;
    }
}
