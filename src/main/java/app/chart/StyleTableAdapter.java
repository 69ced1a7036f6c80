/*
 * Adapts the workbook's style collection to StyleSource for writing: every add goes through
 * register, since find never reports a match, and each newly registered index gets its font added
 * to the writer's font table, a formatter for a custom format, and a hand-off to the owner. count
 * and lastIndex capture the size at construction, so getNewStyleIndex can tell whether anything
 * was added since.
 */
package app.chart;

import com.aspose.cells.CellsException;

public class StyleTableAdapter implements StyleSource {
    public StyleWriteContext owner;
    public NumberFormatter styles;
    public int count;
    public int lastIndex;

    public StyleTableAdapter(StyleWriteContext context) {
        this.owner = context;
        this.styles = (NumberFormatter) this.owner.settings.workbook.i0().c();
        this.count = this.styles.getCount();
        this.lastIndex = this.count - 1;
    }

    @Override
    public int find(CellStyle style) {
        return -1;
    }

    @Override
    public int add(CellStyle style, StyleOption option) {
        return register(style);
    }

    @Override
    public CellStyle get(int index) {
        return this.styles.get(index);
    }

    @Override
    public CellStyle getByName(String name) {
        return this.styles.getByName(name);
    }

    @Override
    public void set(int index, CellStyle style) {
        this.styles.set(index, style);
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public int getCount() {
        return this.styles.getCount();
    }

    @Override
    public int register(CellStyle style) {
        int idx = this.styles.register(style);
        // Only indices past the highest seen so far count as new; re-registering an existing style
        // returns its index without touching the owner. Reaching maxStyleCount throws.
        if (idx > lastIndex) {
            if (idx >= owner.settings.maxStyleCount) {
                throw new CellsException(10, "You have used too many different styles.");
            }

            this.lastIndex = idx;
            CellStyle added = this.styles.get(idx);
            Cell2 font = added.getFont();
            if (font != null) {
                owner.writer.getFontTable().add(font);
            }

            if (added.getFormatIndex() == 0) {
                String dateFormat = added.getCustomFormat();
                if (dateFormat != null && !"".equals(dateFormat)) {
                    DateFormatter formatter = owner.writer.createFormat(dateFormat);
                    added.setFormat(formatter);
                }
            }

            owner.addStyle(added, idx);
        }
        return idx;
    }

    @Override
    public CellStyle getAt(int index) {
        return this.styles.getAt(index);
    }

    /**
     * With 20 styles at construction, registering a new one at 20 makes this return 20; with no
     * additions it returns -1.
     */
    public int getNewStyleIndex() {
        return lastIndex >= count ? count : -1;
    }
}
