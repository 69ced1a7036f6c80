/*
 * Swaps format characters one at a time: encodeChar turns H/h into 't' and Y/y into 'å', and
 * escapes a literal 't' or 'å' with a backslash; decodeChar reverses this. Each mapped character
 * sets tag.flags (25, 17, or 48 for an escaped literal) and returns index + 1. Any other character
 * goes to ParserBase.copyToken, which picks the next index and leaves tag untouched.
 */
package app.chart;

public class CharEscapeMapper implements FormatCharMapper {
    @Override
    public int encodeChar(char[] chars, int index, int end, StringBuilder builder, TypeTag tag) {
        int flags;
        char c = chars[index];
        if (c == 'H' || c == 'h') {
            builder.append('t');
            flags = 25;
        } else if (c == 'Y' || c == 'y') {
            builder.append('\u00e5');
            flags = 17;
        } else if (c == 't' || c == '\u00e5') {
            builder.append('\\');
            builder.append(chars[index]);
            flags = 48;
        } else {
            return ParserBase.copyToken(chars, index, end, builder);
        }
        tag.flags = (byte) flags;
        return index + 1;
    }

    @Override
    public int decodeChar(char[] chars, int index, int end, StringBuilder builder, TypeTag tag) {
        int flags;
        char c = chars[index];
        // Plain H, h, Y and y come out escaped, so decoding "tåH" gives "hy\H".
        if (c == 'H' || c == 'Y' || c == 'h' || c == 'y') {
            builder.append('\\');
            builder.append(chars[index]);
            flags = 48;
        } else if (c == 't') {
            builder.append('h');
            flags = 25;
        } else if (c == '\u00e5') {
            builder.append('y');
            flags = 17;
        } else {
            return ParserBase.copyToken(chars, index, end, builder);
        }
        tag.flags = (byte) flags;
        return index + 1;
    }
}
