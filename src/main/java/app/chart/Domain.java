package app.chart;

/**
 * What a number-format section is parsed in: the workbook's format settings, the section's colour,
 * locale and text, and the handling of bracketed tokens ([Red], [$-409], ...).
 */
public interface Domain {
    FormatEngine getSettings();

    Domain getParent();

    Color getColor();

    String getDefaultPattern();

    String getText();

    int getLocaleId();

    int getConversionMode();

    /** Appends the bracketed token that starts at pos and returns the index after it. */
    int parseBracket(char[] buffer, int pos, int end, StringBuilder target, boolean display);
}
