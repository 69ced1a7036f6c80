package app.chart;

/**
 * Converts the character at a position of a format code, appending the result to the builder and
 * noting its kind in the tag. Both return how many characters were read.
 */
public interface CharConverter {
    int encodeChar(char[] chars, int index, int end, StringBuilder out, TypeTag tag);

    int decodeChar(char[] chars, int index, int end, StringBuilder out, TypeTag tag);
}
