package app.chart;

public class CharEscapeMapper implements FormatCharMapper {
    /**
     * H/h becomes t and Y/y becomes å. A literal t or å is escaped with a backslash so it is not
     * decoded as a code. Each handled char consumes one position.
     */
    @Override
    public int encodeChar(char[] chars, int i, int i2, StringBuilder builder, TypeTag tag) {
        int i3;
        char c = chars[i];
        if (c == 'H' || c == 'h') {
            builder.append('t');
            i3 = 25;
        } else if (c == 'Y' || c == 'y') {
            builder.append('\u00e5');
            i3 = 17;
        } else if (c == 't' || c == '\u00e5') {
            builder.append('\\');
            builder.append(chars[i]);
            i3 = 48;
        } else {
            return ParserBase.copyToken(chars, i, i2, builder);
        }
        tag.flags = (byte) i3;
        return i + 1;
    }

    @Override
    public int decodeChar(char[] chars, int i, int i2, StringBuilder builder, TypeTag tag) {
        int i3;
        char c = chars[i];
        if (c == 'H' || c == 'Y' || c == 'h' || c == 'y') {
            builder.append('\\');
            builder.append(chars[i]);
            i3 = 48;
        } else if (c == 't') {
            builder.append('h');
            i3 = 25;
        } else if (c == '\u00e5') {
            builder.append('y');
            i3 = 17;
        } else {
            return ParserBase.copyToken(chars, i, i2, builder);
        }
        tag.flags = (byte) i3;
        return i + 1;
    }
}
