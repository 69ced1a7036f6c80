package app.chart;

/**
 * The page setup of a sheet or element: margins (inches), orientation and print flags, and the
 * header and footer texts. Each header or footer has three sections (0 left, 1 center, 2 right)
 * for the even, odd (default) and first pages. The header/footer flag bits are, in record order,
 * different odd/even pages (selected), different first page (protected), scale with the document
 * (scaled) and align with the margins (visible).
 */
public class DialogSheet {

    public static final int EVEN = 0;
    public static final int ODD = 1;
    public static final int FIRST = 2;

    public Worksheet sheet;

    /** The sheet or element this setup belongs to. */
    public Object owner;

    /** [page: even, odd, first][0 header, 1 footer][section: left, center, right] */
    public String[][][] sections = new String[3][2][3];

    public double leftMargin = 0.7;
    public double rightMargin = 0.7;
    public double topMargin = 0.75;
    public double bottomMargin = 0.75;
    public double headerMargin = 0.3;
    public double footerMargin = 0.3;

    public int firstRow;
    public int rowSpan;
    public int columnSpan;
    public int resolution;
    public int verticalResolution;
    public int pageCount;
    public int orientation;
    public int pageOrientation;
    public int printOrder;
    public int rowHeightLimit;
    public int tabSelected;
    public byte headerFooterFlags;

    public boolean hidden;
    public boolean selected;
    public boolean locked;
    public boolean zoomed;
    public boolean printable = true;
    public boolean protectedValue;
    public boolean hasFill;
    public boolean rFlag100;
    public boolean scaled;
    public boolean visible = true;
    public int flagBits;

    /** The pictures of the headers and footers; null when there are none. */
    public ShapeCollection pictures;

    /** The picture of each header/footer section, indexed as sections. */
    public TextObject[][][] pictureSlots = new TextObject[3][2][3];

    public ShapeCollection getPictures() {
        return pictures;
    }

    /** The picture of a header (footer false) or footer section of the first, an even or an odd page; null when none. */
    public TextObject getPicture(boolean first, boolean even, boolean footer, int section) {
        return pictureSlots[first ? FIRST : even ? EVEN : ODD][footer ? 1 : 0][section];
    }

    public DialogSheet(Worksheet sheet, Object owner) {
        this.sheet = sheet;
        this.owner = owner;
    }

    public void setOddHeader(int section, String text) {
        sections[ODD][0][section] = text;
    }

    public void setOddFooter(int section, String text) {
        sections[ODD][1][section] = text;
    }

    public void setEvenHeader(int section, String text) {
        sections[EVEN][0][section] = text;
    }

    public void setEvenFooter(int section, String text) {
        sections[EVEN][1][section] = text;
    }

    public void setFirstHeader(int section, String text) {
        sections[FIRST][0][section] = text;
    }

    public void setFirstFooter(int section, String text) {
        sections[FIRST][1][section] = text;
    }

    /** Header sections of the default (odd) pages. */
    public String getRightSection(int section) {
        return sections[ODD][0][section];
    }

    /** Footer sections of the default (odd) pages. */
    public String getLeftSection(int section) {
        return sections[ODD][1][section];
    }

    public String getEvenSection(int section) {
        return sections[EVEN][0][section];
    }

    public String getOddSection(int section) {
        return sections[EVEN][1][section];
    }

    public String getFirstRightSection(int section) {
        return sections[FIRST][0][section];
    }

    public String getFirstLeftSection(int section) {
        return sections[FIRST][1][section];
    }

    /**
     * The whole header (header true) or footer text of a page kind (0 even, 1 odd, 2 first) in the
     * &amp;L/&amp;C/&amp;R form; "" when no section is set.
     */
    public String getString(boolean header, int page) {
        String[] s = sections[page][header ? 0 : 1];
        StringBuilder sb = new StringBuilder();
        String[] codes = { "&L", "&C", "&R" };
        for (int i = 0; i < 3; i++) {
            if (s[i] != null && s[i].length() > 0) {
                sb.append(codes[i]).append(s[i]);
            }
        }
        return sb.toString();
    }

    public void setLeftMargin(double margin) {
        this.leftMargin = margin;
    }

    public void setRightMargin(double margin) {
        this.rightMargin = margin;
    }

