package app.chart;

import java.util.Locale;

/** The settings of the document a chart was read from: the locale its default texts are in. */
public class DocumentSettings {
    public Locale locale = Locale.getDefault();

    public Locale getOptions() {
        return locale;
    }
}
