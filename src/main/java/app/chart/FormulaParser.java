package app.chart;

import com.aspose.cells.CellsException;
import java.io.ByteArrayOutputStream;

/**
 * Compiles the text of a formula (A1 style, the leading '=' optional) into its parsed tokens in the
 * BIFF8 layout, after their length in two bytes: the layout ByteData and CalcPolicy read. Numbers,
 * strings, booleans, error values, references and areas ($ marks an absolute part), whole columns
 * and rows, references to other sheets (Sheet1!A1, 'My sheet'!A1:B2), the book's defined names,
 * parentheses and the operators (unary + and -, %, ^, * /, + -, &amp;, = &lt;&gt; &lt; &gt; &lt;= &gt;=) are
 * compiled, and calls of the built-in functions (FunctionId's table). An unknown function, or a
 * name the book does not define, throws CellsException.
 */
public class FormulaParser {

    public Workbook4 book;
    public String text;
    public int pos;
    /** The sheet the formula is on, -1 for none: its own names come first. */
    public int sheet;
    /** The class bits of reference and name tokens: 0x20 reference, 0x40 value, 0x60 array. */
    public int operandClass;
    public ByteArrayOutputStream out;

    public FormulaParser(Workbook4 book) {
        this.book = book;
    }

    public byte[] parse(FormulaContext context, String text, int row, int column, int flag, int valueClass,
            boolean a, boolean b, boolean c) {
        return parse(context == null ? -1 : context.contextFlag, text, row, column, flag, valueClass, a, b, c);
    }

    /**
     * The tokens of text as a formula on sheet (-1 for none), with their length before them.
     * valueClass is the class of the result (32 reference, 64 value, 96 array). The cell (row,
     * column), flag and the last three switches don't change the tokens written here: references
     * keep their row and column, relative ones marked as such.
     */
    public byte[] parse(int sheet, String text, int row, int column, int flag, int valueClass,
            boolean a, boolean b, boolean c) {
        this.text = text;
        this.sheet = sheet;
        this.operandClass = valueClass == 32 ? 0x20 : valueClass == 96 ? 0x60 : 0x40;
        this.out = new ByteArrayOutputStream();
        pos = 0;
        skipSpaces();
        if (pos < text.length() && text.charAt(pos) == '=') {
            pos++;
        }
        comparison();
        skipSpaces();
        if (pos < text.length()) {
            throw error("Unexpected '" + text.charAt(pos) + "'");
        }
        byte[] tokens = out.toByteArray();
        byte[] data = new byte[tokens.length + 2];
        data[0] = (byte) tokens.length;
        data[1] = (byte) (tokens.length >>> 8);
        System.arraycopy(tokens, 0, data, 2, tokens.length);
        return data;
    }

    public CellsException error(String message) {
        return new CellsException(5, "Invalid formula \"" + text + "\": " + message);
    }

    public void skipSpaces() {
        while (pos < text.length() && text.charAt(pos) == ' ') {
            pos++;
        }
    }

    /** Moves past op (spaces before it skipped) when the text continues with it. */
    public boolean accept(String op) {
        skipSpaces();
        if (text.startsWith(op, pos)) {
            pos += op.length();
            return true;
        }
        return false;
    }

    public void comparison() {
        concat();
        while (true) {
            int code;
            if (accept("<>")) {
                code = 0x0E;
            } else if (accept("<=")) {
                code = 0x0A;
            } else if (accept(">=")) {
                code = 0x0C;
            } else if (accept("<")) {
                code = 0x09;
            } else if (accept(">")) {
                code = 0x0D;
            } else if (accept("=")) {
                code = 0x0B;
            } else {
                return;
            }
            concat();
            out.write(code);
        }
    }

    public void concat() {
        additive();
        while (accept("&")) {
            additive();
            out.write(0x08);
        }
    }

