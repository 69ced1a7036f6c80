package app.chart;

/**
 * A defined name of the workbook: its name, the formula bytes it stands for, its sheet target and
 * the optional texts (label, shortcut, menu, help, description) written with it.
 */
public class NameDef {

    public String name;

    public byte[] formulaBytes;

    public int kind;

    public int index;

    public int target;

    public byte flags;

    public byte extraByte;

    public int options;

    public int tokenCount;

    public boolean compact;

    public boolean used;

    public String label;

    public String shortcut;

    public String menuText;

    public String helpText;

    public String customMenu;

    public String description;

    public String orderText;

    public String sheetText;

    public String getName() {
        return name;
    }

    /** The name as shown to the user; same as the name. */
    public String getDisplayName() {
        return name;
    }

    public byte[] getFormulaBytes() {
        return formulaBytes;
    }

    public int getKind() {
        return kind;
    }

    public int getIndex() {
        return index;
    }

    public int getTarget() {
        return target;
    }

    public byte getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = (byte) flags;
    }

    public byte getExtraByte() {
        return extraByte;
    }

    public int getOptions() {
        return options;
    }

    public int getTokenCount() {
        return tokenCount;
    }

    public boolean isCompact() {
        return compact;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    /** True when any of the description, help, order or sheet texts is set. */
    public boolean hasExtraTexts() {
        return description != null || helpText != null || orderText != null || sheetText != null;
    }

    public String getLabel() {
        return label;
    }

    public String getShortcut() {
        return shortcut;
    }

    public String getMenuText() {
        return menuText;
    }

    public String getHelpText() {
        return helpText;
    }

    public String getCustomMenu() {
        return customMenu;
    }

    public String getDescription() {
        return description;
    }

    public String getOrderText() {
        return orderText;
    }

    public String getSheetText() {
        return sheetText;
    }

    /** The workbook the name belongs to (set by whoever reads the name); getAreas finds its sheets through it. */
    public Workbook4 book;

    /**
     * The cell areas the name refers to: each 3-D reference or area of its tokens on a sheet of its
     * workbook (the sheet reference, then the rows and columns, laid out as ByteData reads them). Null
     * when the name has no workbook or no tokens.
     */
    public CellArea[] getAreas() {
        if (book == null || formulaBytes == null) {
            return null;
        }
        ByteData tokens = new ByteData(-1, -1, formulaBytes);
        int r = tokens.head;
        java.util.ArrayList<CellArea> areas = new java.util.ArrayList<CellArea>();
        for (int at = r, end = tokens.tokensEnd(), size; at < end; at += size) {
            int code = formulaBytes[at] & 0xFF;
            int base = code < 0x20 ? code : code & 0x1F | 0x20;
            if (base == 0x3A || base == 0x3B) {
                CellRef ref = book.getRanges().getRange(app.biff.util.ByteUtil.readUShort(formulaBytes, at + 1));
                int p = at + 3;
                if (ref != null && (ref.sheet & 0xFFFF) == book.getIndex()) {
                    int firstRow = tokens.read(p, r, true);
                    int lastRow = base == 0x3A ? firstRow : tokens.read(p + r, r, true);
                    int firstColumn = tokens.read(base == 0x3A ? p + r : p + 2 * r, 2, false);
                    int lastColumn = base == 0x3A ? firstColumn : tokens.read(p + 2 * r + 2, 2, false);
                    for (int sheet = ref.start & 0xFFFF; sheet <= (ref.end & 0xFFFF) && sheet < book.getCount(); sheet++) {
                        areas.add(new CellArea(firstRow, firstColumn, lastRow - firstRow + 1, lastColumn - firstColumn + 1, book.get(sheet).getCells()));
                    }
                }
            }
            if ((size = tokens.tokenSize(at, r)) <= 0) {
                break;
            }
        }
        return areas.toArray(new CellArea[0]);
    }

    /** The shared record that the formula tokens naming this name resolve through (NameRef); none until one is made. */
    public StyleRecord2 record;
}
