package app.chart;

/**
 * Font settings of the output; PrintOptions holds the owner's, null when none is set. The workbook's own
 * font name (null unless the options ask for it) is used before the default font name of the options.
 */
public class FontSettings {
    public String workbookFont;
    public String defaultFont;

    public FontSettings(String workbookFont, String defaultFont) {
        this.workbookFont = workbookFont;
        this.defaultFont = defaultFont;
    }
}
