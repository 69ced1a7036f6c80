package app.chart;

import java.util.Locale;

/** The settings of the document a chart was read from: the locale its default texts are in. */
public class DocumentSettings {
    public Locale locale = Locale.getDefault();

    /** The sheet these settings belong to; null for a document read without one. */
    public Worksheet sheet;

    /** The language code (ISO 639) default names are written in. */
    public SegmentedValues getStandardWidth() {
        return sheet.getCalcContext().getColumns();
    }

    public String getLabelKey() {
        return locale.getLanguage();
    }

    /** The number and date settings values are read with: those of the sheet's workbook, else of this locale. */
    public FormatEngine options;

    public FormatEngine getOptions() {
        if (sheet != null) {
            return sheet.getWorkbook().getSettings().getDateOptions();
        }
        if (options == null) {
            options = new FormatEngine();
            options.locale = locale;
        }
        return options;
    }
}
