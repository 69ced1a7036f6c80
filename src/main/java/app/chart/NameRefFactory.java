package app.chart;

/**
 * Builds the reference parts of formulas from their text. A text read as a reference is packed
 * into a long: the row (0-based) in bits 0-31, the column in bits 32-47, an absolute row ($) in
 * bit 48 and an absolute column in bit 49. Bit 52 is set when the text names no column (a whole
 * row, "$3"), bit 53 when it names no row (a whole column, "B"); a text that is no reference has
 * both (NO_REFERENCE).
 */
public final class NameRefFactory {

    /** Set when the text gives no column: a whole row. */
    public static final long NO_COLUMN = 1L << 52;

    /** Set when the text gives no row: a whole column. */
    public static final long NO_ROW = 1L << 53;

    /** Both: the text is no reference. */
    public static final long NO_REFERENCE = NO_COLUMN | NO_ROW;

    private NameRefFactory() {
    }

    /**
     * text[start..end) read as an A1 reference ("B3", "$B$3", "B", "$3") on a sheet of maxRows rows
     * and maxColumns columns; NO_REFERENCE when it is none or lies outside the sheet.
     */
    public static long scanFlags(char[] text, int start, int end, int maxRows, int maxColumns) {
        int i = start;
        boolean absColumn = i < end && text[i] == '$';
        if (absColumn) {
            i++;
        }
        long column = 0;
        int letters = 0;
        while (i < end && isLetter(text[i])) {
            column = column * 26 + (Character.toUpperCase(text[i]) - 'A' + 1);
            if (column > maxColumns) {
                return NO_REFERENCE;
            }
            i++;
            letters++;
        }
        boolean absRow = false;
        if (letters > 0 && i < end && text[i] == '$') {
            absRow = true;
            i++;
        } else if (letters == 0) {
            absRow = absColumn;
            absColumn = false;
        }
        int digits = digitsEnd(text, i, end);
        if (digits != end || (letters == 0 && digits == i)) {
            return NO_REFERENCE;
        }
        long row = readNumber(text, i, end);
        if (digits > i && (row < 1 || row > maxRows)) {
            return NO_REFERENCE;
        }
        if (digits == i && absRow) {
            return NO_REFERENCE;
        }
        return pack(digits == i ? -1 : row - 1, letters == 0 ? -1 : column - 1, absRow, absColumn);
    }

    /**
     * text[start..end) read as an R1C1 reference ("R3C2", "R3", "C2", "R[1]C[-1]", "RC") on the
     * sheet size of the options' format (the small one for older files); NO_REFERENCE when it is
     * none. A bracketed offset is packed as its number, marked relative.
     */
    public static long scanFlags(BaseFormatOptions options, char[] text, int start, int end) {
        boolean small = options.legacyFormat && options.format != 2;
        int maxRows = small ? 1 << 16 : 1 << 20;
        int maxColumns = small ? 1 << 8 : 1 << 14;
        int i = start;
        long row = -1;
        long column = -1;
        boolean absRow = false;
        boolean absColumn = false;
        if (i < end && Character.toUpperCase(text[i]) == 'R') {
            long[] part = new long[2];
            i = part(text, i + 1, end, maxRows, part);
            if (i < 0) {
                return NO_REFERENCE;
            }
            row = part[0];
            absRow = part[1] != 0;
        }
        if (i < end && Character.toUpperCase(text[i]) == 'C') {
            long[] part = new long[2];
            i = part(text, i + 1, end, maxColumns, part);
            if (i < 0) {
                return NO_REFERENCE;
            }
            column = part[0];
            absColumn = part[1] != 0;
        }
        if (i != end || i == start) {
            return NO_REFERENCE;
        }
        return pack(row, column, absRow, absColumn);
    }

    /** The packed form; a negative row or column is left out and marked by its bit. */
    public static long pack(long row, long column, boolean absRow, boolean absColumn) {
        long v = 0;
        v |= row < 0 ? NO_ROW : row & 0xFFFFFFFFL;
        v |= column < 0 ? NO_COLUMN : (column & 0xFFFF) << 32;
        if (absRow) {
            v |= 1L << 48;
        }
        if (absColumn) {
            v |= 1L << 49;
        }
        return v;
    }

