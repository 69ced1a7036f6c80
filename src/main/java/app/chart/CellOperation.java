package app.chart;

/**
 * One segment of a shape path: type 0 line (start and end point), 1 cubic curve (four points),
 * 2 move to (one point), 3 close, 4 end of the path.
 */
public class CellOperation {
    public int type;
    public ValueList points = new ValueList();

    public CellOperation(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public ValueList getPoints() {
        return points;
    }
}
