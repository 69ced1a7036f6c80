package app.chart;

/**
 * Maps the character at a position of a format code to its other form, appending the result to
 * the builder and noting its kind in the tag. Both return how many characters were read.
 */
public interface FormatCharMapper {
    int encodeChar(char[] chars, int index, int end, StringBuilder out, TypeTag tag);

    int decodeChar(char[] chars, int index, int end, StringBuilder out, TypeTag tag);
}
