package app.chart;

/**
 * One path of a free-form shape: its segments, whether it is filled (fillMode 4 leaves it unfilled)
 * and stroked, and the row and column limits of the shape's path box.
 */
public class ReferenceData {
    public ColorModifierList<CellOperation> segments = new ColorModifierList<CellOperation>();
    public int fillMode;
    public boolean defaultStyle = true;
    public boolean stroked = true;
    public long maxColumn;
    public long maxRow;

    public ColorModifierList<CellOperation> getSegments() {
        return segments;
    }

    public void addSegment(CellOperation segment) {
        segments.items.add(segment);
    }

    /** The bytes of its segment words: two a segment, and two more for each escape word after a move-to (unfilled, unstroked). */
    public int getSize() {
        int size = 0;
        for (CellOperation segment : segments) {
            size += 2;
            if (segment.getType() == 2) {
                if (fillMode == 4) {
                    size += 2;
                }
                if (!stroked) {
                    size += 2;
                }
            }
        }
        return size;
    }

    /** Copies the other's segments (with new points), style and limits. */
    public void copyFrom(ReferenceData other) {
        segments = new ColorModifierList<CellOperation>();
        for (CellOperation segment : other.segments) {
            CellOperation copy = new CellOperation(segment.getType());
            for (ValuePair point : segment.getPoints()) {
                copy.getPoints().add(new ValuePair(point.first, point.second));
            }
            segments.items.add(copy);
        }
        fillMode = other.fillMode;
        defaultStyle = other.defaultStyle;
        stroked = other.stroked;
        maxColumn = other.maxColumn;
        maxRow = other.maxRow;
    }
}