    public void additive() {
        multiplicative();
        while (true) {
            int code = accept("+") ? 0x03 : accept("-") ? 0x04 : 0;
            if (code == 0) {
                return;
            }
            multiplicative();
            out.write(code);
        }
    }

    public void multiplicative() {
        power();
        while (true) {
            int code = accept("*") ? 0x05 : accept("/") ? 0x06 : 0;
            if (code == 0) {
                return;
            }
            power();
            out.write(code);
        }
    }

    /** A sign binds closer than ^, so -2^2 is 4. */
    public void power() {
        unary();
        while (accept("^")) {
            unary();
            out.write(0x07);
        }
    }

    public void unary() {
        if (accept("-")) {
            unary();
            out.write(0x13);
        } else if (accept("+")) {
            unary();
            out.write(0x12);
        } else {
            primary();
            while (accept("%")) {
                out.write(0x14);
            }
        }
    }

    public void primary() {
        skipSpaces();
        if (pos >= text.length()) {
            throw error("Operand missing");
        }
        char ch = text.charAt(pos);
        if (ch == '(') {
            pos++;
            comparison();
            if (!accept(")")) {
                throw error("')' missing");
            }
            out.write(0x15);
        } else if (ch == '"') {
            string();
        } else if (ch == '#') {
            errorValue();
        } else if (Character.isDigit(ch) || ch == '.') {
            if (!reference(-1)) {
                number();
            }
        } else if (ch == '\'') {
            int end = text.indexOf("'!", pos + 1);
            while (end > 0 && end + 2 < text.length() && text.charAt(end - 1) == '\'' && text.charAt(end - 2) != '\'') {
                end = text.indexOf("'!", end + 2);
            }
            if (end < 0) {
                throw error("Sheet name not closed");
            }
            String name = text.substring(pos + 1, end).replace("''", "'");
            pos = end + 2;
            if (!reference(sheetIndex(name))) {
                throw error("Reference expected after " + name + "!");
            }
        } else {
            word();
        }
    }

    /** A name, TRUE/FALSE, a reference (with its sheet) or a function call. */
    public void word() {
        int start = pos;
        while (pos < text.length() && isNameChar(text.charAt(pos))) {
            pos++;
        }
        if (pos == start) {
            throw error("Unexpected '" + text.charAt(pos) + "'");
        }
        String word = text.substring(start, pos);
        if (pos < text.length() && text.charAt(pos) == '!') {
            pos++;
            if (!reference(sheetIndex(word))) {
                throw error("Reference expected after " + word + "!");
            }
            return;
        }
        if (pos < text.length() && text.charAt(pos) == '(') {
            call(word);
            return;
        }
        pos = start;
        if (reference(-1)) {
            return;
        }
        pos = start + word.length();
        if (word.equalsIgnoreCase("TRUE") || word.equalsIgnoreCase("FALSE")) {
            out.write(0x1D);
            out.write(word.equalsIgnoreCase("TRUE") ? 1 : 0);
            return;
        }
        int index = book.getLookupIndex().indexOf(word, sheet, true);
        if (index < 0) {
            index = book.getLookupIndex().indexOf(word, -1, true);
        }
        if (index < 0) {
            throw error("Name " + word + " is not defined");
        }
        out.write(0x03 | operandClass);
        writeShort(index + 1);
        writeShort(0);
    }

