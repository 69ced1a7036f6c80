package app.chart;

/** The calculation settings of a chart context: its style information. */
public class CalcEngine extends FormatEngine {
    public StyleInfo styleInfo = new StyleInfo(false);

    public StyleInfo getStyleInfo() {
        return styleInfo;
    }
}
