package app.chart;

/**
 * A text connection (type 6) and its text import settings, as the BIFF8 reader (record 2053) and
 * the BIFF12 reader (record 0x021A) read them: the flags, the code page, the delimiters and text
 * qualifier, the start row, the decimal and thousands separators, the source file name and the
 * column breaks of a fixed-width import (records 0x021E).
 */
public class QueryTable extends ChartItem3 {
    public String caption;
    public TextBreaks positions;
    /** The flags word of record 0x021A as read. */
    public int rawFlags;
    /** The code page as the record gives it (its index, see fromCodePage). */
    public int codePage;
    public char customDelimiter;
    public int startRow;
    public char decimalSeparator;
    public char thousandsSeparator;
    public String fileName;
    public boolean visibleFlag;
    public boolean hasHeader;
    public int parseType;
    public boolean promptOnRefresh;
    public boolean tabDelimited;
    public boolean semicolonDelimited;
    public boolean commaDelimited;
    public boolean spaceDelimited;
    public boolean customDelimited;
    public boolean consecutiveAsOne;
    public int qualifier;

    public QueryTable(ConnectionCollection owner) {
        super(owner);
    }

    /** The column breaks, made on first use. */
    public TextBreaks getColumnBreaks() {
        if (positions == null) {
            positions = new TextBreaks();
        }
        return positions;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public void setParseType(int parseType) {
        this.parseType = parseType;
    }

    public void setPromptOnRefresh(boolean promptOnRefresh) {
        this.promptOnRefresh = promptOnRefresh;
    }

    public void setTabDelimited(boolean tabDelimited) {
        this.tabDelimited = tabDelimited;
    }

    public void setSemicolonDelimited(boolean semicolonDelimited) {
        this.semicolonDelimited = semicolonDelimited;
    }

    public void setCommaDelimited(boolean commaDelimited) {
        this.commaDelimited = commaDelimited;
    }

    public void setSpaceDelimited(boolean spaceDelimited) {
        this.spaceDelimited = spaceDelimited;
    }

    public void setCustomDelimited(boolean customDelimited) {
        this.customDelimited = customDelimited;
    }

    public boolean isCustomDelimited() {
        return customDelimited;
    }

    /** Whether the record's delimiter character is read: only for a custom delimiter, as the BIFF8 reader does. */
    public boolean hasCharCode() {
        return customDelimited;
    }

    /**
     * The code page of the import from its index in the record (0x021A, 2053). The code holds no table of these
     * indexes and nothing reads codePage by value, so the index is kept as the file gives it.
     */
    public static int fromCodePage(int index) {
        return index;
    }

    public void setConsecutiveAsOne(boolean consecutiveAsOne) {
        this.consecutiveAsOne = consecutiveAsOne;
    }

    public void setQualifier(int qualifier) {
        this.qualifier = qualifier;
    }

    public void setCustomDelimiter(char customDelimiter) {
        this.customDelimiter = customDelimiter;
    }
}
