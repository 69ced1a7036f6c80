package app.chart;

/** One effect part of a shape's properties, present or absent as a whole (it holds no settings). */
public class FilterData {
    public SheetTarget owner;

    public FilterData(SheetTarget owner) {
        this.owner = owner;
    }

    public void copyFrom(FilterData other) {
    }

    public boolean isSameAs(FilterData other) {
        return other != null;
    }
}