    /**
     * A call of the built-in function name (FunctionId) at pos, on '(': its arguments, each
     * compiled in the operand class the function takes it in (an empty one as a missing
     * argument), then a tFunc token (a function of a fixed number of arguments) or a tFuncVar
     * with the count, in the class of the function's result.
     */
    public void call(String name) {
        FunctionId function = FunctionId.byName(FunctionId.normalize(name));
        if (function == null) {
            throw error("Function " + name + " is not supported");
        }
        OperandSpec spec = function.getSpec();
        int saved = operandClass;
        int count = 0;
        pos++;
        skipSpaces();
        if (pos < text.length() && text.charAt(pos) == ')') {
            pos++;
        } else {
            while (true) {
                operandClass = spec.getStart(count);
                skipSpaces();
                if (pos < text.length() && (text.charAt(pos) == ',' || text.charAt(pos) == ')')) {
                    out.write(0x16);
                } else {
                    comparison();
                }
                count++;
                skipSpaces();
                if (pos >= text.length()) {
                    throw error("')' expected");
                }
                char ch = text.charAt(pos++);
                if (ch == ')') {
                    break;
                }
                if (ch != ',') {
                    throw error("Unexpected '" + ch + "'");
                }
            }
        }
        operandClass = saved;
        if (count < spec.getMinArgs() || count > spec.getMaxArgs()) {
            throw error("Function " + name + " takes " + spec.getMinArgs() + " to " + spec.getMaxArgs() + " arguments");
        }
        if (spec.isFixed()) {
            out.write(spec.getValueClass() | 0x01);
        } else {
            out.write(spec.getValueClass() | 0x02);
            out.write(count);
        }
        writeShort(function.getId());
    }

    public static boolean isNameChar(char ch) {
        return Character.isLetterOrDigit(ch) || ch == '_' || ch == '.' || ch == '\\' || ch == '$';
    }

    public int sheetIndex(String name) {
        Worksheet target = book.getSheetByName(name);
        if (target == null) {
            throw error("Sheet " + name + " not found");
        }
        return target.getIndex();
    }

    /**
     * A reference at pos: a cell, an area of cells, whole columns (A:C) or whole rows (1:3), on
     * sheet when it is 0 or more (a 3d token through the book's sheet table). False, with pos
     * kept, when the text there is none.
     */
    public boolean reference(int onSheet) {
        int start = pos;
        int[] first = cell(true, true);
        int[] last = null;
        if (first != null && first[0] >= 0 && first[1] >= 0) {
            int mark = pos;
            if (pos < text.length() && text.charAt(pos) == ':') {
                pos++;
                last = cell(true, true);
                if (last == null || last[0] < 0 || last[1] < 0) {
                    pos = mark;
                    last = null;
                }
            }
        } else if (first != null && pos < text.length() && text.charAt(pos) == ':') {
            // whole columns (A:C) or whole rows (1:3)
            pos++;
            last = cell(first[0] < 0, first[1] < 0);
            if (last == null || (first[0] < 0) != (last[0] < 0)) {
                pos = start;
                return false;
            }
            // the rows of whole columns (the columns of whole rows) are absolute: 0 to the last
            if (first[0] < 0) {
                first[0] = 0;
                last[0] = 65535;
                first[3] = last[3] = 0;
            } else {
                first[1] = 0;
                last[1] = 255;
                first[2] = last[2] = 0;
            }
        } else {
            pos = start;
            return false;
        }
        if (pos < text.length() && (isNameChar(text.charAt(pos)) || text.charAt(pos) == '(')) {
            pos = start;
            return false;
        }
        boolean area = last != null;
        out.write((onSheet < 0 ? (area ? 0x05 : 0x04) : (area ? 0x1B : 0x1A)) | operandClass);
        if (onSheet >= 0) {
            writeShort(book.getRanges().lookup(book.getIndex(), onSheet));
        }
        writeShort(first[0]);
        if (area) {
            writeShort(last[0]);
        }
        writeShort(first[1] | first[2] | first[3]);
        if (area) {
            writeShort(last[1] | last[2] | last[3]);
        }
        return true;
    }

