package app.chart;

import java.util.ArrayList;

/**
 * The context in which formula tokens are written as text: the owner of the formula and its kind
 * (3 series, 8 document, 9 defined name), the workbook and its sheets.
 */
public class NameResolver2 {

    public Object owner;

    public int type;

    public Workbook4 workbook;

    public Workbook4 book;

    public ArrayList<Worksheet> sheets = new ArrayList<Worksheet>();

    public boolean active;

    /** The cell the text is written for. */
    public int row;

    public int column;

    public NameResolver2(Object owner, int type) {
        this.owner = owner;
        this.type = type;
        if (owner instanceof com.aspose.cells.Workbook) {
            owner = ((com.aspose.cells.Workbook) owner).i0();
        }
        if (owner instanceof Workbook4) {
            this.workbook = this.book = (Workbook4) owner;
            this.sheets = ((Workbook4) owner).sheets;
        }
    }

    /**
     * A name qualified by the sheet at sheetIndex ("Sheet1!name"); a negative or unknown index
     * leaves the name as it is. Sheet names that are not plain identifiers are quoted.
     */
    public String qualify(int sheetIndex, String name) {
        if (sheetIndex < 0 || sheetIndex >= sheets.size()) {
            return name;
        }
        String sheet = sheets.get(sheetIndex).getName();
        if (!sheet.matches("[A-Za-z_][A-Za-z0-9_.]*")) {
            sheet = "'" + sheet.replace("'", "''") + "'";
        }
        return sheet + "!" + name;
    }

    /** The tokens scan points at, for render. */
    public ByteScanner scanner;

    /** Points the renderer at the BIFF8 tokens from start to end of data; returns the walk it uses. */
    public ByteScanner scan(byte[] data, int start, int end) {
        scanner = new FullTracker();
        scanner.reset(data, start, end);
        return scanner;
    }

