package app.chart;

/** The typefaces of one theme font (major or minor): Latin, East Asian and complex script. */
public class FontScheme {
    public String latin;
    public String eastAsian = "";
    public String complexScript = "";

    public FontScheme(String latin) {
        this.latin = latin;
    }
}
