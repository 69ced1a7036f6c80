package app.chart;

/**
 * A chart title: a text frame that belongs to its source (the chart, an axis, or a series when it
 * is a StyleSource).
 */
public class ObjectAnchor extends SheetRecord {
    public Object source;

    public ObjectAnchor(ChartContainer chart, Object source) {
        super(chart);
        this.source = source;
    }

    /** The font of the object this title is anchored to, shared with it; null when it has none. */
    public Cell2 getAnchorGeometry() {
        return source instanceof SheetObject2 ? ((SheetObject2) source).getGeometry() : null;
    }

    /** Gives font the chart theme's default text font; a title (not a series' text) is bold. */
    public static void applyDefaults(ChartContainer chart, Cell2 font, boolean title) {
        if (chart.getTheme() != null) {
            font.copyFrom(chart.getTheme().getDefaultGeometry(), null);
        }
        if (title) {
            font.setBold(true);
        }
    }
}
