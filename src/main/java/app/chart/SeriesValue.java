/*
 * Holds a start and an end color for a chart element, plus the owner chain used to notify and
 * resolve them. Setters change start or end and call notifyChanged on the owner when it is a
 * CellRef2. Getters resolve each color against the workbook and the container found by getSource.
 */
package app.chart;

import app.chart.drawing.ChartContext2;
import com.aspose.cells.Workbook;

public class SeriesValue extends BaseRecord {
    public ChartContext2 owner;
    public CellColor start;
    public CellColor end;
    public Workbook workbook;

    public SeriesValue(ChartContext2 owner, Workbook workbook) {
        this.start = new CellColor(true);
        this.end = new CellColor(true);
        this.owner = owner;
        this.workbook = workbook;
    }

    @Override
    public int getKind() {
        return 2;
    }

    public void setStart(double d) {
        // Both setStart overloads replace start with what the static CellColor helper returns: the
        // double sets transparency and the int the tint percent.
        this.start = CellColor.setTransparency(this.start, d);
    }

    public void setStart(int idx) {
        this.start = CellColor.setTintPercent(this.start, idx);
    }

    @Override
    public void copy(BaseRecord base, CopyOptions options) {
        this.copyFrom((SeriesValue)base, options);
    }

    public void copyFrom(SeriesValue other, CopyOptions options) {
        // Each side gets a fresh CellColor copy so the two records share no color objects; a null
        // source side becomes null here.
        if (other.start != null) {
            this.start = new CellColor(true);
            this.start.copyStyle(other.start, options);
        } else {
            this.start = null;
        }

        if (other.end != null) {
            this.end = new CellColor(true);
            this.end.copyStyle(other.end, options);
        } else {
            this.end = null;
        }

    }

    public void setStartValue(Color color) {
        // Stores the color as ARGB under color-info kind 2, then calls notifyChanged on the owner
        // when it is a CellRef2.
        this.start.setColorInfo(2, color.toArgb());
        if (this.getOwnerObject() instanceof CellRef2) {
            ((CellRef2)this.getOwnerObject()).notifyChanged();
        }

    }

    public boolean isEqualTo(SeriesValue other, SpacerHolder holder) {
        if (!CellColor.isEqualColor(this.start, other.start, holder)) {
            return false;
        } else {
            return CellColor.isEqualColor(this.end, other.end, holder);
        }
    }

    public ChartContainer getSource() {
        // Returns the CellRef2's container, or the shapes container for a SheetShape that is a
        // group member; any other owner, or a null owner, gives null.
        if (this.owner == null) {
            return null;
        } else {
            Object obj = this.getOwnerObject();
            if (obj instanceof CellRef2) {
                return ((CellRef2)obj).getContainer();
            } else if (obj instanceof SheetShape) {
                SheetShape shape = (SheetShape)obj;
                return shape.isGroupMember() ? (ChartContainer) shape.getShapes().getContainer() : null;
            } else {
                return null;
            }
        }
    }

    public void setEndValue(Color color) {
        this.end.setColorInfo(2, color.toArgb());
        if (this.getOwnerObject() instanceof CellRef2) {
            ((CellRef2)this.getOwnerObject()).notifyChanged();
        }

    }

    public Object getOwnerObject() {
        return this.owner.node.owner;
    }

    public void resetStart(Color color) {
        // Unlike setStartValue, this replaces the start object entirely instead of updating it.
        this.start = new CellColor(true, 2, color.toArgb());
        if (this.getOwnerObject() instanceof CellRef2) {
            ((CellRef2)this.getOwnerObject()).notifyChanged();
        }

    }

    public Color getEnd() {
        return this.end.toColor(this.workbook, this.getSource());
    }

    public int getStartType() {
        return CellColor.getAlphaPercent(this.start);
    }

    public Color getStart() {
        return this.start.toColor(this.workbook, this.getSource());
    }

    public double getStartDouble() {
        return CellColor.getTransparency(this.start);
    }
}
