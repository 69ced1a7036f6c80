/*
 * Holds state owned by an object and lazily creates and caches row, column, name and cell-style
 * parts, each built with this state as its parent. When the owner is a SheetShape, new row and
 * column parts are bound to it through ShapeUtil. Counts read as 0 until a part exists, and a
 * count setter creates its part only when the value changes. copyFrom layers counts, row, column
 * and label copying on top of copyPartial. resolveCellData pushes a resolved font size to sibling
 * shapes or fills in missing style parts from a parent shape.
 */
package app.chart;

import app.chart.drawing.ChartContext2;
import com.aspose.cells.Workbook;

import java.util.Iterator;

public class SheetState {
    public SheetState(Workbook workbook, Object owner) {
        this.workbook = workbook;
        this.owner = owner;
    }

    public int getRowCount() {
        return rowData == null ? 0 : rowData.getCount();
    }

    public void setRowCount(int value) {
        // An unchanged count returns early, so setting 0 on a fresh state allocates no row data.
        if (getRowCount() == value) {
            return;
        }

        ChartContext2 rowData = getRowData();
        rowData.setCount(value);
    }

    public ChartContext2 getRowData() {
        if (rowData == null) {
            rowData = new ChartContext2(this);
            if (owner instanceof SheetShape) {
                ShapeUtil.bindData((SheetShape) owner, rowData);
            }
        }

        return rowData;
    }

    public void notifyOwner(int operation, Object sender) {
        Object owner = this.owner;

        // Only operation code 0 raised by the row data reaches the owner, and only a CellRef2
        // owner is invalidated.
        if (operation == 0 && sender == rowData) {
            if (owner != null && owner instanceof CellRef2) {
                ((CellRef2) owner).invalidate();
            }
        }
    }

    public NumericCell getColumnData() {
        if (columnData == null) {
            columnData = new NumericCell(this);
            if (owner instanceof SheetShape) {
                ShapeUtil.bindData((SheetShape) owner, columnData);
            }
        }

        return columnData;
    }

    public void copyPartial(app.chart.SheetState other, CopyOptions o) {
        // Parts missing in the source are left untouched here, not cleared.
        if (other.nameData != null) {
            this.nameData = new ChartFormat3(this);
            this.nameData.copyFrom(other.nameData, o);
        }

        if (other.cellData != null) {
            this.cellData = new CellStyle3(this);
            this.cellData.copyAll(other.cellData, o);
        }
    }

    public CellStyle3 resolveCellData() throws Exception {
        if (cellData == null) {
            cellData = new CellStyle3(this);
        }

        // With neither a name nor a style name there is nothing to resolve, so the data is
        // returned without any sibling or parent propagation.
        if (cellData.name == null && cellData.styleName == null) {
            return cellData;
        }

        StyleResolver.resolveCellStyle(cellData);

        // placeholders pass the font size on to their sibling shapes, child shapes take missing parts from the parent
        Object owner = this.owner;
        if (owner instanceof SheetShape) {
            SheetShape value = (SheetShape) owner;
            if (value.isPlaceholder() && value.getParentShape() != null) {
                Iterator it = value.getParentShape().getShapes().iterator();
                while (it.hasNext()) {
                    SheetShape s = (SheetShape) it.next();
                    if (s == value) {
                        continue;
                    }
                    // Placeholder siblings get their raw cell data; other siblings go through
                    // their own resolve step first.
                    CellStyle3 data = s.isPlaceholder() ? s.getFormat().getCellData() : s.getFormat().resolveCellData();
                    data.setFontSize(cellData.getFontSize());
                }
            } else if (value.isChildShape()) {
                // Inheritance happens only when all three parts are missing; a shape with any one
                // of them keeps its own values.
                if (cellData.protection == null && cellData.font == null && cellData.fill == null) {
                    CellStyle3 parentStyle = value.getParentShape().getChartObject();
                    cellData.protection = parentStyle.protection;
                    cellData.font = parentStyle.font;
                    cellData.fill = parentStyle.fill;
                }
            }
        }

        return cellData;
    }

    public Object owner;

    public ChartContext2 rowData;

    public ChartFormat3 nameData;

    public CellStyle3 cellData;

    public String label;

    public String comment;

    public NumericCell columnData;

    public Workbook workbook;

    public int getColumnCount() {
    return columnData == null ? 0 : columnData.getCount();
}

    public void setColumnCount(int value) {
        if (getColumnCount() == value) {
            return;
        }

        NumericCell columnData = getColumnData();
        columnData.setCount(value);
    }

    public void copyFrom(app.chart.SheetState other, CopyOptions o) {
        this.copyPartial(other, o);
        // Setting the count first creates row data when the source count is nonzero, so the copy
        // below can run. With a zero count and no local row data, the copy is skipped.
        this.setRowCount(other.getRowCount());
        if (other.rowData != null && rowData != null) {
            rowData.copyFrom(other.rowData, o);
        }

        if (other.columnData != null) {
            this.columnData = new NumericCell(this);
            this.columnData.copyFrom(other.columnData, o);
        }

        // Runs after the column copy so the count matches the source's count, even when the source
        // has no column data.
        this.setColumnCount(other.getColumnCount());
        this.label = other.label;
    }

    public FormatHolder getNameValue() throws Exception {
        ChartFormat3 nameData = getNameData();
        return nameData.getShadow();
    }

    public ChartFormat3 getNameData() throws Exception {
        if (nameData == null) {
            nameData = new ChartFormat3(this);
        }

        // Formats with a label are resolved again on every call, not only when created.
        if (nameData.label != null) {
            StyleResolver.resolveFormat(nameData.label, nameData);
        }

        return nameData;
    }

    public CellStyle3 getCellData() {
        if (cellData == null) {
            cellData = new CellStyle3(this);
        }

        return cellData;
    }

}
