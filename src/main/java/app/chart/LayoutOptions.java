/*
 * Holds anchor modes, positions and sizes as strings and writes them as integers onto several
 * layout targets taken from a chart. In the apply methods every value goes through
 * FeatureFlags.parseValue, is multiplied by 4000 and gets 0.5 added before truncation, so a parsed
 * 0.25 becomes 1000. startAnchor and endAnchor pick "edge" or "factor" handling for startOffset
 * and endOffset, which become x and y. startOffsetType and endOffsetType do the same for
 * startOffsetValue and endOffsetValue, which become width and height. A null string leaves that
 * part untouched, and most written values also turn off the matching auto flag.
 */
package app.chart;

public class LayoutOptions {
    public String endAnchor;
    public String shape;
    public String startAnchor;
    public String startOffset;
    public String endOffset;
    public String startOffsetType;
    public String startOffsetValue;
    public String endOffsetType;
    public String endOffsetValue;

    /**
     * Writes to the container's plot area. With shape "inner", x and y go to the innerX and innerY
     * fields and the sizes go to the inner width and height; otherwise they go to left, top, right
     * and bottom. Positions apply only in "edge" mode, and sizes only when their type is null or
     * "factor".
     */
    public void applyLineStyle(ChartContainer container) {
        PlotArea plotArea = container.getPlotArea();
        if ("inner".equals(this.shape)) {
            if ("edge".equals(this.startAnchor) && this.startOffset != null) {
                // The (int) cast truncates toward zero, so a negative value is not rounded the
                // same way: a parsed -0.25 gives -999, not -1000.
                plotArea.innerX = (int)(4000.0 * FeatureFlags.parseValue(this.startOffset) + 0.5);
                plotArea.setAutoX(false);
                plotArea.setXEdge(true);
            }
            if ("edge".equals(this.endAnchor) && this.endOffset != null) {
                plotArea.innerY = (int)(4000.0 * FeatureFlags.parseValue(this.endOffset) + 0.5);
                plotArea.setAutoY(false);
                plotArea.setYEdge(true);
            }
            if ((this.startOffsetType == null || "factor".equals(this.startOffsetType)) && this.startOffsetValue != null) {
                plotArea.setInnerWidth((int)(4000.0 * FeatureFlags.parseValue(this.startOffsetValue) + 0.5));
                plotArea.setAutoWidth(false);
            }
            if ((this.endOffsetType == null || "factor".equals(this.endOffsetType)) && this.endOffsetValue != null) {
                plotArea.setInnerHeight((int)(4000.0 * FeatureFlags.parseValue(this.endOffsetValue) + 0.5));
                plotArea.setAutoHeight(false);
            }
        } else {
            if ("edge".equals(this.startAnchor) && this.startOffset != null) {
                plotArea.setLeft((int)(4000.0 * FeatureFlags.parseValue(this.startOffset) + 0.5));
                plotArea.setAutoX(false);
                plotArea.setXEdge(true);
            }
            if ("edge".equals(this.endAnchor) && this.endOffset != null) {
                plotArea.setTop((int)(4000.0 * FeatureFlags.parseValue(this.endOffset) + 0.5));
                plotArea.setAutoY(false);
                plotArea.setYEdge(true);
            }
            if ((this.startOffsetType == null || "factor".equals(this.startOffsetType)) && this.startOffsetValue != null) {
                plotArea.setRight((int)(4000.0 * FeatureFlags.parseValue(this.startOffsetValue) + 0.5));
                plotArea.setAutoWidth(false);
            }
            if ((this.endOffsetType == null || "factor".equals(this.endOffsetType)) && this.endOffsetValue != null) {
                plotArea.setBottom((int)(4000.0 * FeatureFlags.parseValue(this.endOffsetValue) + 0.5));
                plotArea.setAutoHeight(false);
            }
        }
        // The layout flags get bits 0x18 ORed in even when nothing above was applied, and the rest
        // of the old low byte is kept; for example 0x01 becomes 0x19.
        container.setLayoutFlags((byte)(0x18 | container.getLayoutFlags() & 0xFF));
    }

    /**
     * Unlike the other methods, positions apply here when the anchor is null or "factor", and each
     * one sets layout mode 2007. Placement 9 is set even if nothing else was written.
     */
    public void applyCellLabels(ChartContainer chartContainer, CellStyle cellStyle) {
        if ((this.startAnchor == null || "factor".equals(this.startAnchor)) && this.startOffset != null) {
            cellStyle.setLeft((int)(4000.0 * FeatureFlags.parseValue(this.startOffset) + 0.5));
            cellStyle.setLayoutMode(2007);
        }
        if ((this.endAnchor == null || "factor".equals(this.endAnchor)) && this.endOffset != null) {
            cellStyle.setTop((int)(4000.0 * FeatureFlags.parseValue(this.endOffset) + 0.5));
            cellStyle.setLayoutMode(2007);
        }
        cellStyle.setPlacement(9);
    }

    /**
     * Writes only positions, and only in "edge" mode; the size fields are ignored.
     */
    public void applyNodeStyle(ChartContainer chartContainer, ShapeAnchor shapeAnchor) {
        if ("inner".equals(this.shape)) {
            shapeAnchor.setInner(true);
        }
        if ("edge".equals(this.startAnchor) && this.startOffset != null) {
            shapeAnchor.setLeft((int)(4000.0 * FeatureFlags.parseValue(this.startOffset) + 0.5));
            shapeAnchor.setAutoX(false);
            shapeAnchor.setXEdge(true);
        }
        if ("edge".equals(this.endAnchor) && this.endOffset != null) {
            shapeAnchor.setTop((int)(4000.0 * FeatureFlags.parseValue(this.endOffset) + 0.5));
            shapeAnchor.setAutoY(false);
            shapeAnchor.setYEdge(true);
        }
    }

