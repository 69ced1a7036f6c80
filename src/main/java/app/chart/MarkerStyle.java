package app.chart;

/** The style of a chart line's markers: its type and variant codes. */
public class MarkerStyle {
    public int type;
    public int variant;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVariant() {
        return variant;
    }

    public void setVariant(int variant) {
        this.variant = variant;
    }
}
