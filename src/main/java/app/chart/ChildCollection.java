package app.chart;

/**
 * The values of a values filter (records 165..166): the strings (record 167) and date groups
 * (TerminalNode, record 175) to show, whether blanks are shown too, and the calendar type.
 */
public class ChildCollection extends ItemList11<Object> implements ItemSource2 {
    public boolean flag;
    public int calendarType;

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /** Whether blanks are shown: they count as one more value after the others. */
    public boolean hasTrailing() {
        return flag;
    }

    public void add(Object item) {
        items.add(item);
    }

    /** The child shape at index, when this collection holds a chart shape's children. */
    public Shape getChild(int index) {
        return (Shape) items.get(index);
    }

    @Override
    public void register(SeriesEntry entry) {
        items.add(entry);
    }

    public void addValue(String value) {
        items.add(value);
    }
}
