package app.chart;

/** A non-numeric cell value kept by code (an error or a special marker); codes sort the values. */
public class SpecialValue {
    public int code;

    public SpecialValue(int code) {
        this.code = code;
    }
}