    /**
     * The two anchors must agree. If both are null or "factor", positions are written with the
     * edge flags false. If both are "edge", auto layout is switched off first and the edge flags
     * are set true. A mixed pair writes nothing beyond the inner flag.
     */
    public void applySeriesStyle(ChartContainer chartContainer, ObjectAnchor objectAnchor) {
        if ("inner".equals(this.shape)) {
            objectAnchor.setInner(true);
        }
        if ((this.startAnchor == null || "factor".equals(this.startAnchor)) && (this.endAnchor == null || "factor".equals(this.endAnchor))) {
            if (this.startOffset != null) {
                objectAnchor.setLeft((int)(4000.0 * FeatureFlags.parseValue(this.startOffset) + 0.5));
                objectAnchor.setAutoX(false);
                objectAnchor.setXEdge(false);
            }
            if (this.endOffset != null) {
                objectAnchor.setTop((int)(4000.0 * FeatureFlags.parseValue(this.endOffset) + 0.5));
                objectAnchor.setAutoY(false);
                objectAnchor.setYEdge(false);
            }
        } else if ("edge".equals(this.startAnchor) && "edge".equals(this.endAnchor)) {
            objectAnchor.setAutoLayout(false, null);
            if (this.startOffset != null) {
                objectAnchor.setLeft((int)(4000.0 * FeatureFlags.parseValue(this.startOffset) + 0.5));
                objectAnchor.setAutoX(false);
                objectAnchor.setXEdge(true);
            }
            if (this.endOffset != null) {
                objectAnchor.setTop((int)(4000.0 * FeatureFlags.parseValue(this.endOffset) + 0.5));
                objectAnchor.setAutoY(false);
                objectAnchor.setYEdge(true);
            }
        }
    }

    public void applyBarStyle(ChartContainer chartContainer, SheetRecord sheetRecord) {
        if ("inner".equals(this.shape)) {
            sheetRecord.setInner(true);
        }
        // Left must be written before the width step below, because an "edge" width subtracts
        // getLeft(); for example an end of 3000 with left 1000 stores 2000.
        if ("edge".equals(this.startAnchor) && this.startOffset != null) {
            sheetRecord.setLeft((int)(4000.0 * FeatureFlags.parseValue(this.startOffset) + 0.5));
            sheetRecord.setAutoX(false);
            sheetRecord.setXEdge(true);
        }
        if ("edge".equals(this.endAnchor) && this.endOffset != null) {
            sheetRecord.setTop((int)(4000.0 * FeatureFlags.parseValue(this.endOffset) + 0.5));
            sheetRecord.setAutoY(false);
            sheetRecord.setYEdge(true);
        }
        if (this.startOffsetType == null || "factor".equals(this.startOffsetType)) {
            if (this.startOffsetValue != null) {
                sheetRecord.setRight((int)(4000.0 * FeatureFlags.parseValue(this.startOffsetValue) + 0.5));
                sheetRecord.setAutoWidth(false);
            }
        } else if ("edge".equals(this.startOffsetType)) {
            if (this.startOffsetValue != null) {
                // an edge position is stored as the distance from the left edge
                sheetRecord.setRight((int)(4000.0 * FeatureFlags.parseValue(this.startOffsetValue) + 0.5) - sheetRecord.getLeft());
                sheetRecord.setAutoWidth(false);
            }
        }
        if (this.endOffsetType == null || "factor".equals(this.endOffsetType)) {
            if (this.endOffsetValue == null) return;
            sheetRecord.setBottom((int)(4000.0 * FeatureFlags.parseValue(this.endOffsetValue) + 0.5));
            sheetRecord.setAutoHeight(false);
        } else {
            // A height type other than null, "factor" or "edge" leaves the bottom untouched;
            // "edge" subtracts getTop() the same way the width step subtracts left.
            if (!"edge".equals(this.endOffsetType)) return;
            if (this.endOffsetValue == null) return;
            sheetRecord.setBottom((int)(4000.0 * FeatureFlags.parseValue(this.endOffsetValue) + 0.5) - sheetRecord.getTop());
            sheetRecord.setAutoHeight(false);
        }
    }

    /**
     * Returns false when either position offset parses below zero; the size values are not
     * checked.
     */
    public boolean isValid() {
        if (FeatureFlags.parseValue(this.startOffset) < 0.0) {
            return false;
        }
        return !(FeatureFlags.parseValue(this.endOffset) < 0.0);
    }

    /**
     * Writes sizes regardless of their type fields or any anchor mode, and sets the manual width
     * or height flag for each one written.
     */
    public void applyLabelOffsets(ChartContainer chartContainer, CellStyle cellStyle) {
        if (this.startOffsetValue != null) {
            cellStyle.setRight((int)(4000.0 * FeatureFlags.parseValue(this.startOffsetValue) + 0.5));
            cellStyle.setAutoSize(false);
            cellStyle.setManualWidth(true);
        }
        if (this.endOffsetValue == null) return;
        cellStyle.setBottom((int)(4000.0 * FeatureFlags.parseValue(this.endOffsetValue) + 0.5));
        cellStyle.setAutoSize(false);
        cellStyle.setManualHeight(true);
    }
}
