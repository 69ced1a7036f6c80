/*
 * Four flags, one per side of a picture, each false until set; the has methods only read them
 * back.
 */
package app.chart;

/** Which sides of a picture are cropped. */
public class CropState {
    public boolean left;
    public boolean top;
    public boolean right;
    public boolean bottom;

    public boolean hasLeft() {
        return left;
    }

    public boolean hasTop() {
        return top;
    }

    public boolean hasRight() {
        return right;
    }

    public boolean hasBottom() {
        return bottom;
    }
}
