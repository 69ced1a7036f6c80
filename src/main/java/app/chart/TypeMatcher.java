package app.chart;

/**
 * Tells whether two typed values differ, as when an iteration checks for convergence.
 */
public interface TypeMatcher {

    boolean differs(int type1, Object value1, int type2, Object value2);
}
