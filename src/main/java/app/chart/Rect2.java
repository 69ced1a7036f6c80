/*
 * Integer rectangle given by its four edges. Left and right start at -1, while top and bottom
 * start at 0.
 */
package app.chart;

public class Rect2 {
    public int bottom;

    public int left = -1;

    public int right = -1;

    public int top;

    public Rect2() {
    }

    /**
     * The arguments run left, top, right, bottom.
     */
    public Rect2(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        this.left = paramInt1;
        this.right = paramInt3;
        this.top = paramInt2;
        this.bottom = paramInt4;
    }

    public void set(Rect2 paramRect2) {
        this.left = paramRect2.left;
        this.top = paramRect2.top;
        this.right = paramRect2.right;
        this.bottom = paramRect2.bottom;
    }
}
