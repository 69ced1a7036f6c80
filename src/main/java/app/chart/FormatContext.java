/*
 * Carries per-call formatting state: a text buffer, the default type matcher, an optional
 * workbook, a cell position that starts at -1, and a byte of row flags.
 */
package app.chart;

import app.chart.util.ErrorLog;
import com.aspose.cells.Workbook;

public class FormatContext {
    public StringBuilder buffer;
    public TypeMatcher defaultFormat;
    public Workbook workbook;
    public int index;
    public int row;
    public int column;
    public boolean enabled;
    public byte flags;

    public FormatContext() {
        this.enabled = ErrorLog.isEnabled();
        this.buffer = new StringBuilder();
        this.defaultFormat = TypeMatchers.DEFAULT;
        this.workbook = null;
        this.flags = 0;
        this.index = -1;
        this.row = -1;
        this.column = -1;
    }

    public void setHeaderRow(boolean value) {
        this.flags = (byte)(value ? this.flags | 16 : this.flags & 255 & -17);
    }

    public boolean isHeaderRow() {
        // Needs bits 16 and 2 set and bit 32 clear, so flags 18 is a header row and 50 is not.
        // setHeaderRow alone sets only bit 16.
        return (this.flags & 255 & 50) == 18;
    }

    public void setFooterRow(boolean value) {
        this.flags = (byte)(value ? this.flags | 32 : this.flags & 255 & -33);
    }

    public boolean isTotalRow() {
        // Needs bits 16 and 4 set with bit 32 clear, so 20 qualifies and 52 does not.
        return (this.flags & 255 & 52) == 20;
    }

    public boolean isFooterRow() {
        return (this.flags & 255 & 32) != 0;
    }
}
