/*
 * Holds text with its formatting in one of two forms: raw four-byte run entries in data, or a
 * parsed list of CellFormat2 runs. buildFormattingRuns uses existing runs when present and
 * otherwise decodes data. parseRuns turns data into runs for a cell's workbook and clears data,
 * while setData clears runs, so after either call only one form is current. isSameAs compares
 * bytes when both sides hold only data, and otherwise compares run by run.
 */
package app.chart;

import app.biff.util.ByteUtil;
import app.biff.util.IdentifierCheck;
import app.util.collections.ListUtils;

import java.util.ArrayList;

public class RichTextRun extends FormulaRef
{
    public ArrayList runs;
    public byte[] data;

    public RichTextRun() {
    }

    public RichTextRun(final String text, final byte[] data) {
        this.text = text;
        this.data = data;
    }

    public RichTextRun(final String text, final byte[] data, final int position) {
        this.text = text;
        this.data = data;
        this.position = position;
    }

    /**
     * Existing runs are adjusted in place to textLength. If the first run then starts after 0, a
     * default-font run covering the gap is inserted at the front, so the returned list is
     * this.runs itself.
     */
    public ArrayList buildFormattingRuns(final Workbook4 workbook4, final int textLength, final Cell2 defaultFont) {
        if (this.runs != null && this.runs.size() != 0) {
            RunAdjuster.adjust(this.runs, textLength, defaultFont, false);
            if (this.runs.size() == 0) {
                return this.runs;
            }
            final CellFormat2 firstRun = (CellFormat2) this.runs.get(0);
            if (firstRun.getRowIndex() != 0) {
                final CellFormat2 leadingRun = new CellFormat2(0, firstRun.getRowIndex(), workbook4);
                leadingRun.getOrCreateFont().applyFont(defaultFont, null);
                this.runs.add(0, leadingRun);
            }
            return this.runs;
        }
        else {
            // With neither runs nor data there is no formatting, and callers must handle the null.
            if (this.data == null) {
                return null;
            }
            final ArrayList list = new ArrayList();
            int i = 0;
            // Each entry is an unsigned start and an unsigned font index, four bytes in all. A run
            // ends where the next entry starts, or at the text end for the last entry. For
            // example, entries (0,1) and (5,2) on 12 characters give runs 0+5 with font 1 and 5+7
            // with font 2.
            while (i < this.data.length) {
                final int runStart = ByteUtil.readUShort(this.data, i) & 0xFFFF;
                // An entry at or past the text end stops decoding; if it is the first entry, the
                // whole text gets one default-font run.
                if (runStart >= this.text.length()) {
                    if (i == 0) {
                        final CellFormat2 wholeRun = new CellFormat2(0, this.text.length(), workbook4);
                        wholeRun.getOrCreateFont().applyFont(defaultFont, null);
                        ListUtils.addAndIndex(list, wholeRun);
                        return list;
                    }
                    return list;
                }
                else {
                    // Text before the first entry's start gets the default font, so the runs cover
                    // from position 0.
                    if (i == 0 && runStart != 0) {
                        final CellFormat2 leadingRun = new CellFormat2(0, runStart, workbook4);
                        leadingRun.getOrCreateFont().applyFont(defaultFont, null);
                        ListUtils.addAndIndex(list, leadingRun);
                    }
                    final int fontIndex = ByteUtil.readUShort(this.data, i + 2) & 0xFFFF;
                    i += 4;
                    // Clamping keeps a run from passing the text end, and runs left empty, such as
                    // an entry repeating the previous start, are skipped.
                    final int length = ((i >= this.data.length) ? this.text.length() : (0xFFFF & ByteUtil.readUShort(this.data, i))) - runStart;
                    int runLength = length;
                    if (runStart + length > this.text.length()) {
                        runLength = this.text.length() - runStart;
                    }
                    if (runLength <= 0) {
                        continue;
                    }
                    Cell2 font;
                    if (fontIndex < 0) {
                        font = null;
                    }
                    else {
                        int index = fontIndex;
                        // index 4 is not stored, so later indexes shift down by one
                        if (fontIndex > 4) {
                            index = fontIndex - 1;
                        }
                        // A font index beyond the workbook's font table falls back to font 0.
                        if (index >= workbook4.getFonts().getCount()) {
                            font = workbook4.getFonts().getFont(0);
                        }
                        else {
                            font = workbook4.getFonts().getFont(index);
                        }
                    }
                    final CellFormat2 run = new CellFormat2(runStart, runLength, workbook4);
                    if (font != null) {
                        run.getOrCreateFont().applyFont(font, null);
                    }
                    ListUtils.addAndIndex(list, run);
                }
            }
            return list;
        }
    }

