package app.chart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The points of a series in a chart. */
public class DataPoints implements DataPointsModel, Iterable {
    public ChartContext2 chart;
    public ChartSeries owner;
    public ArrayList points = new ArrayList();

    public DataPoints(ChartContext2 chart, ChartSeries owner) {
        this.chart = chart;
        this.owner = owner;
    }

    public int getCount() {
        return points.size();
    }

    public ChartContext2 getChart() {
        return chart;
    }

    public ChartSeries getSeries() {
        return owner;
    }

    public Node2 getAt(int index) {
        return (Node2) points.get(index);
    }

    /** The value of the point at index. */
    public Object valueAt(int index) {
        return getAt(index).getDisplayValue();
    }

    public List getPoints() {
        return points;
    }

    @Override
    public Iterator iterator() {
        return points.iterator();
    }

    /** The series' data label settings. */
    public DataLabelConfig getSegment() {
        return owner.getStyleGroup();
    }

    /** Gives every point the value. */
    public void setValue(double value) {
        for (Object point : points) {
            ((Node2) point).setValue(value);
        }
    }

    /** The point at index, or null past the last point. */
    public Node2 getPoint(int index) {
        return index < points.size() ? (Node2) points.get(index) : null;
    }

    public Node2 getPointAt(int index) {
        return getPoint(index);
    }

    public Node2 get(int index) {
        return getPoint(index);
    }

    /** The series the points belong to. */
    public ChartSeries getElement() {
        return owner;
    }
}
