/*
 * Carries a cell's border styles and moves them to and from a CellFormat3, which addresses each
 * side by a bit code: 1 left, 2 right, 4 top, 8 bottom, and 16 and 32 the diagonal slots. read
 * builds an instance from a format, write copies the non-null styles back into one, and
 * sameBorders compares two instances. diagonal comes from the side table, while diagonalDown and
 * diagonalUp come from the format's separate diagonal nodes.
 */
package app.chart;

public class CellBorders {
    public CharStyle left;
    public CharStyle right;
    public CharStyle top;
    public CharStyle bottom;
    public CharStyle diagonal;
    public CharStyle diagonalUp;
    public CharStyle diagonalDown;
    public boolean diagonalFirst = false;
    public boolean diagonalSecond = false;
    public int flags;

    public CellBorders() {
    }

    /**
     * Two nulls count as equal and a single null as different. Otherwise the seven styles are
     * compared with CharStyle.equivalent, then both diagonal booleans; flags takes no part.
     */
    public static boolean sameBorders(CellBorders first, CellBorders second) {
        if (first == null && second == null) {
            return true;
        } else if (first != null && second != null) {
            if (!CharStyle.equivalent(first.bottom, second.bottom)) {
                return false;
            } else if (!CharStyle.equivalent(first.top, second.top)) {
                return false;
            } else if (!CharStyle.equivalent(first.left, second.left)) {
                return false;
            } else if (!CharStyle.equivalent(first.right, second.right)) {
                return false;
            } else if (!CharStyle.equivalent(first.diagonal, second.diagonal)) {
                return false;
            } else if (!CharStyle.equivalent(first.diagonalDown, second.diagonalDown)) {
                return false;
            } else if (!CharStyle.equivalent(first.diagonalUp, second.diagonalUp)) {
                return false;
            } else if (first.diagonalFirst == second.diagonalFirst) {
                return first.diagonalSecond == second.diagonalSecond;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static CellBorders read(CellFormat3 format) {
        CellBorders borders = new CellBorders();
        borders.top = CharStyle.fromTable(format, 4);
        borders.left = CharStyle.fromTable(format, 1);
        borders.bottom = CharStyle.fromTable(format, 8);
        borders.right = CharStyle.fromTable(format, 2);
        if (format.getBorders().getDiagonal() != null) {
            borders.diagonalDown = CharStyle.fromNode(format.getBorders().getDiagonal());
        }

        if (format.getBorders().getDiagonalReverse() != null) {
            borders.diagonalUp = CharStyle.fromNode(format.getBorders().getDiagonalReverse());
        }

        // Only the low byte selects the mode: 0 neither, 1 diagonalFirst only, 2 diagonalSecond
        // only, 3 both. Any other byte value leaves both false, so the method returns without
        // reading a diagonal style.
        int diagonalMode = format.getBorders().getDiagonalFlags() & 0xFF;
        if (diagonalMode != 0) {
            if (diagonalMode != 1) {
                if (diagonalMode != 2) {
                    if (diagonalMode == 3) {
                        borders.diagonalFirst = true;
                        borders.diagonalSecond = true;
                    }
                } else {
                    borders.diagonalFirst = false;
                    borders.diagonalSecond = true;
                }
            } else {
                borders.diagonalFirst = true;
                borders.diagonalSecond = false;
            }
        } else {
            borders.diagonalFirst = false;
            borders.diagonalSecond = false;
        }

        int edge;
        // With both booleans set, the style is read from slot 16 alone; slot 32 is consulted only
        // when diagonalSecond is the sole one set.
        if (borders.diagonalFirst) {
            edge = 16;
        } else {
            if (!borders.diagonalSecond) {
                return borders;
            }

            edge = 32;
        }

        borders.diagonal = CharStyle.fromTable(format, edge);
        return borders;
    }

    /**
     * Each call in write passes a non-null style. A null or empty label skips setRevision and
     * leaves the node's revision as it was, while the style's flags are copied into the node's
     * state in every case.
     */
    public final void writeEdge(CharStyle style, FormatState2 node) {
        if (style.label != null && style.label.length() > 0) {
            node.setRevision(FeatureFlags.encode(style.label));
        }

        node.state.copyFrom(style.flags);
    }

    /**
     * Sides whose field is null are left as they already are in the format, not cleared. The
     * diagonal mode byte that read decodes is not set by this method.
     */
    public void write(CellFormat3 format) {
        CharStyle style = this.top;
        FormatState2 node;
        if (style != null) {
            node = format.getBorders().getSide(4);
            this.writeEdge(style, node);
        }

        style = this.bottom;
        if (style != null) {
            node = format.getBorders().getSide(8);
            this.writeEdge(style, node);
        }

        style = this.left;
        if (style != null) {
            node = format.getBorders().getSide(1);
            this.writeEdge(style, node);
        }

        style = this.right;
        if (style != null) {
            node = format.getBorders().getSide(2);
            this.writeEdge(style, node);
        }

        // Each present diagonal gets a new FormatState2 (code 128 for diagonalDown, 64 for
        // diagonalUp), which replaces the format's node before the style is written into it.
        if (this.diagonalDown != null || this.diagonalUp != null) {
            if (this.diagonalDown != null) {
                format.getBorders().setDiagonal(new FormatState2(format.getBorders(), 128));
                style = this.diagonalDown;
                node = format.getBorders().getDiagonal();
                this.writeEdge(style, node);
            }

            if (this.diagonalUp != null) {
                format.getBorders().setDiagonalReverse(new FormatState2(format.getBorders(), 64));
                style = this.diagonalUp;
                node = format.getBorders().getDiagonalReverse();
                this.writeEdge(style, node);
            }
        }

        // With both booleans set, the one diagonal style is written into both slot 16 and slot 32.
        style = this.diagonal;
        if (style != null) {
            if (this.diagonalFirst) {
                node = format.getBorders().getSide(16);
                this.writeEdge(style, node);
            }

            if (this.diagonalSecond) {
                node = format.getBorders().getSide(32);
                this.writeEdge(this.diagonal, node);
            }
        }

    }
}
