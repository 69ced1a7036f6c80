package app.chart;

/** A named adjust value of a preset geometry, read by its guide formulas. */
public class ShapePoint {

    public String name;
    public float value;

    public ShapePoint(String name, float value) {
        this.name = name;
        this.value = value;
    }

    public ShapePoint(ShapePoint source) {
        this(source.name, source.value);
    }

    public float getValue() {
        return value;
    }
}
