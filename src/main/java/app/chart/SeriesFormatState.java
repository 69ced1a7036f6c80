/*
 * Holds a line (foreground) colour, a fill (background) colour and an index that serves both as
 * the pattern and as the mode choosing which colour is active. Colours resolve against the owning
 * workbook, and also against a shape when the owner chain leads to one. Setters that take a Color
 * store it as an explicit ARGB value and refresh the target when it is a CellRef2.
 */
package app.chart;

import app.chart.drawing.ChartContext2;
import com.aspose.cells.Workbook;

public class SeriesFormatState extends BaseRecord {
    public int index;
    public ChartContext2 owner;
    public CellColor lineFormat;
    public Workbook workbook;
    public CellColor fillFormat;

    public SeriesFormatState(ChartContext2 owner, Workbook workbook) {
        this.owner = owner;
        this.workbook = workbook;
        // Both colour slots exist from construction, so the getters never see null formats.
        this.lineFormat = new CellColor(true);
        this.fillFormat = new CellColor(true);
    }

    @Override
    public int getType() {
        return 5;
    }

    public void setDoubleValue(double alpha) {
        this.fillFormat = CellColor.setTransparency(this.fillFormat, alpha);
    }

    public void setIntValue(int tint) {
        this.fillFormat = CellColor.setTintPercent(this.fillFormat, tint);
    }

    /**
     * Throws ClassCastException unless the argument is a SeriesFormatState. Despite its name, the
     * argument is the copy source.
     */
    @Override
    public void copyFrom(BaseRecord dest, CopyOptions options) {
        copyState((SeriesFormatState) dest, options);
    }

    public void copyState(SeriesFormatState src, CopyOptions opts) {
        this.index = src.index;
        // A type 3 colour from another workbook is resolved there to its RGB and stored as an
        // explicit type 2 colour, since it cannot be resolved against this workbook. Same-workbook
        // colours and other types are copied unchanged.
        if (src.lineFormat.getColorType() != 3 || src.workbook == this.workbook) {
            this.lineFormat.copyFrom(src.lineFormat);
        } else {
            this.lineFormat.setColorInfo(2, src.lineFormat.getRgbInt(src.workbook));
        }
        if (src.fillFormat.getColorType() != 3 || src.workbook == this.workbook) {
            this.fillFormat.copyFrom(src.fillFormat);
        } else {
            this.fillFormat.setColorInfo(2, src.fillFormat.getRgbInt(src.workbook));
        }
    }

    /**
     * The source's ARGB is stored as type 2. A CellRef2 target is then updated so it picks up the
     * change.
     */
    public void setLineFromSource(Color source) {
        this.lineFormat.setColorInfo(2, source.getArgb());
        if (getTarget() instanceof CellRef2) {
            ((CellRef2) getTarget()).update();
        }
    }

    public void setFillFromSource(Color source) {
        this.fillFormat.setColorInfo(2, source.getArgb());
        if (getTarget() instanceof CellRef2) {
            ((CellRef2) getTarget()).update();
        }
    }

    /**
     * Two states are equal when the index and both colours compare the same. The workbook and
     * owner are not compared.
     */
    public boolean isSameAs(SeriesFormatState other) {
        if (this.index != other.index || !this.lineFormat.isSameAs(other.lineFormat) || !this.fillFormat.isSameAs(other.fillFormat)) {
            return false;
        }
        return true;
    }

    /**
     * Null without an owner; otherwise the owner's node's owner, which may be a CellRef2 or a
     * SheetShape.
     */
    public Object getTarget() {
        if (this.owner == null) {
            return null;
        }
        return this.owner.node.owner;
    }

    /** The pattern, its foreground (line) colour and background (fill) colour with their opacities. */
    public int getPattern() {
        return this.index;
    }

    public Color getForeColor() {
        return this.lineFormat.resolveColor(this.workbook);
    }

    /**
     * Opacity is one minus transparency; for example, a transparency of 0.25 gives 0.75.
     */
    public double getForeOpacity() {
        return 1.0D - this.lineFormat.getTransparencyValue();
    }

    public Color getBackColor() {
        return this.fillFormat.resolveColor(this.workbook);
    }

    public double getBackOpacity() {
        return 1.0D - this.fillFormat.getTransparencyValue();
    }

    /** The foreground colour, its transparency and the background colour, as a line's pattern reads them. */
    public Color getColor() {
        return getForeColor();
    }

    public double getTransparency() {
        return this.lineFormat.getTransparencyValue();
    }

    public Color getRecolor() {
        return getBackColor();
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * A CellRef2 target gives its container. A SheetShape gives its shapes' container, but only
     * when it has shapes. Anything else yields null.
     */
    public ChartContainer getShape() {
        Object target = getTarget();
        if (target == null) {
            return null;
        }
        if (target instanceof CellRef2) {
            return ((CellRef2) target).getContainer();
        }
        if (target instanceof SheetShape) {
            SheetShape shape = (SheetShape) target;
            if (shape.hasShapes()) {
                return (ChartContainer) shape.getShapes().getContainer();
            }
        }
        return null;
    }

    /**
     * Mode 1 selects the fill colour. Every other mode, including 0, selects the line colour.
     */
    public CellColor getActiveFormat() {
        if (getMode() == 1) {
            return this.fillFormat;
        }
        return this.lineFormat;
    }

    public int getFillColor() {
        return CellColor.getAlphaPercent(this.fillFormat);
    }

    public int getLineColor() {
        return CellColor.getAlphaPercent(this.lineFormat);
    }

    public double getLineWeight() {
        return CellColor.getTransparency(this.lineFormat);
    }

    /**
     * Resolved with both the workbook and the shape, unlike getForeColor, which uses only the
     * workbook.
     */
    public Color getActiveSource() {
        if (getMode() == 1) {
            return getFillSource();
        }
        return this.lineFormat.toColor(this.workbook, getShape());
    }

    public double getFillWeight() {
        return CellColor.getTransparency(this.fillFormat);
    }

    public Color getFillSource() {
        return this.fillFormat.toColor(this.workbook, getShape());
    }

    public int getMode() {
        return this.index;
    }
}