    /**
     * The row or column part after R or C: digits (absolute, 1-based), a bracketed offset
     * (relative) or nothing (relative 0). Returns where it ends, or -1 when it is out of range.
     */
    private static int part(char[] text, int i, int end, int max, long[] out) {
        if (i < end && text[i] == '[') {
            int j = i + 1;
            boolean negative = j < end && text[j] == '-';
            if (j < end && (text[j] == '-' || text[j] == '+')) {
                j++;
            }
            int digits = digitsEnd(text, j, end);
            long n = readNumber(text, j, end);
            if (digits == j || digits >= end || text[digits] != ']' || n >= max) {
                return -1;
            }
            out[0] = negative ? -n & 0xFFFFFFFFL : n;
            out[1] = 0;
            return digits + 1;
        }
        int digits = digitsEnd(text, i, end);
        if (digits == i) {
            out[0] = 0;
            out[1] = 0;
            return i;
        }
        long n = readNumber(text, i, end);
        if (n < 1 || n > max) {
            return -1;
        }
        out[0] = n - 1;
        out[1] = 1;
        return digits;
    }

    /**
     * An R1C1 reading (scanFlags with options) made absolute for the cell (row, column): a
     * relative part holds an offset (a negative row one in 32 bits, a negative column one in 16
     * bits), which becomes the cell's row or column plus it; the part stays marked relative.
     */
    public static long atCell(long value, int row, int column) {
        if ((value & NO_REFERENCE) == NO_REFERENCE) {
            return value;
        }
        long r = (value & NO_ROW) != 0 ? -1 : value & 0xFFFFFFFFL;
        long c = (value & NO_COLUMN) != 0 ? -1 : (value >>> 32) & 0xFFFF;
        boolean absRow = (value & (1L << 48)) != 0;
        boolean absColumn = (value & (1L << 49)) != 0;
        if (r >= 0 && !absRow) {
            r = row + (int) r;
        }
        if (c >= 0 && !absColumn) {
            c = column + (short) c;
        }
        if ((value & NO_ROW) == 0 && r < 0 || (value & NO_COLUMN) == 0 && c < 0) {
            return NO_REFERENCE;
        }
        return pack(r, c, absRow, absColumn);
    }

    /** A whole row (row true) or whole column (row false) of the index, packed. */
    public static long fromIndex(int index, boolean row) {
        return row ? pack(index, -1, false, false) : pack(-1, index, false, false);
    }

    /** The reference of one packed text: a cell, a whole row or a whole column. */
    public static Node4 fromEncoded(long value) {
        return new RefNode(null, value, value);
    }

    /** The area from one packed end to the other. */
    public static Node4 fromEncodedPair(long first, long last) {
        return new RefNode(null, first, last);
    }

    /** A packed cell text read as a name of a call (A1(...)): its reference. */
    public static Node4 createFromCode(long value) {
        return fromEncoded(value);
    }

    /** The sheets a reference node names; null for one on the formula's own sheet or no reference. */
    public static CellRef findRef(Node4 node) {
        return node instanceof RefNode ? ((RefNode) node).sheetRef : null;
    }

    /** Sheet!#REF!: the sheets with a deleted reference. */
    public static Node4 fromRef(CellRef ref) {
        RefNode node = new RefNode(ref, 0, 0);
        node.deleted = true;
        return node;
    }

    /** The reference node put on the sheets of ref; null when node is no reference of the own sheet. */
    public static Node4 combineRef(CellRef ref, Node4 node) {
        if (!(node instanceof RefNode) || ((RefNode) node).sheetRef != null) {
            return null;
        }
        RefNode r = (RefNode) node;
        RefNode result = new RefNode(ref, r.first, r.last);
        result.deleted = r.deleted;
        return result;
    }

    /** The defined name text, scoped by the (first) sheet of ref, or the whole book when ref is null. */
    public static Node4 fromNameWithContext(CellRef ref, String text, FormulaContext ctx) {
        NameNode node = new NameNode(text, text);
        node.scope = ref == null ? -1 : ref.firstSheet;
        return node;
    }

    /** The defined name of a function the file format doesn't know (_xlfn.NAME). */
    public static Node4 createFunctionRef(String name) {
        return new NameNode(name, name);
    }

    /** A name written through the extern sheet table (text as written, name as looked up). */
    public static Node4 createNameRef(String text, String name) {
        NameNode node = new NameNode(text, name);
        node.external = true;
        return node;
    }

