package app.chart;

/**
 * The condition of one section of a number format ([>100], [<=0], or the implied sign test): it
 * tells whether a value or a token falls in the section.
 */
public interface Condition {
    boolean matchesValue(double value);

    boolean matchesToken(int type, Object token, FormatEngine settings);

    int getOperator();
}
