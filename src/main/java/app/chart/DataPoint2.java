package app.chart;

/** One drawing property of a shape: its property id (327 is the first adjust value) and its value. */
public class DataPoint2 {

    private final int id;
    private final int value;

    public DataPoint2(int id, int value) {
        this.id = id;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return id;
    }

    public int getCategory() {
        return id;
    }

    public int getKind() {
        return id;
    }

    public int getValue() {
        return value;
    }

    public int getAngle() {
        return value;
    }
}