    /**
     * {row, column, column-relative bit 0x4000, row-relative bit 0x8000} of the cell at pos, with
     * row or column -1 when only the other one is written; null, with pos kept, for no cell.
     */
    public int[] cell(boolean columns, boolean rows) {
        int start = pos;
        int[] c = {-1, -1, 0x4000, 0x8000};
        boolean absolute = accept0('$');
        int letters = 0;
        int column = 0;
        while (columns && pos < text.length() && letters < 3 && Character.isLetter(text.charAt(pos))
                && text.charAt(pos) < 128) {
            column = column * 26 + (Character.toUpperCase(text.charAt(pos)) - 'A' + 1);
            pos++;
            letters++;
        }
        if (letters > 0) {
            c[1] = column - 1;
            c[2] = absolute ? 0 : 0x4000;
            if (c[1] > RangeCheck.MAX_COLUMN) {
                pos = start;
                return null;
            }
            absolute = accept0('$');
        } else if (!rows) {
            pos = start;
            return null;
        }
        int digits = 0;
        long row = 0;
        while (rows && pos < text.length() && Character.isDigit(text.charAt(pos))) {
            row = row * 10 + (text.charAt(pos) - '0');
            pos++;
            digits++;
        }
        if (digits > 0) {
            if (row < 1 || row > 65536) {
                if (letters == 0) {
                    // digits alone out of the row range are a number, not whole rows
                    pos = start;
                    return null;
                }
                throw error("Row " + row + " is out of range");
            }
            c[0] = (int) row - 1;
            c[3] = absolute ? 0 : 0x8000;
        } else if (letters == 0 || absolute) {
            pos = start;
            return null;
        }
        return c;
    }

    public boolean accept0(char ch) {
        if (pos < text.length() && text.charAt(pos) == ch) {
            pos++;
            return true;
        }
        return false;
    }

