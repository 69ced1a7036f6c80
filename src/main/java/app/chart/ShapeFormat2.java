/*
 * Holds the format of a chart shape: fill, line and shadow parts created on first use, plus a mode
 * and a marker size. Setters change the lazily created parts, then call refresh, which notifies
 * the host, and recomputeState, which replaces an automatic mode of 0 with one picked from the
 * owning Chart's index. copyFrom and sameAs handle the three parts alike: each is copied or
 * compared only where present, and a missing part never matches a present one.
 */
package app.chart;

public class ShapeFormat2 {
    public ChartElementFormat fill;
    public CellRef2 line;
    public SheetTarget shadow;
    public Object owner;
    public ChartContainer parentFormat;
    public FormatHost sheet;
    public int mode = 0;
    /**
     * Default marker size; the constructor picks 7 or 5 when the host has a chart container,
     * depending on its large-marker option.
     */
    public int markerSize = 5;
    /**
     * Cleared once setMarkerSize accepts an explicit size, including through copyFrom.
     */
    public boolean autoSize = true;

    public ShapeFormat2(Object owner, FormatHost host) {
        this.owner = owner;
        this.sheet = host;
        ChartContainer container = host.getChartContainer();
        this.parentFormat = container;
        if (container != null) {
            if (container.getDocument().getOptions().usesLargeMarkers()) {
                this.markerSize = 7;
            } else {
                this.markerSize = 5;
            }
        }
    }

    public void refresh() {
        this.sheet.notifyChange(null);
    }

    public void setFill(Color color) {
        getOrCreateFill().setColor(color);
        getOrCreateFill().setLineKind(1);
        refresh();
        recomputeState();
    }

    public ChartElementFormat getFill() {
        return this.fill;
    }

    /**
     * Maps the requested type to a line kind: 0 gives kind 0 marked automatic, 1 gives kind 2, and
     * any other value gives kind 1.
     */
    public void setFillType(int i) {
        if (i == 0) {
            getOrCreateFill().setLineKind(0);
            getOrCreateFill().styleRecord.setAutomaticFlag(true);
        } else if (i != 1) {
            getOrCreateFill().setLineKind(1);
        } else {
            getOrCreateFill().setLineKind(2);
        }
        refresh();
        recomputeState();
    }

    /**
     * Reverses setFillType. No fill gives 0, kind 2 gives 1, and kind 1 gives 2 unless its style
     * record is automatic, which gives 0; kind 0 and other kinds also give 0.
     */
    public int getFillType() {
        ChartElementFormat chartElementFormat = this.fill;
        if (chartElementFormat == null) {
            return 0;
        }
        int lineKind = chartElementFormat.getLineKind();
        if (lineKind != 1) {
            return lineKind != 2 ? 0 : 1;
        }
        if (this.fill.styleRecord.isAutomatic()) {
            return 0;
        }
        return 2;
    }

    public Color getFillValue() {
        return getOrCreateFill().getColor();
    }

    public void setLine(Color color) {
        getOrCreateLine().setColor(color);
        getOrCreateLine().setLineKind(2);
        refresh();
        recomputeState();
    }

    public void setLineWidth(int i) {
        // The width is stored directly as the line kind, so getLineWidth reads back the same
        // number.
        getOrCreateLine().setLineKind(i);
        refresh();
        recomputeState();
    }

    public int getLineWidth() {
        return getOrCreateLine().getLineKind();
    }

    /**
     * Unlike the other setters, this refreshes before changing the parts and does not call
     * recomputeState; only 0 and 5 touch fill and line.
     */
    public void setLineType(int i) {
        this.mode = i;
        refresh();
        if (i == 0) {
            getOrCreateFill().setLineKind(0);
            getOrCreateLine().setLineKind(0);
        } else if (i == 5) {
            getOrCreateFill().setLineKind(2);
            getOrCreateLine().setLineKind(1);
        }
    }

    public Color getLineValue() {
        return getOrCreateLine().getColor();
    }

    public CellRef2 getLine() {
        return this.line;
    }

    public void updateForType(int i) {
        // Types 37, 38, 39, 57, 62 and 64 switch to line type 5; every other type returns without
        // change.
        if (i != 57 && i != 62 && i != 64) {
            switch (i) {
                case 37:
                case 38:
                case 39:
                    break;
                default:
                    return;
            }
        }
        setLineType(5);
        refresh();
    }

