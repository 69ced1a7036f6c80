package app.chart.typography;

import java.util.BitSet;

/** The character map of a font: the code points it has a glyph for. */
public class GlyphTable {
    public BitSet codePoints = new BitSet();

    public void addRange(int first, int last) {
        if (first <= last && first >= 0)
            codePoints.set(first, Math.min(last, 0x10FFFF) + 1);
    }

    public boolean containsCodePoint(int codePoint) {
        return codePoint >= 0 && codePoints.get(codePoint);
    }

    public int getCount() {
        return codePoints.cardinality();
    }
}
