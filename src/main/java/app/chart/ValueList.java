package app.chart;

/** An ordered list of path vertices. */
public class ValueList extends ColorModifierList<ValuePair> implements PointList {
    public void add(ValuePair point) {
        items.add(point);
    }

    @Override
    public ValuePair get(int index) {
        return items.get(index);
    }
}