    /**
     * Decodes the source's formatting against the source cell's workbook, text length and font,
     * then builds new runs in the target's workbook with the same two position values and copied
     * fonts.
     */
    public void copyStyleFrom(final Cell source, final RichTextRun richTextRun, final Cell target, final CopyOptions copyOptions) {
        this.text = richTextRun.text;
        this.runs = null;
        this.data = null;
        final ArrayList formattingRuns = richTextRun.buildFormattingRuns(source.owner.getWorkbook(), source.getText().length(), source.getStyle().getFont());
        if (formattingRuns != null) {
            this.runs = new ArrayList();
            for (int i = 0; i < formattingRuns.size(); ++i) {
                final CellFormat2 sourceRun = (CellFormat2) formattingRuns.get(i);
                final CellFormat2 copiedRun = new CellFormat2(sourceRun.getRowIndex(), sourceRun.getColumnIndex(), target.owner.getWorkbook());
                copiedRun.getOrCreateFont().applyFont(sourceRun.getFontObject(), null);
                ListUtils.addAndIndex(this.runs, copiedRun);
            }
        }
    }

    /**
     * Decodes the other object's bytes into this object's runs; this object's data ends up null.
     */
    public void applyFrom(final RichTextRun richTextRun, final Cell cell) {
        this.parseRuns(richTextRun.data, cell);
    }

    public void applyAndClear(final Cell cell) {
        this.parseRuns(this.data, cell);
        this.data = null;
    }

    public void setRuns(final ArrayList runs) {
        this.runs = runs;
    }

    public void setData(final byte[] data) {
        this.data = data;
        this.runs = null;
    }

    /**
     * Unlike buildFormattingRuns, this does no length clamping, keeps empty runs, looks fonts up
     * by the raw index through findFont, and adds no whole-text run when the first entry is past
     * the end. Clearing this.data first does not affect applyAndClear, because the bytes arrive as
     * the parameter.
     */
    public void parseRuns(final byte[] data, final Cell cell) {
        this.data = null;
        // Null data yields an empty run list rather than null.
        if (data == null) {
            this.runs = new ArrayList();
            return;
        }
        final ArrayList list = new ArrayList();
        int i = 0;
        while (i < data.length) {
            final int runStart = ByteUtil.readUShort(data, i) & 0xFFFF;
            if (runStart >= this.text.length()) {
                this.setRuns(list);
                return;
            }
            if (i == 0 && runStart != 0) {
                final CellFormat2 leadingRun = new CellFormat2(0, runStart, cell.owner.getWorkbook());
                leadingRun.getOrCreateFont().applyFont(cell.getStyle().getFont(), null);
                ListUtils.addAndIndex(list, leadingRun);
            }
            final int fontIndex = ByteUtil.readUShort(data, i + 2) & 0xFFFF;
            i += 4;
            final CellFormat2 run = new CellFormat2(runStart, ((i >= data.length) ? this.text.length() : (0xFFFF & ByteUtil.readUShort(data, i))) - runStart, cell.owner.getWorkbook());
            run.getOrCreateFont().applyFont(cell.owner.getWorkbook().getFonts().findFont(fontIndex), null);
            ListUtils.addAndIndex(list, run);
        }
        this.runs = list;
    }

    @Override
    public boolean isVolatile() {
        return false;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean isStatic() {
        return false;
    }

    /**
     * Byte comparison applies only when both sides hold data and neither has runs. Otherwise both
     * need runs of equal count that match by start position and font, so run lengths are not
     * compared.
     */
    public boolean isSameAs(final RichTextRun richTextRun) {
        if (richTextRun.isStatic() && !this.isStatic()) {
            return false;
        }
        if (!IdentifierCheck.sameName(this.text, richTextRun.text)) {
            return false;
        }
        if (this.runs == null && richTextRun.runs == null && this.data != null && richTextRun.data != null) {
            if (this.data.length != richTextRun.data.length) {
                return false;
            }
            for (int i = 0; i < this.data.length; ++i) {
                if (this.data[i] != richTextRun.data[i]) {
                    return false;
                }
            }
            return true;
        }
        else {
            if (this.runs == null || richTextRun.runs == null || this.runs.size() != richTextRun.runs.size()) {
                return false;
            }
            for (int j = 0; j < this.runs.size(); ++j) {
                final CellFormat2 ownRun = (CellFormat2) this.runs.get(j);
                final CellFormat2 otherRun = (CellFormat2) richTextRun.runs.get(j);
                if (ownRun.getRowIndex() != otherRun.getRowIndex()) {
                    return false;
                }
                if (!ownRun.getOrCreateFont().sameFont(otherRun.getOrCreateFont())) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Returns false whenever data is absent or its length differs from bytes, even if runs are
     * set.
     */
    public boolean matches(final String s, final byte[] bytes) {
        if (!IdentifierCheck.sameName(this.text, s)) {
            return false;
        }
        if (this.data != null && this.data.length == bytes.length) {
            for (int i = 0; i < bytes.length; ++i) {
                if (this.data[i] != bytes[i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public boolean hasData() {
        return this.data != null;
    }

    public byte[] getData() {
        return this.data;
    }

    public ArrayList getRuns() {
        return this.runs;
    }
}
