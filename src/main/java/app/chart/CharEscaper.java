/*
 * Maps single letters between two forms for a CharConverter. encodeChar turns y/Y into a and d/D
 * into j, and escapes j/J and a/A with a backslash. decodeChar turns a/A into y and j/J into d,
 * and escapes y/Y and d/D. Any other character goes to ParserBase.copyToken.
 */
package app.chart;

public class CharEscaper implements CharConverter
{
    @Override
    public int encodeChar(final char[] chars, final int index, final int end, final StringBuilder sb, final TypeTag typeTag) {
        // Upper and lower case take the same branch, and a mapped letter is always written in
        // lower case: encoding Yd yields aj, and decoding aj yields yd. Escaped letters keep their
        // case, so encoding J gives a backslash followed by J.
        switch (chars[index]) {
            case 'y': {
                sb.append('a');
                // The flag value depends on the branch: 17 for the y/a mapping, 19 for d/j and 48
                // for an escape. This method sets no flag on the default branch.
                typeTag.flags = 17;
                break;
            }
            case 'Y': {
                sb.append('a');
                typeTag.flags = 17;
                break;
            }
            case 'j': {
                sb.append('\\');
                sb.append(chars[index]);
                typeTag.flags = 48;
                break;
            }
            case 'J': {
                sb.append('\\');
                sb.append(chars[index]);
                typeTag.flags = 48;
                break;
            }
            case 'd': {
                sb.append('j');
                typeTag.flags = 19;
                break;
            }
            case 'D': {
                sb.append('j');
                typeTag.flags = 19;
                break;
            }
            case 'a': {
                sb.append('\\');
                sb.append(chars[index]);
                typeTag.flags = 48;
                break;
            }
            case 'A': {
                sb.append('\\');
                sb.append(chars[index]);
                typeTag.flags = 48;
                break;
            }
            default: {
                // copyToken decides how far to advance here, while every handled letter consumes
                // exactly one char and returns index + 1.
                return ParserBase.copyToken(chars, index, end, sb);
            }
        }
        return index + 1;
    }
    
    @Override
    public int decodeChar(final char[] chars, final int index, final int end, final StringBuilder sb, final TypeTag typeTag) {
        switch (chars[index]) {
            case 'y': {
                sb.append('\\');
                sb.append(chars[index]);
                typeTag.flags = 48;
                break;
            }
            case 'Y': {
                sb.append('\\');
                sb.append(chars[index]);
                typeTag.flags = 48;
                break;
            }
            case 'j': {
                sb.append('d');
                typeTag.flags = 19;
                break;
            }
            case 'J': {
                sb.append('d');
                typeTag.flags = 19;
                break;
            }
            case 'd': {
                sb.append('\\');
                sb.append(chars[index]);
                typeTag.flags = 48;
                break;
            }
            case 'D': {
                sb.append('\\');
                sb.append(chars[index]);
                typeTag.flags = 48;
                break;
            }
            case 'a': {
                sb.append('y');
                typeTag.flags = 17;
                break;
            }
            case 'A': {
                sb.append('y');
                typeTag.flags = 17;
                break;
            }
            default: {
                return ParserBase.copyToken(chars, index, end, sb);
            }
        }
        return index + 1;
    }
}
