/*
 * Tells even from odd by the lowest bit, so -4 is even.
 */
package app.chart.drawing;

/** Even and odd. */
public final class Parity {
    private Parity() {
    }

    public static boolean isEven(int value) {
        return (value & 1) == 0;
    }
}
