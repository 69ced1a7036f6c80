package app.chart;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class WorkbookSettings {

    /** The provider of linked resources (pictures linked to files); when null they are read from their paths. */
    public LayoutModel layoutModel;

    /** The workbook's theme (colours and fonts), when it has one. */
    public Theme theme;

    /** How sheets store their cells: 1 keeps them in size-bounded blocks (SizedCellTable), any other value in one RowTable. */
    public int storageMode;

    public int getStorageMode() {
        return storageMode;
    }

    public Theme getTheme() {
        return theme;
    }

    /** Shapes take their defaults (line width) from their theme style references when the workbook has a theme. */
    public boolean isEnabled() {
        return theme != null;
    }

    /** The workbook's locale (region), which picks default fonts and orders text. */
    public Locale locale = Locale.getDefault();

    public Locale getLocale() {
        return locale;
    }

    /** The texts the workbook writes in its language. */
    public GlobalizationSettings globalization = new GlobalizationSettings();

    public GlobalizationSettings getGlobalization() {
        return globalization;
    }

    /** The workbook's number and date settings (the 1904 date system). */
    public FormatEngine dateOptions = new FormatEngine();

    public FormatEngine getDateOptions() {
        return dateOptions;
    }

    public FormatEngine getFormatEngine() {
        return dateOptions;
    }

    /** The number symbols (grouping separator) of the settings' culture. */
    public java.text.DecimalFormatSymbols getNumberSymbols() {
        return dateOptions.getSymbols();
    }

    /** The date system: true for 1904. */
    public boolean getDateSystem() {
        return dateOptions.isDate1904();
    }

    /**
     * Called by PivotCacheReader before it reads a cache. The settings hold no state that the code
     * shows a cache parse changing, so nothing is reset.
     */
    public void reset() {
    }

    /** Compares text the way the workbook's locale orders it. */
    public Comparator getComparer() {
        return Collator.getInstance(locale);
    }

    /** The workbook's default font (that of the Normal style), which chart text starts from. */
    public Cell2 defaults = new Cell2(null, null, true);

    /** Whether chart titles take their font from the text they are anchored to. */
    public boolean anchorMode;

    /** The style words of font specs in the languages the workbook knows. */
    public FontStyleNames fontStyleNames = new FontStyleNames();

    public FontStyleNames getFontStyleNames() {
        return fontStyleNames;
    }

    public Cell2 getDefaults() {
        return defaults;
    }

    public boolean isAnchorMode() {
        return anchorMode;
    }

    /** Chart markers default to size 7 instead of 5. */
    public boolean largeMarkers;

    /** Formula data keep a 4-byte length (the large layout) instead of a 2-byte one. */
    public boolean largeFormat;

    public boolean isLargeFormat() {
        return largeFormat;
    }

    public boolean usesLargeMarkers() {
        return largeMarkers;
    }

    /**
     * Resolves a theme font reference (+mn-lt, +mn-ea, +mn-cs, +mj-lt, ...) to the theme's typeface; a null
     * or empty name stands for the body font, or the headings font when major is true. Other names are
     * returned as they are; a reference gives null when the theme has no fonts.
     */
    public String resolve(String name, boolean major) {
        if (name != null && name.length() > 0 && !name.startsWith("+")) {
            return name;
        }
        if (theme == null || theme.fonts == null) {
            return null;
        }
        if (name == null || name.length() == 0) {
            name = major ? "+mj-lt" : "+mn-lt";
        }
        FontScheme scheme = name.startsWith("+mj") ? theme.fonts.majorFont : theme.fonts.minorFont;
        if (name.endsWith("-ea")) {
            return scheme.eastAsian;
        }
        return name.endsWith("-cs") ? scheme.complexScript : scheme.latin;
    }
}