    public void setTopMargin(double margin) {
        this.topMargin = margin;
    }

    public void setBottomMargin(double margin) {
        this.bottomMargin = margin;
    }

    public void setHeaderMargin(double margin) {
        this.headerMargin = margin;
    }

    public void setFooterMargin(double margin) {
        this.footerMargin = margin;
    }

    public void setFirstRow(int firstRow) {
        this.firstRow = firstRow;
    }

    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    public void setColumnSpan(int columnSpan) {
        this.columnSpan = columnSpan;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setVerticalResolution(int verticalResolution) {
        this.verticalResolution = verticalResolution;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public double getLeftMargin() {
        return leftMargin;
    }

    public double getRightMargin() {
        return rightMargin;
    }

    public double getTopMargin() {
        return topMargin;
    }

    public double getBottomMargin() {
        return bottomMargin;
    }

    public double getHeaderMargin() {
        return headerMargin;
    }

    public double getFooterMargin() {
        return footerMargin;
    }

    public boolean hasHorizontalMargins() {
        return visible;
    }

    public boolean isFirstPageDifferent() {
        return protectedValue;
    }

    public boolean isDifferentFirst() {
        return protectedValue;
    }

    public boolean isOddEvenDifferent() {
        return selected;
    }

    public boolean isDifferentOddEven() {
        return selected;
    }

    public boolean useCustomScale() {
        return scaled;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setPageOrientation(int pageOrientation) {
        this.pageOrientation = pageOrientation;
    }

    public void setPrintOrder(int printOrder) {
        this.printOrder = printOrder;
    }

    public void setRowHeightLimit(int rowHeightLimit) {
        this.rowHeightLimit = rowHeightLimit;
    }

    public void setTabSelected(int tabSelected) {
        this.tabSelected = tabSelected;
    }

    /** Bit 0 selected, 1 protected, 2 scaled, 3 visible, as written by the header/footer records. */
    public void setHeaderFooterFlags(byte flags) {
        this.headerFooterFlags = flags;
        this.selected = (flags & 0x1) != 0;
        this.protectedValue = (flags & 0x2) != 0;
        this.scaled = (flags & 0x4) != 0;
        this.visible = (flags & 0x8) != 0;
    }

    public byte getFlags() {
        return (byte) ((selected ? 0x1 : 0) | (protectedValue ? 0x2 : 0) | (scaled ? 0x4 : 0) | (visible ? 0x8 : 0));
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setZoomed(boolean zoomed) {
        this.zoomed = zoomed;
    }

    public void setPrintable(boolean printable) {
        this.printable = printable;
    }

    public boolean isProtected() {
        return protectedValue;
    }

    public void setProtected(boolean value) {
        this.protectedValue = value;
    }

    public void setHasFill(boolean hasFill) {
        this.hasFill = hasFill;
    }

    public void setRFlag100(boolean value) {
        this.rFlag100 = value;
    }

    public boolean isScaled() {
        return scaled;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isFlag64() {
        return (flagBits & 64) != 0;
    }

    public boolean isFlag128() {
        return (flagBits & 128) != 0;
    }

    public boolean isFlag256() {
        return (flagBits & 256) != 0;
    }

    public boolean isFlag512() {
        return (flagBits & 512) != 0;
    }

    public boolean isFlag1024() {
        return (flagBits & 1024) != 0;
    }

    /** Whether pages print in black and white; no reader sets it yet. */
    public boolean blackAndWhite;

    public boolean isBlackAndWhite() {
        return blackAndWhite;
    }

    /**
     * The print scale in percent. BiffSheetReader2 stores it (10 to 400) in rowHeightLimit when the sheet
     * is not fitted to pages, and the page counts to fit to in rowSpan and columnSpan when it is.
     */
    public int getZoom() {
        return rowHeightLimit == 0 ? 100 : rowHeightLimit;
    }

    public boolean isPercentScale() {
        return rowHeightLimit != 0;
    }

    public int getFitToPagesWide() {
        return rowSpan;
    }

    public int getFitToPagesTall() {
        return columnSpan;
    }

    /** Pages are numbered from 1 unless the setup gives a first page number (the reader then clears printable). */
    public boolean isAutoFirstPageNumber() {
        return printable;
    }

    public int getFirstPageNumber() {
        return pageCount;
    }
}
