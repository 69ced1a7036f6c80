package app.chart;

import java.util.ArrayList;

import com.aspose.cells.CellsException;

/**
 * Writes formula tokens back as text: the inverse of FormulaParser (the token length in two
 * bytes, then the BIFF8 tokens it writes: operators, numbers, strings, booleans, errors,
 * references with their relative bits, 3d references through the book's sheet table and names).
 */
public class FormulaRenderer {

    public Workbook4 book;

    public FormulaRenderer(Workbook4 book) {
        this.book = book;
    }

    /** As render(sheet, data, row, column, withEquals); the second number and last switch don't change the text. */
    public String render(int sheet, int kind, byte[] data, int row, int column, boolean withEquals, boolean unused) {
        return render(sheet, data, row, column, withEquals);
    }

    /**
     * The text of the tokens in data, with "=" before it when withEquals is set. References keep
     * the row and column written in them, so the cell (row, column) doesn't change the text.
     */
    public String render(int sheet, byte[] data, int row, int column, boolean withEquals) {
        int end = 2 + ((data[0] & 0xFF) | (data[1] & 0xFF) << 8);
        ArrayList<String> stack = new ArrayList<String>();
        int pos = 2;
        while (pos < end) {
            int token = data[pos++] & 0xFF;
            int base = token < 0x20 ? token : (token & 0x1F) | 0x20;
            switch (base) {
                case 0x03: case 0x04: case 0x05: case 0x06: case 0x07: case 0x08: case 0x09:
                case 0x0A: case 0x0B: case 0x0C: case 0x0D: case 0x0E: case 0x0F: case 0x10: case 0x11: {
                    String right = pop(stack);
                    String left = pop(stack);
                    stack.add(left + OPERATORS[base - 0x03] + right);
                    break;
                }
                case 0x12:
                    stack.add("+" + pop(stack));
                    break;
                case 0x13:
                    stack.add("-" + pop(stack));
                    break;
                case 0x14:
                    stack.add(pop(stack) + "%");
                    break;
                case 0x15:
                    stack.add("(" + pop(stack) + ")");
                    break;
                case 0x16:
                    stack.add("");
                    break;
                case 0x17: {
                    int length = data[pos] & 0xFF;
                    boolean wide = (data[pos + 1] & 1) != 0;
                    pos += 2;
                    StringBuilder s = new StringBuilder("\"");
                    for (int i = 0; i < length; i++) {
                        char ch = (char) (data[pos++] & 0xFF);
                        if (wide) {
                            ch |= (data[pos++] & 0xFF) << 8;
                        }
                        s.append(ch == '"' ? "\"\"" : String.valueOf(ch));
                    }
                    stack.add(s.append('"').toString());
                    break;
                }
                case 0x1C:
                    stack.add(errorText(data[pos++] & 0xFF));
                    break;
                case 0x1D:
                    stack.add(data[pos++] != 0 ? "TRUE" : "FALSE");
                    break;
                case 0x1E:
                    stack.add(String.valueOf(readShort(data, pos)));
                    pos += 2;
                    break;
                case 0x1F: {
                    long bits = 0;
                    for (int i = 7; i >= 0; i--) {
                        bits = bits << 8 | (data[pos + i] & 0xFF);
                    }
                    pos += 8;
                    double value = Double.longBitsToDouble(bits);
                    stack.add(value == Math.rint(value) && Math.abs(value) < 1e15 ? String.valueOf((long) value) : String.valueOf(value).replaceFirst("E(\\d)", "E+$1"));
                    break;
                }
                case 0x23: {
                    int index = readShort(data, pos) - 1;
                    pos += 4;
                    stack.add(book.getLookupIndex().get(index).getName());
                    break;
                }
                case 0x24:
                    stack.add(cell(readShort(data, pos), readShort(data, pos + 2)));
                    pos += 4;
                    break;
                case 0x25:
                    stack.add(area(data, pos));
                    pos += 8;
                    break;
                case 0x3A:
                    stack.add(sheetPrefix(readShort(data, pos)) + cell(readShort(data, pos + 2), readShort(data, pos + 4)));
                    pos += 6;
                    break;
                case 0x3B:
                    stack.add(sheetPrefix(readShort(data, pos)) + area(data, pos + 2));
                    pos += 10;
                    break;
                default:
                    throw new CellsException(5, "Invalid formula: token 0x" + Integer.toHexString(token) + " can't be written as text");
            }
        }
        String text = stack.size() == 0 ? "" : stack.get(stack.size() - 1);
        return withEquals ? "=" + text : text;
    }

    /** The binary operators from token 0x03 on: + - * / ^ &amp; &lt; &lt;= = &gt;= &gt; &lt;&gt;, intersection, union, range. */
    public static final String[] OPERATORS = {"+", "-", "*", "/", "^", "&", "<", "<=", "=", ">=", ">", "<>", " ", ",", ":"};

    public static String pop(ArrayList<String> stack) {
        if (stack.size() == 0) {
            throw new CellsException(5, "Invalid formula: operand missing");
        }
        return stack.remove(stack.size() - 1);
    }

    public static int readShort(byte[] data, int pos) {
        return (data[pos] & 0xFF) | (data[pos + 1] & 0xFF) << 8;
    }

    public static String errorText(int code) {
        for (int i = 0; i < FormulaParser.ERROR_CODES.length; i++) {
            if (FormulaParser.ERROR_CODES[i] == code) {
                return FormulaParser.ERRORS[i];
            }
        }
        return "#N/A";
    }

    /** The sheet name (or first:last sheet names) of a 3d reference, quoted when it holds more than letters, digits and '_'. */
    public String sheetPrefix(int ref) {
        CellRef range = book.getRanges().getRange(ref);
        String name = book.get(range.start).getName();
        if (range.end != range.start) {
            name += ":" + book.get(range.end).getName();
        }
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            if (!Character.isLetterOrDigit(ch) && ch != '_' && ch != ':') {
                return "'" + name.replace("'", "''") + "'!";
            }
        }
        return name + "!";
    }

    /** A1 text of a row and a column word (column in the low 14 bits, 0x4000 column-relative, 0x8000 row-relative). */
    public static String cell(int row, int columnWord) {
        return column(columnWord) + rowText(row, columnWord);
    }

    public static String column(int columnWord) {
        int column = columnWord & 0x3FFF;
        StringBuilder s = new StringBuilder();
        for (int c = column + 1; c > 0; c = (c - 1) / 26) {
            s.insert(0, (char) ('A' + (c - 1) % 26));
        }
        return ((columnWord & 0x4000) != 0 ? "" : "$") + s;
    }

    public static String rowText(int row, int columnWord) {
        return ((columnWord & 0x8000) != 0 ? "" : "$") + (row + 1);
    }

    /** An area: whole columns (rows 0 to 65535) as A:C, whole rows (columns 0 to 255) as 1:3, else A1:C3. */
    public static String area(byte[] data, int pos) {
        int firstRow = readShort(data, pos);
        int lastRow = readShort(data, pos + 2);
        int first = readShort(data, pos + 4);
        int last = readShort(data, pos + 6);
        if (firstRow == 0 && lastRow == 65535 && (first & 0x8000) == 0 && (last & 0x8000) == 0) {
            return column(first) + ":" + column(last);
        }
        if ((first & 0x3FFF) == 0 && (last & 0x3FFF) == 255 && (first & 0x4000) == 0 && (last & 0x4000) == 0) {
            return rowText(firstRow, first) + ":" + rowText(lastRow, last);
        }
        return cell(firstRow, first) + ":" + cell(lastRow, last);
    }
}
