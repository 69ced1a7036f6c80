package app.chart;

/** A titled, switchable part of the chart output settings (FormatSettings keeps its title in one). */
public class AxisModel implements AxisBase {
    private String text;
    private boolean enabled;
    private ImageKind imageKind;
    private int type;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setImageKind(ImageKind imageKind) {
        this.imageKind = imageKind;
    }

    public ImageKind getImageKind() {
        return imageKind;
    }

    /** The output type code (22 for the level-22 cursor holder), set instead of an image kind. */
    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    /** The two colours of the options' text (both automatic to start with). */
    public Color primaryColor;
    public Color secondaryColor;

    public void setPrimaryColor(Color color) {
        this.primaryColor = color;
    }

    public void setSecondaryColor(Color color) {
        this.secondaryColor = color;
    }

    // The label-box role of a chart frame: its chart, kind, mode and bounds.
    public ChartContext2 context;
    public int kind;
    public int mode;
    public app.biff.util.geom.Bounds bounds = app.biff.util.geom.Bounds.empty();

    public AxisModel() {
    }

    public AxisModel(ChartContext2 context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setBounds(app.biff.util.geom.Bounds bounds) {
        this.bounds = bounds;
    }

    public void applyBounds(app.biff.util.geom.Rect rect) {
        this.bounds = new app.biff.util.geom.Bounds(rect.getLeft(), rect.getTop(), rect.getWidth(), rect.getHeight());
    }
}
