package app.chart;

/**
 * Merges the formats of a table style's elements into cell formats. A border key tells, for each
 * edge of a cell (top 1, bottom 2, left 4, right 8, four bits each in that order), the weight of
 * the element that drew it: its kind plus one, so later kinds win a shared edge. -1 (or 0) is a
 * key with no edge drawn. Border sides are applied as the property codes FormatState2 gives them.
 */
public class StyleMerger {

    static int shift(int side) {
        return side == 1 ? 0 : side == 2 ? 4 : side == 4 ? 8 : 12;
    }

    /** The property code that marks a border side as applied. */
    static int appliedOf(int side) {
        switch (side) {
            case 1: return 2;
            case 2: return 3;
            case 4: return 4;
            case 8: return 5;
            case 128: return 6;
            case 64: return 7;
            case 16: return 9;
            default: return 10;
        }
    }

    public static int borderWeight(int key, int side) {
        return key == -1 ? 0 : key >>> shift(side) & 0xF;
    }

    /**
     * Adds element (of kind) to merged for a cell at pos in the element's area: its other
     * properties, and on each edge its outer border where the cell is on that edge of the area,
     * else its inner border (horizontal 128, vertical 64) where the area goes on past the cell.
     */
    public static int applyBorder(CellFormat3 merged, CellFormat3 element, BorderInfo pos, int kind, int key) {
        mergeProperties(merged, element, null);
        if (key == -1) {
            key = 0;
        }
        key = applyEdge(merged, element, 1, pos.isFirstRow ? 1 : pos.hasRowBefore ? 128 : 0, kind, key);
        key = applyEdge(merged, element, 2, pos.isLastRow ? 2 : pos.hasRowAfter ? 128 : 0, kind, key);
        key = applyEdge(merged, element, 4, pos.isFirstColumn ? 4 : pos.hasColumnBefore ? 64 : 0, kind, key);
        return applyEdge(merged, element, 8, pos.isLastColumn ? 8 : pos.hasColumnAfter ? 64 : 0, kind, key);
    }

    static int applyEdge(CellFormat3 merged, CellFormat3 element, int side, int from, int kind, int key) {
        if (from == 0 || !element.isApplied(appliedOf(from))) {
            return key;
        }
        merged.getBorders().getSide(side).copyFrom(element.getBorders().getSide(from));
        merged.setApplied(appliedOf(side));
        return key & ~(0xF << shift(side)) | (kind + 1) << shift(side);
    }

    /**
     * Lets a table format show through a cell's own format: what the table format applies is taken
     * where the cell's format still has its default's value, and each border edge where the cell
     * has none.
     */
    public static void merge(CellFormat3 style, CellFormat3 table, CellFormat3 defaults) {
        if (style == null || table == null) {
            return;
        }
        mergeProperties(style, table, defaults == null ? new CellFormat3() : defaults);
        for (int side = 1; side <= 8; side <<= 1) {
            if (table.isApplied(appliedOf(side)) && !style.isApplied(appliedOf(side))) {
                style.getBorders().getSide(side).copyFrom(table.getBorders().getSide(side));
                style.setApplied(appliedOf(side));
            }
        }
    }

    /**
     * Copies the groups source applies (font, number format, alignment, protection, fill) into
     * target: always when defaults is null, else only where target equals defaults.
     */
    static void mergeProperties(CellFormat3 target, CellFormat3 source, CellFormat3 defaults) {
        if (source.fontApplied && (defaults == null || target.font == defaults.font)) {
            target.font = source.font;
            target.fontApplied = true;
        }
        if (source.numberFormatApplied && (defaults == null || target.numberFormatIndex == defaults.numberFormatIndex
                && CellFormat3.equal(target.numberFormat, defaults.numberFormat))) {
            target.numberFormatIndex = source.numberFormatIndex;
            target.numberFormat = source.numberFormat;
            target.numberFormatApplied = true;
        }
        if (source.alignmentApplied && (defaults == null || target.horizontalAlign == defaults.horizontalAlign
                && target.verticalAlign == defaults.verticalAlign && target.rotation == defaults.rotation
                && target.indent == defaults.indent && target.wrapText == defaults.wrapText)) {
            target.horizontalAlign = source.horizontalAlign;
            target.verticalAlign = source.verticalAlign;
            target.rotation = source.rotation;
            target.indent = source.indent;
            target.textDirection = source.textDirection;
            target.wrapText = source.wrapText;
            target.shrinkToFit = source.shrinkToFit;
            target.alignmentApplied = true;
        }
        if (source.protectionApplied && (defaults == null || target.locked == defaults.locked
                && target.hidden == defaults.hidden)) {
            target.locked = source.locked;
            target.hidden = source.hidden;
            target.protectionApplied = true;
        }
        if ((source.hasFill() || source.hasGradient()) && (defaults == null
                || target.fillPattern == defaults.fillPattern && target.gradient == defaults.gradient)) {
            target.fillPattern = source.fillPattern;
            if (source.gradient) {
                target.setGradient(source.gradientColor1, source.gradientColor2, source.gradientMode, source.gradientVariant);
            }
        }
    }
}
