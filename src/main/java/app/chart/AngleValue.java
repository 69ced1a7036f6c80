package app.chart;

/** A value that may be unset, such as the angle of a linear gradient. */
public class AngleValue {

    private float value;
    private boolean set;

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
        this.set = true;
    }

    public boolean isEmpty() {
        return !set;
    }

    public boolean isNoLine() {
        return !set;
    }

    public float getWidth() {
        return value;
    }

    public void setWidth(float value) {
        setValue(value);
    }
}