    public CellRef2 getOrCreateLine() {
        if (this.line == null) {
            this.line = new CellRef2(this.sheet.getChartContainer(), this);
        }
        return this.line;
    }

    public ChartElementFormat getOrCreateFill() {
        if (this.fill == null) {
            this.fill = new ChartElementFormat(this.sheet.getChartContainer(), this);
        }
        return this.fill;
    }

    public int getMarkerSize() {
        return this.markerSize;
    }

    public void setMarkerSize(int i) {
        // Accepts 2 to 72 inclusive; anything else throws before any state changes.
        if (i >= 2 && i <= 72) {
            this.markerSize = i;
            refresh();
            recomputeState();
            this.autoSize = false;
            return;
        }
        throw new IllegalArgumentException("Invalid marker size : it must be between 2 and 72.");
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int i) {
        this.mode = i;
    }

    public void copyFrom(ShapeFormat2 shapeFormat2, CopyOptions copyOptions) {
        this.mode = shapeFormat2.mode;
        // Goes through setMarkerSize, so it validates the size, refreshes, clears autoSize, and
        // may replace a copied mode of 0 with a derived one.
        setMarkerSize(shapeFormat2.getMarkerSize());
        // A part missing in the source is not cleared here, so an existing part of this object
        // stays.
        if (shapeFormat2.fill != null) {
            ChartElementFormat chartElementFormat = new ChartElementFormat(this.sheet.getChartContainer(), this);
            this.fill = chartElementFormat;
            chartElementFormat.copyFrom(shapeFormat2.fill);
        }
        if (shapeFormat2.line != null) {
            CellRef2 cellRef2 = new CellRef2(this.sheet.getChartContainer(), this);
            this.line = cellRef2;
            cellRef2.copyFrom(shapeFormat2.line, copyOptions);
        }
        if (shapeFormat2.shadow != null) {
            SheetTarget sheetTarget = new SheetTarget(this.sheet.getChartContainer(), this, 4);
            this.shadow = sheetTarget;
            sheetTarget.copyFromWithOptions(shapeFormat2.shadow, copyOptions);
        }
    }

    public ChartContainer getParent() {
        return this.parentFormat;
    }

    public SheetTarget getOrCreateShadow() {
        if (this.shadow == null) {
            this.shadow = new SheetTarget(this.sheet.getChartContainer(), this, 4);
        }
        return this.shadow;
    }

    // an automatic mode (0) is replaced by one derived from the owner's index
    public final void recomputeState() {
        if (this.mode != 0) {
            return;
        }
        Object owner = this.owner;
        int style;
        // For a non-negative index the selector runs from 2 to 10; for example, index 2 gives 4
        // and mode 9, and index 9 gives 2 and mode 3. An owner that is not a Chart counts as index
        // 0, and a negative index can fall to the default, mode 5.
        switch ((owner != null && owner instanceof Chart ? ((Chart) owner).getIndex() : 0) % 9 + 2) {
            case 2:
                style = 3;
                break;
            case 3:
                style = 7;
                break;
            case 4:
                this.mode = 9;
                return;
            case 5:
                style = 10;
                break;
            case 6:
                style = 8;
                break;
            case 7:
                style = 1;
                break;
            case 8:
                style = 6;
                break;
            case 9:
                style = 4;
                break;
            case 10:
                this.mode = 2;
                return;
            default:
                style = 5;
                break;
        }
        this.mode = style;
    }

    /**
     * Equal only when mode and marker size match and each of fill, line and shadow is either
     * absent on both sides or compares equal.
     */
    public boolean sameAs(ShapeFormat2 shapeFormat2) {
        if (this.mode != shapeFormat2.mode || getMarkerSize() != shapeFormat2.getMarkerSize()) {
            return false;
        }
        if (this.fill != null && shapeFormat2.fill != null) {
            if (!this.fill.equalsFormat(shapeFormat2.fill)) {
                return false;
            }
        } else if (this.fill != null || shapeFormat2.fill != null) {
            return false;
        }
        if (this.line != null && shapeFormat2.line != null) {
            if (!this.line.isSameAs(shapeFormat2.line, (SpacerHolder) null)) {
                return false;
            }
        } else if (this.line != null || shapeFormat2.line != null) {
            return false;
        }
        if (this.shadow != null && shapeFormat2.shadow != null) {
            return this.shadow.matchesStyle(shapeFormat2.shadow, (SpacerHolder) null);
        }
        return this.shadow == null && shapeFormat2.shadow == null;
    }
}