    public void number() {
        int start = pos;
        while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
            pos++;
        }
        if (pos < text.length() && (text.charAt(pos) == 'E' || text.charAt(pos) == 'e')) {
            int mark = pos++;
            if (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) {
                pos++;
            }
            if (pos < text.length() && Character.isDigit(text.charAt(pos))) {
                while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
                    pos++;
                }
            } else {
                pos = mark;
            }
        }
        double value;
        try {
            value = Double.parseDouble(text.substring(start, pos));
        } catch (NumberFormatException e) {
            throw error("Bad number " + text.substring(start, pos));
        }
        if (value == Math.rint(value) && value >= 0 && value <= 65535) {
            out.write(0x1E);
            writeShort((int) value);
        } else {
            out.write(0x1F);
            long bits = Double.doubleToLongBits(value);
            for (int i = 0; i < 8; i++) {
                out.write((int) (bits >>> (8 * i)));
            }
        }
    }

    /** A quoted string ("" is one quote): its characters in one byte each, or two when one needs it. */
    public void string() {
        StringBuilder s = new StringBuilder();
        pos++;
        while (true) {
            if (pos >= text.length()) {
                throw error("String not closed");
            }
            char ch = text.charAt(pos++);
            if (ch == '"') {
                if (pos < text.length() && text.charAt(pos) == '"') {
                    pos++;
                } else {
                    break;
                }
            }
            s.append(ch);
        }
        if (s.length() > 255) {
            throw error("String longer than 255 characters");
        }
        boolean wide = false;
        for (int i = 0; i < s.length(); i++) {
            wide |= s.charAt(i) > 0xFF;
        }
        out.write(0x17);
        out.write(s.length());
        out.write(wide ? 1 : 0);
        for (int i = 0; i < s.length(); i++) {
            out.write(s.charAt(i));
            if (wide) {
                out.write(s.charAt(i) >>> 8);
            }
        }
    }

    public static final String[] ERRORS = {"#NULL!", "#DIV/0!", "#VALUE!", "#REF!", "#NAME?", "#NUM!", "#N/A"};
    public static final int[] ERROR_CODES = {0x00, 0x07, 0x0F, 0x17, 0x1D, 0x24, 0x2A};

    public void errorValue() {
        for (int i = 0; i < ERRORS.length; i++) {
            if (text.regionMatches(true, pos, ERRORS[i], 0, ERRORS[i].length())) {
                pos += ERRORS[i].length();
                out.write(0x1C);
                out.write(ERROR_CODES[i]);
                return;
            }
        }
        throw error("Unknown error value");
    }

    /**
     * A validation list written as text (its items parted by '\0'): one string constant, the
     * string token as string() writes it, for the formula compiler's nodes (FormulaContext.compileNode).
     */
    public static Node4 parse(String text) {
        if (text.length() > 255) {
            throw new CellsException(5, "Invalid formula \"" + text + "\": String longer than 255 characters");
        }
        boolean wide = false;
        for (int i = 0; i < text.length(); i++) {
            wide |= text.charAt(i) > 0xFF;
        }
        byte[] data = new byte[3 + text.length() * (wide ? 2 : 1)];
        data[0] = 0x17;
        data[1] = (byte) text.length();
        data[2] = (byte) (wide ? 1 : 0);
        for (int i = 0, at = 3; i < text.length(); i++) {
            data[at++] = (byte) text.charAt(i);
            if (wide) {
                data[at++] = (byte) (text.charAt(i) >>> 8);
            }
        }
        return ByteSpan.of(data, 0, data.length);
    }

    /**
     * The formula text from start as a parse tree for the token encoders (TokenEncoder): the
     * tokens parse(-1, ...) compiles, in the value class, each a node holding its bytes, with its
     * operands as children (an operator its one or two, a function its arguments), so writing the
     * children before each node gives the tokens back.
     */
    public ParseNode toParseTree(String formula, int start) {
        byte[] data = parse(-1, formula.substring(start), 0, 0, 0, 64, false, false, false);
        java.util.ArrayList<ParseNode> stack = new java.util.ArrayList<ParseNode>();
        int at = 2;
        while (at < data.length) {
            int code = data[at] & 0xFF;
            int base = code >= 0x20 ? code & 0x1F : code;
            int length;
            int operands = 0;
            String name = null;
            if (code >= 0x20) {
                switch (base) {
                    case 0x01: {
                        FunctionId function = FunctionId.fromCode((data[at + 1] & 0xFF) | (data[at + 2] & 0xFF) << 8);
                        name = function.getName();
                        operands = function.getSpec().getMinArgs();
                        length = 3;
                        break;
                    }
                    case 0x02: {
                        FunctionId function = FunctionId.fromCode((data[at + 2] & 0xFF) | (data[at + 3] & 0xFF) << 8);
                        name = function.getName();
                        operands = data[at + 1] & 0xFF;
                        length = 4;
                        break;
                    }
                    case 0x05:
                        length = 9;
                        break;
                    case 0x1A:
                        length = 7;
                        break;
                    case 0x1B:
                        length = 11;
                        break;
                    default: // 0x03 name, 0x04 reference
                        length = 5;
                }
            } else if (code <= 0x11) {
                length = 1;
                operands = 2;
            } else if (code <= 0x15) {
                length = 1;
                operands = 1;
            } else if (code == 0x17) {
                length = 3 + (data[at + 1] & 0xFF) * ((data[at + 2] & 1) != 0 ? 2 : 1);
            } else if (code == 0x1E) {
                length = 3;
            } else if (code == 0x1F) {
                length = 9;
            } else {
                length = code == 0x16 ? 1 : 2;
            }
            ParseNode node = new ParseNode();
            node.setData(java.util.Arrays.copyOfRange(data, at, at + length));
            node.setName(name);
            node.children = new java.util.ArrayList();
            if (operands > stack.size()) {
                throw error("Operand missing");
            }
            for (int i = stack.size() - operands; i < stack.size(); i++) {
                node.addChild(stack.get(i));
            }
            stack.subList(stack.size() - operands, stack.size()).clear();
            stack.add(node);
            at += length;
        }
        if (stack.size() != 1) {
            throw error("Operand missing");
        }
        return stack.get(0);
    }

    public void writeShort(int value) {
        out.write(value);
        out.write(value >>> 8);
    }
}
