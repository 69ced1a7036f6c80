/*
 * Mutable integer x/y pair; the default constructor leaves both zero.
 */
package app.chart;

public class IntPoint {
    public int x;
    public int y;
    
    public IntPoint() {
    }
    
    public IntPoint(final int x, final int y) {
        this.x = x;
        this.y = y;
    }
}
