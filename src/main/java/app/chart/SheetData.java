package app.chart;

/** A table style of a style table (its owner): its name, whether it applies to pivot tables and to tables, and its elements. */
public class SheetData {
    public Object owner;
    public String name;
    public boolean builtIn;
    public boolean pivot;
    public boolean table;
    public ShapeList shapes;

    public SheetData(Object owner, String name) {
        this.owner = owner;
        this.name = name;
        this.builtIn = true;
        this.shapes = new ShapeList(this);
    }

    public String getName() {
        return name;
    }

    public void setBuiltIn(boolean builtIn) {
        this.builtIn = builtIn;
    }

    /** Whether the style applies to pivot tables. */
    public boolean isHidden() {
        return pivot;
    }

    public void setHidden(boolean pivot) {
        this.pivot = pivot;
    }

    /** Whether the style applies to tables. */
    public boolean isSelected() {
        return table;
    }

    public void setProtected(boolean table) {
        this.table = table;
    }

    public ShapeList getShapes() {
        return shapes;
    }

    public void setShapes(ShapeList shapes) {
        this.shapes = shapes;
    }

    public ShapeList getDrawings() {
        return shapes;
    }

    public ShapeList getEntries() {
        return shapes;
    }

    public void copyFrom(SheetData other, CopyOptions options) {
        this.name = other.name;
        this.pivot = other.pivot;
        this.table = other.table;
        this.shapes = new ShapeList(this);
        if (other.shapes != null) {
            this.shapes.copyFrom(other.shapes, options);
        }
    }
}