    /**
     * Appends the scanned tokens as formula text (no leading '='): constants, cell and area
     * references (with '$' where absolute, qualified by sheet for 3d ones), operators, parentheses
     * and function calls (named by FunctionId). Names have no name table here and raise CellsException.
     */
    public void render(StringBuilder sb) {
        ByteScanner s = scanner;
        byte[] d = s.data;
        s.seek(s.start);
        ArrayList<String> stack = new ArrayList<String>();
        while (s.hasNext()) {
            int at = s.position();
            int code = s.nextByte();
            int base = code < 0x20 ? code : code & 0x1F | 0x20;
            int n = stack.size();
            switch (base) {
                case 0x03: case 0x04: case 0x05: case 0x06: case 0x07: case 0x08: case 0x09: case 0x0A:
                case 0x0B: case 0x0C: case 0x0D: case 0x0E: case 0x0F: case 0x10: case 0x11: {
                    String right = stack.remove(n - 1);
                    String left = stack.remove(n - 2);
                    String[] ops = {"+", "-", "*", "/", "^", "&", "<", "<=", "=", ">=", ">", "<>", " ", ",", ":"};
                    stack.add(left + ops[base - 3] + right);
                    break;
                }
                case 0x12:
                    stack.add("+" + stack.remove(n - 1));
                    break;
                case 0x13:
                    stack.add("-" + stack.remove(n - 1));
                    break;
                case 0x14:
                    stack.add(stack.remove(n - 1) + "%");
                    break;
                case 0x15:
                    stack.add("(" + stack.remove(n - 1) + ")");
                    break;
                case 0x16:
                    stack.add("");
                    break;
                case 0x17: {
                    int cch = d[at + 1] & 0xFF;
                    String text = (d[at + 2] & 1) != 0
                        ? new String(d, at + 3, cch * 2, java.nio.charset.StandardCharsets.UTF_16LE)
                        : new String(d, at + 3, cch, java.nio.charset.StandardCharsets.ISO_8859_1);
                    stack.add("\"" + text.replace("\"", "\"\"") + "\"");
                    break;
                }
                case 0x19:
                    if ((d[at + 1] & 0x10) != 0) {
                        stack.add("SUM(" + stack.remove(n - 1) + ")");
                    }
                    break;
                case 0x1C:
                    stack.add(ErrorValue.fromCode(d[at + 1] & 0xFF).text);
                    break;
                case 0x1D:
                    stack.add(d[at + 1] != 0 ? "TRUE" : "FALSE");
                    break;
                case 0x1E:
                    stack.add(String.valueOf(app.biff.util.ByteUtil.readUShort(d, at + 1)));
                    break;
                case 0x1F:
                    stack.add(app.biff.util.NumberFormatter.format(app.biff.util.ByteUtil.readDouble(d, at + 1)));
                    break;
                case 0x21:
                case 0x22: {
                    FunctionId function = FunctionId.fromCode(app.biff.util.ByteUtil.readUShort(d, at + (base == 0x21 ? 1 : 2)) & 0x7FFF);
                    int count = base == 0x21 ? function.getSpec().getMinArgs() : d[at + 1] & 0x7F;
                    if (function.getName() == null) {
                        throw new com.aspose.cells.CellsException(5, "Function " + function.getId() + " has no name here");
                    }
                    StringBuilder call = new StringBuilder(function.getName()).append('(');
                    for (int i = n - count; i < n; i++) {
                        call.append(i > n - count ? "," : "").append(stack.get(i));
                    }
                    for (int i = 0; i < count; i++) {
                        stack.remove(stack.size() - 1);
                    }
                    stack.add(call.append(')').toString());
                    break;
                }
                case 0x24:
                    stack.add(cell(d, at + 1, at + 3));
                    break;
                case 0x25:
                    stack.add(cell(d, at + 1, at + 5) + ":" + cell(d, at + 3, at + 7));
                    break;
                case 0x3A:
                    stack.add(qualify(sheetOf(d, at + 1), cell(d, at + 3, at + 5)));
                    break;
                case 0x3B:
                    stack.add(qualify(sheetOf(d, at + 1), cell(d, at + 3, at + 7) + ":" + cell(d, at + 5, at + 9)));
                    break;
                case 0x2A:
                case 0x2B:
                case 0x3C:
                case 0x3D:
                    stack.add("#REF!");
                    break;
                default:
                    throw new com.aspose.cells.CellsException(5, "Formula token 0x" + Integer.toHexString(code)
                        + " has no text here");
            }
            if (!s.next()) {
                break;
            }
        }
        for (String part : stack) {
            sb.append(part);
        }
    }

    /** The first sheet of the book's sheet reference at offset. */
    public int sheetOf(byte[] d, int offset) {
        CellRef ref = book == null ? null : book.getRanges().getRange(app.biff.util.ByteUtil.readUShort(d, offset));
        return ref == null ? -1 : ref.first;
    }

    /** A1 text of the row at rowAt and the column (relative flags in its top bits) at colAt. */
    public static String cell(byte[] d, int rowAt, int colAt) {
        int row = app.biff.util.ByteUtil.readUShort(d, rowAt);
        int col = app.biff.util.ByteUtil.readUShort(d, colAt);
        StringBuilder out = new StringBuilder();
        if ((col & 0x4000) == 0) {
            out.append('$');
        }
        int c = col & 0x3FFF;
        StringBuilder letters = new StringBuilder();
        do {
            letters.insert(0, (char) ('A' + c % 26));
            c = c / 26 - 1;
        } while (c >= 0);
        out.append(letters);
        if ((col & 0x8000) == 0) {
            out.append('$');
        }
        return out.append(row + 1).toString();
    }

    /** Writes from now on for the context's cell. */
    public void bind(EvaluationContext context) {
        row = context.row;
        column = context.column;
    }

    /** (AreaReferencePtg) Appends the tokens from start to end of data as formula text (scan, render). */
    public void appendExpression(byte[] data, int start, int end, StringBuilder out) {
        scan(data, start, end);
        render(out);
    }
}