    /** The book-level defined name. */
    public static Node4 createNameRef(String name) {
        return new NameNode(name, name);
    }

    /** The defined name at this position of the book's names. */
    public static Node4 createIndexRef(int index) {
        NameNode node = new NameNode(null, null);
        node.index = index;
        return node;
    }

    /** The class bits of reference and name tokens: the operator's mode, else the value class (32 when none). */
    static int operandClass(FormulaContext ctx) {
        int c = ctx.mode != 0 ? ctx.mode : ctx.valueClass;
        return c == 0 ? 32 : c;
    }

    /**
     * A cell, area, whole-row or whole-column reference from packed ends, on the sheets of sheetRef
     * or, when that is null, on the formula's own sheet (type -5; -6 with sheets). Written as the
     * ref/area tokens (3d with the extern sheet index); row and column take 2 and 2 bytes when
     * ctx.wide, else 4 and 2.
     */
    public static class RefNode implements Node4 {

        public CellRef sheetRef;

        public long first;

        public long last;

        /** A reference to deleted cells (#REF!). */
        public boolean deleted;

        public RefNode(CellRef sheetRef, long first, long last) {
            this.sheetRef = sheetRef;
            this.first = first;
            this.last = last;
        }

        static int rowOf(long v) {
            return (v & NO_ROW) != 0 ? -1 : (int) (v & 0xFFFFFFFFL);
        }

        static int columnOf(long v) {
            return (v & NO_COLUMN) != 0 ? -1 : (int) ((v >>> 32) & 0xFFFF);
        }

        public boolean isArea() {
            return first != last || rowOf(first) < 0 || columnOf(first) < 0;
        }

        @Override
        public byte typeCode() {
            return (byte) (sheetRef == null ? -5 : -6);
        }

        @Override
        public Node4 resolve(char[] input, FormulaContext ctx) {
            return this;
        }

        /** {first row, first column, last row, last column, row-relative bits, column-relative bits} on a sheet of the size. */
        int[] bounds(int maxRow, int maxColumn) {
            int[] b = new int[6];
            long[] ends = {first, last};
            for (int i = 0; i < 2; i++) {
                long v = ends[i];
                int row = rowOf(v);
                int column = columnOf(v);
                b[i * 2] = row < 0 ? (i == 0 ? 0 : maxRow) : row;
                b[i * 2 + 1] = column < 0 ? (i == 0 ? 0 : maxColumn) : column;
                if (row >= 0 && (v & (1L << 48)) == 0) {
                    b[4] |= 1 << i;
                }
                if (column >= 0 && (v & (1L << 49)) == 0) {
                    b[5] |= 1 << i;
                }
            }
            if (b[0] > b[2]) {
                int t = b[0]; b[0] = b[2]; b[2] = t;
                b[4] = ((b[4] & 1) << 1) | ((b[4] >> 1) & 1);
            }
            if (b[1] > b[3]) {
                int t = b[1]; b[1] = b[3]; b[3] = t;
                b[5] = ((b[5] & 1) << 1) | ((b[5] >> 1) & 1);
            }
            return b;
        }

        @Override
        public Node4 emit(char[] input, FormulaContext ctx, RecordBuffer buffer) {
            boolean area = isArea();
            int code = sheetRef == null ? (deleted ? (area ? 0x0B : 0x0A) : (area ? 0x05 : 0x04))
                    : (deleted ? (area ? 0x1D : 0x1C) : (area ? 0x1B : 0x1A));
            byte[] out = buffer.buffer;
            out[buffer.offset++] = (byte) (code | operandClass(ctx));
            if (sheetRef != null) {
                Workbook4 book = ctx.workbook.i0();
                int ixti = book.getRanges().indexOfOrAdd(sheetRef.bookIndex, sheetRef.firstSheet, sheetRef.lastSheet);
                buffer.offset += ByteEncoder.putShort(out, buffer.offset, (short) ixti);
            }
            int[] b = bounds(ctx.wide ? 0xFFFF : 0xFFFFF, ctx.wide ? 0xFF : 0x3FFF);
            if (deleted) {
                buffer.offset += (area ? 2 : 1) * (ctx.wide ? 4 : 6);
                return this;
            }
            writeRow(out, buffer, b[0], ctx);
            if (area) {
                writeRow(out, buffer, b[2], ctx);
            }
            buffer.offset += ByteEncoder.putShort(out, buffer.offset,
                    (short) (b[1] | ((b[5] & 1) != 0 ? 0x4000 : 0) | ((b[4] & 1) != 0 ? 0x8000 : 0)));
            if (area) {
                buffer.offset += ByteEncoder.putShort(out, buffer.offset,
                        (short) (b[3] | ((b[5] & 2) != 0 ? 0x4000 : 0) | ((b[4] & 2) != 0 ? 0x8000 : 0)));
            }
            return this;
        }

