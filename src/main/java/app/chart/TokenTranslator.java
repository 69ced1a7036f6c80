package app.chart;

/**
 * Translates the token at a position of a format code one way or back, appending the result to
 * the builder and noting its kind in the tag. Both return how many characters were read.
 */
public interface TokenTranslator {
    int translateForward(char[] chars, int index, int end, StringBuilder out, TypeTag tag);

    int translateBackward(char[] chars, int index, int end, StringBuilder out, TypeTag tag);
}
