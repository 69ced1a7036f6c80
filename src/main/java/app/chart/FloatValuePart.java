package app.chart;

/** A literal number argument of a path command. */
public class FloatValuePart extends ChartPart {
    public float value;

    public FloatValuePart(SvgPath owner, float value) {
        super(owner);
        this.value = value;
    }

    @Override
    public float measure() {
        return value;
    }
}
