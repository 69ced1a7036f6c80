package app.chart;

/** The kind of a non-solid area fill and its data: 0 gradient, 1 picture, 2 pattern. */
public class AreaFill {

    public int kind;
    public PictureData picture = new PictureData();
    public Color patternForeground;
    public Color patternBackground;
    public int patternStyle;
    public FillFormat2 gradient = new FillFormat2();

    public FillFormat2 getGradient() {
        return gradient;
    }

    /** The gradient's stops, each its colour and position in percent. */
    public StopList getGradientStops() {
        StopList list = new StopList();
        GradientStops stops = gradient.getStops();
        for (int i = 0; i < stops.getCount(); i++) {
            list.addStop(stops.getStop(i).getSource(), stops.getStop(i).getWeight());
        }
        return list;
    }

    /** The bytes of a picture fill. */
    public static class PictureData {
        public byte[] data;
        /** 0 opaque to 1 fully transparent. */
        public float transparency;

        public void setData(byte[] data) {
            this.data = data;
        }
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public PictureData getPicture() {
        return picture;
    }

    public void setPattern(Color foreground, Color background, int style) {
        patternForeground = foreground;
        patternBackground = background;
        patternStyle = style;
    }
}