        static void writeRow(byte[] out, RecordBuffer buffer, int row, FormulaContext ctx) {
            buffer.offset += ctx.wide ? ByteEncoder.putShort(out, buffer.offset, (short) row)
                    : ByteEncoder.writeInt(out, buffer.offset, row);
        }

        @Override
        public Node4 measure(char[] input, FormulaContext ctx, RecordBuffer buffer) {
            buffer.offset += 1 + (sheetRef != null ? 2 : 0) + (isArea() ? 2 : 1) * (ctx.wide ? 4 : 6);
            return this;
        }

        @Override
        public void appendTo(char[] input, FormulaContext ctx, StringBuilder builder) {
            if (sheetRef != null) {
                Workbook4 book = ctx.workbook == null ? null : ctx.workbook.i0();
                if (book != null && sheetRef.bookIndex == book.getIndex() && sheetRef.firstSheet >= 0
                        && sheetRef.lastSheet < book.getCount()) {
                    String sheets = book.get(sheetRef.firstSheet).getName();
                    if (sheetRef.lastSheet != sheetRef.firstSheet) {
                        sheets += ":" + book.get(sheetRef.lastSheet).getName();
                    }
                    boolean plain = !sheets.isEmpty() && !Character.isDigit(sheets.charAt(0));
                    for (int i = 0; i < sheets.length(); i++) {
                        char c = sheets.charAt(i);
                        plain &= Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == ':';
                    }
                    // a name with other characters is quoted, its quotes doubled
                    builder.append(plain ? sheets : "'" + sheets.replace("'", "''") + "'").append('!');
                    appendCells(builder);
                    return;
                }
            }
            appendTo(builder);
        }

        @Override
        public void appendTo(StringBuilder builder) {
            if (sheetRef != null && sheetRef.firstSheet == 0xFFFF) {
                // a deleted sheet
                builder.append("#REF!");
            } else if (sheetRef != null) {
                builder.append('[').append(sheetRef.bookIndex).append(']').append(sheetRef.firstSheet);
                if (sheetRef.lastSheet != sheetRef.firstSheet) {
                    builder.append(':').append(sheetRef.lastSheet);
                }
                builder.append('!');
            }
            appendCells(builder);
        }

        void appendCells(StringBuilder builder) {
            if (deleted) {
                builder.append("#REF!");
                return;
            }
            appendEnd(builder, first);
            if (first != last) {
                builder.append(':');
                appendEnd(builder, last);
            }
        }

        static void appendEnd(StringBuilder builder, long v) {
            int column = columnOf(v);
            if (column >= 0) {
                if ((v & (1L << 49)) != 0) {
                    builder.append('$');
                }
                int start = builder.length();
                for (int c = column + 1; c > 0; c = (c - 1) / 26) {
                    builder.insert(start, (char) ('A' + (c - 1) % 26));
                }
            }
            int row = rowOf(v);
            if (row >= 0) {
                if ((v & (1L << 48)) != 0) {
                    builder.append('$');
                }
                builder.append(row + 1);
            }
        }

        @Override
        public Value evaluate(char[] input, FormulaContext ctx) {
            if (deleted) {
                return ErrorValue.REF;
            }
            int[] b = bounds(ctx.wide ? 0xFFFF : 0xFFFFF, ctx.wide ? 0xFF : 0x3FFF);
            return new RangeValue(32, RangeDescriptor.ofSheetArea(sheetRef, b[1], b[0], b[3], b[2]));
        }

        @Override
        public boolean setRight(Node4 node, FormulaContext ctx) {
            ctx.reportError("Reference should not have child.");
            return false;
        }

        @Override
        public int getOperandClass() {
            return 32;
        }

        @Override
        public boolean isOperator() {
            return false;
        }

