package app.chart;

/**
 * One chart-type group of a chart (a segment of its segment list): its kind and variant, its
 * position among the groups, its series id and flags, and the point indexes it covers.
 */
public class ChartKind {
    public SegmentList owner;
    public int kind;
    public int variant;
    public int position;
    public int type;
    public int subType;
    public int seriesId;
    public int rawFlags;
    public boolean flagged;
    public boolean highlighted;
    public boolean visible = true;
    public int[] indexes = new int[0];
    public byte[] extraData;

    public ChartKind(SegmentList owner) {
        this.owner = owner;
    }

    public SegmentList getOwner() {
        return owner;
    }

    public int getKind() {
        return kind;
    }

    public int getVariant() {
        return variant;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public int getRawFlags() {
        return rawFlags;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isVisible() {
        return visible;
    }

    public int[] getIndexes() {
        return indexes;
    }

    public byte[] getExtraData() {
        return extraData;
    }
}
