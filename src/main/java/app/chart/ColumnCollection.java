package app.chart;

/**
 * The columns of a sheet that have their own settings, sorted by index. get(index) returns the
 * column with that index, adding it when there is none; createColumn makes a column that is not
 * stored (the settings shared by all columns to the last one).
 */
public class ColumnCollection extends ItemList11<Column> {
    public Column createColumn() {
        return new Column();
    }

    @Override
    public Column get(int index) {
        int i = 0;
        while (i < items.size() && items.get(i).index < index) {
            i++;
        }
        if (i < items.size() && items.get(i).index == index) {
            return items.get(i);
        }
        Column column = new Column();
        column.index = index;
        items.add(i, column);
        return column;
    }
}
