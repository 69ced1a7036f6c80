package app.chart;

/** A line's style and its end points in whole units, as copied between drawing containers. */
public class CropBounds {
    public int mode;
    public int modeValue;
    public int lineStyle;
    public int arrowType;
    public int fillIndex;
    public int weight;
    public int xInt;
    public int yInt;
    public int endXInt;
    public int endYInt;

    public void copyFrom(CropBounds source) {
        this.mode = source.mode;
        this.modeValue = source.modeValue;
        this.lineStyle = source.lineStyle;
        this.arrowType = source.arrowType;
        this.fillIndex = source.fillIndex;
        this.weight = source.weight;
        this.xInt = source.xInt;
        this.yInt = source.yInt;
        this.endXInt = source.endXInt;
        this.endYInt = source.endYInt;
    }
}