        @Override
        public boolean isComplete() {
            return true;
        }
    }

    /**
     * A defined name of the book (type -8), by its name in a scope (-1 the book, else a sheet
     * index) or by its position: the name token with the name's number, or, external, the
     * extern-name token through the book's own entry of the extern sheet table. A name the book
     * lacks is added when the token is written.
     */
    public static class NameNode implements Node4 {

        /** The name as written. */
        public String text;

        /** The name looked up. */
        public String name;

        public int scope = -1;

        /** The position of the name among the book's names; -1 to look it up by name. */
        public int index = -1;

        public boolean external;

        public NameNode(String text, String name) {
            this.text = text;
            this.name = name;
        }

        @Override
        public byte typeCode() {
            return -8;
        }

        @Override
        public Node4 resolve(char[] input, FormulaContext ctx) {
            return this;
        }

        /** The position of the name among the names of book, added when add is set and it is missing; -1 when none. */
        public int indexIn(Workbook4 book, boolean add) {
            if (index >= 0) {
                return index;
            }
            LookupIndex names = book.getNames();
            int i = names.indexOf(name, scope, true);
            if (i < 0 && add) {
                NameDef def = new NameDef();
                def.name = name;
                def.index = scope;
                names.items.add(def);
                i = names.getCount() - 1;
            }
            return i;
        }

        @Override
        public Node4 emit(char[] input, FormulaContext ctx, RecordBuffer buffer) {
            Workbook4 book = ctx.workbook.i0();
            int i = indexIn(book, true);
            byte[] out = buffer.buffer;
            int cls = operandClass(ctx);
            if (external) {
                out[buffer.offset++] = (byte) (0x19 | cls);
                buffer.offset += ByteEncoder.putShort(out, buffer.offset,
                        (short) book.getRanges().indexOfOrAdd(book.getIndex(), 0xFFFE, 0xFFFE));
            } else {
                out[buffer.offset++] = (byte) (0x03 | cls);
            }
            buffer.offset += ByteEncoder.putShort(out, buffer.offset, (short) (i + 1));
            buffer.offset += ByteEncoder.putShort(out, buffer.offset, (short) 0);
            return this;
        }

        @Override
        public Node4 measure(char[] input, FormulaContext ctx, RecordBuffer buffer) {
            buffer.offset += external ? 7 : 5;
            return this;
        }

        @Override
        public void appendTo(char[] input, FormulaContext ctx, StringBuilder builder) {
            if (text == null && ctx.workbook != null) {
                Workbook4 book = ctx.workbook.i0();
                if (index < book.getNames().getCount()) {
                    builder.append(book.getNames().get(index).getName());
                    return;
                }
            }
            appendTo(builder);
        }

        @Override
        public void appendTo(StringBuilder builder) {
            builder.append(text != null ? text : "NAME" + (index + 1));
        }

        @Override
        public Value evaluate(char[] input, FormulaContext ctx) {
            Workbook4 book = ctx.workbook.i0();
            int i = indexIn(book, false);
            if (i < 0 || i >= book.getNames().getCount()) {
                return ErrorValue.NAME_ERROR;
            }
            NameDef def = book.getNames().get(i);
            return def.record == null ? ErrorValue.NAME_ERROR : new NameRef(32, def, def.index);
        }

        @Override
        public boolean setRight(Node4 node, FormulaContext ctx) {
            ctx.reportError("Name should not have child.");
            return false;
        }

        @Override
        public int getOperandClass() {
            return 32;
        }

        @Override
        public boolean isOperator() {
            return false;
        }

        @Override
        public boolean isComplete() {
            return true;
        }
    }

    private static boolean isLetter(char c) {
        char u = Character.toUpperCase(c);
        return u >= 'A' && u <= 'Z';
    }

    private static int digitsEnd(char[] text, int i, int end) {
        while (i < end && text[i] >= '0' && text[i] <= '9') {
            i++;
        }
        return i;
    }

    /** The number the digits from i spell (capped once it is past any sheet size), 0 when none. */
    private static long readNumber(char[] text, int i, int end) {
        long n = 0;
        while (i < end && text[i] >= '0' && text[i] <= '9') {
            n = Math.min(n * 10 + (text[i] - '0'), 1L << 40);
            i++;
        }
        return n;
    }
}
