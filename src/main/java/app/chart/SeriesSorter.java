/*
 * Lays out treemap items by the squarified method: setItems scales every item's absolute value so
 * that their sum equals the box area, then lays the items in order into rows. Each row runs along
 * the shorter side of the space still free. A row takes items for as long as its worst aspect
 * ratio does not get worse, and the free space then shrinks by the row's thickness. Boxes are
 * written straight into each SeriesOrder's x, y, width and height. setWidth and setHeight must be
 * called before setItems, because setItems does the layout at once.
 */
package app.chart;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out treemap items (SeriesOrder, largest first) in a width by height box: squarified rows
 * along the shorter side, each item's area in proportion to its value.
 */
public class SeriesSorter {
    public double width;
    public double height;
    public ArrayList items;

    public void setWidth(double width) {
        this.width = width;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    /** Takes the items and gives each its box. */
    public void setItems(ArrayList items) {
        this.items = items;
        double total = 0;
        for (Object item : items) {
            total += Math.abs(((SeriesOrder) item).getPosition());
        }
        // With a zero total or a non-positive size the boxes are left as they were, which avoids
        // dividing by zero in the scale.
        if (total <= 0 || width <= 0 || height <= 0) {
            return;
        }
        // Turns a value into an area: for a 4 by 2 box and values summing to 8, the scale is 1, so
        // a value of 3 gets area 3.
        double scale = width * height / total;
        layout(items, 0, scale, 0, 0, width, height);
    }

    private static double area(SeriesOrder item, double scale) {
        return Math.abs(item.getPosition()) * scale;
    }

    /** The worst aspect ratio of a row of the given areas along a side of the given length. */
    private static double worst(List row, double scale, double side) {
        // For side 4, the row {4} scores max(16·4/16, 16/(16·4)) = 4 and the row {4,4} scores 1,
        // so the second item joins the row.
        double sum = 0, min = Double.MAX_VALUE, max = 0;
        for (Object each : row) {
            double a = area((SeriesOrder) each, scale);
            sum += a;
            min = Math.min(min, a);
            max = Math.max(max, a);
        }
        if (sum == 0 || min == 0) {
            return Double.MAX_VALUE;
        }
        return Math.max(side * side * max / (sum * sum), sum * sum / (side * side * min));
    }

    private static void layout(List items, int start, double scale, double x, double y, double w, double h) {
        while (start < items.size()) {
            double side = Math.min(w, h);
            ArrayList row = new ArrayList();
            row.add(items.get(start));
            int next = start + 1;
            while (next < items.size()) {
                ArrayList longer = new ArrayList(row);
                longer.add(items.get(next));
                // Stops only on a strict worsening, so an equal ratio still lets the item join the
                // row.
                if (worst(longer, scale, side) > worst(row, scale, side)) {
                    break;
                }
                row = longer;
                next++;
            }
            double sum = 0;
            for (Object each : row) {
                sum += area((SeriesOrder) each, scale);
            }
            // The row's thickness across the free space is its area divided by the side it lies
            // along; a collapsed side gives 0 instead of a division by zero.
            double thickness = side == 0 ? 0 : sum / side;
            double offset = 0;
            for (Object each : row) {
                SeriesOrder item = (SeriesOrder) each;
                double length = thickness == 0 ? 0 : area(item, scale) / thickness;
                // When the space is wider than tall, the row is a column stacked down the height;
                // otherwise it is a strip across the width.
                if (w >= h) {
                    item.x = x;
                    item.y = y + offset;
                    item.width = thickness;
                    item.height = length;
                } else {
                    item.x = x + offset;
                    item.y = y;
                    item.width = length;
                    item.height = thickness;
                }
                offset += length;
            }
            // The finished row is cut off the longer dimension, and the next row starts in the
            // space that is left.
            if (w >= h) {
                x += thickness;
                w -= thickness;
            } else {
                y += thickness;
                h -= thickness;
            }
            start = next;
        }
    }
}
