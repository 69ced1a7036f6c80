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

    public ArrayList getPoints() {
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

    /** The points from the largest value to the smallest (the order of a sorted chart's categories). */
    public ArrayList getSortedPoints() {
        ArrayList sorted = new ArrayList(points);
        sorted.sort((a, b) -> Double.compare(((Node2) b).getValue(), ((Node2) a).getValue()));
        return sorted;
    }

    /** The sum of the points' values. */
    public double getTotal() {
        double total = 0;
        for (Object point : points) {
            total += ((Node2) point).getValue();
        }
        return total;
    }

    /** The largest value of the points; 0 without points. */
    public double getMaxValue() {
        double max = points.isEmpty() ? 0 : Double.NEGATIVE_INFINITY;
        for (Object point : points) {
            max = Math.max(max, ((Node2) point).getValue());
        }
        return max;
    }
}
