package app.chart;

/** Converts the tokens of a number format between the standard spelling and a locale's spelling, one token a call. */
public interface FormatConverter {

    int fromStandard(char[] format, int index, int length, StringBuilder out, TypeTag tag);

    int toStandard(char[] format, int index, int length, StringBuilder out, TypeTag tag);
}
