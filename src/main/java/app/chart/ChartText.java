package app.chart;

/** One script's entry of a run's font names (FontNameTable): the typeface, or a theme reference such as "+mn-lt". */
public class ChartText {
    public String fontName;

    public ChartText(String fontName) {
        this.fontName = fontName;
    }
}
