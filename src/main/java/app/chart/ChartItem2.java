package app.chart;

/** A value of a connection's series: a token string (kind 3) or named item information (kind 0). */
public abstract class ChartItem2 {
    public int getTokenType() {
        return 0;
    }

    public int getType() {
        return 0;
    }

    public int getKind() {
        return getTokenType();
    }
}
