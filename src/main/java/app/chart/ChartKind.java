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
    /** Each point of the group's series takes its own colour. */
    public boolean varied;
    public int[] indexes = new int[0];
    public byte[] extraData;

    /**
     * The group's lines in the order of their BIFF ids 0-3: drop, high-low, series and leader
     * lines, each created on first use; a group writes those it has.
     */
    public ChartElementFormat dropLines;
    public ChartElementFormat highLowLines;
    public ChartElementFormat seriesLines;
    public ChartElementFormat leaderLines;
    /** The group's default series format; null when the group has none. */
    public ChartDataTable dataTable;
    /** The up and down bars of a line or stock group. */
    public SheetContext2 upBars;
    public SheetContext2 downBars;

    public ChartKind(SegmentList owner) {
        this.owner = owner;
    }

    private ChartElementFormat newLines() {
        return new ChartElementFormat(owner == null ? null : owner.getOwner(), this);
    }

    public ChartElementFormat getFill() {
        return dropLines;
    }

    public boolean hasErrorBars() {
        return dropLines != null;
    }

    public ChartElementFormat getErrorBarFormat() {
        return dropLines;
    }

    public boolean hasShadow() {
        return highLowLines != null;
    }

    public ChartElementFormat getShadowFormat() {
        return highLowLines;
    }

    public boolean hasDataLabels() {
        return seriesLines != null;
    }

    public ChartElementFormat getDataLabelFormat() {
        return seriesLines;
    }

    public boolean hasMarker() {
        return leaderLines != null;
    }

    public ChartElementFormat getMarkerData() {
        return leaderLines;
    }

    /** Up and down bars are written as a pair. */
    public boolean hasTitle() {
        return upBars != null || downBars != null;
    }

    public ChartDataTable getDataTable() {
        return dataTable;
    }

    public SheetContext2 getLegendRef() {
        return upBars;
    }

    public SheetContext2 getSecondaryLegend() {
        return downBars;
    }

    public ChartElementFormat getOrCreateFill() {
        if (dropLines == null) {
            dropLines = newLines();
        }
        return dropLines;
    }

    public ChartElementFormat getSecondaryFill() {
        return highLowLines;
    }

    public ChartElementFormat getOrCreateSecondaryFill() {
        if (highLowLines == null) {
            highLowLines = newLines();
        }
        return highLowLines;
    }

    public ChartElementFormat getTertiaryFill() {
        return seriesLines;
    }

    public ChartElementFormat getOrCreateTertiaryFill() {
        if (seriesLines == null) {
            seriesLines = newLines();
        }
        return seriesLines;
    }

    public ChartElementFormat getQuaternaryFill() {
        return leaderLines;
    }

    public ChartElementFormat getOrCreateQuaternaryFill() {
        if (leaderLines == null) {
            leaderLines = newLines();
        }
        return leaderLines;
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

    /** A group on the secondary axes: ChartWriter writes it in the second chart pass. */
    public boolean isHidden() {
        return flagged;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean hasSpecialFlag() {
        return varied;
    }

    public boolean isVisible() {
        return visible;
    }

    /** Scatter and bubble groups plot against X values, not categories. */
    public boolean hasCategories() {
        return !ChartTypeUtil.hasValueXAxis(type);
    }

    public int[] getIndexes() {
        return indexes;
    }

    public byte[] getExtraData() {
        return extraData;
    }
}
