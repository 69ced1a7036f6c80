/*
 * Sorts Rectangle objects by top, then by left, both ascending, and returns 0 when both are equal.
 * Any other argument type throws ClassCastException.
 */
package app.chart;

import java.util.Comparator;

/**
 * Compares layout components by their position as row-major order.
 */
public class PositionComparator implements Comparator {

	@Override
	public int compare(Object arg0, Object arg1) {
		Rectangle point1 = (Rectangle) arg0;
		Rectangle point2 = (Rectangle) arg1;

		if (point1.top > point2.top) {
			return 1;
		} else if (point1.top < point2.top) {
			return -1;
		}

		if (point1.left > point2.left) {
			return 1;
		} else if (point1.left < point2.left) {
			return -1;
		}

		return 0;
	}
}
