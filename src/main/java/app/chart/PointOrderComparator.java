/*
 * Orders IndexSpan objects by ascending value and, when values are equal, by ascending start; only
 * spans with equal value and start compare as 0.
 */
package app.chart;

import java.util.Comparator;

public class PointOrderComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		IndexSpan value1 = (IndexSpan) o1;
		IndexSpan value2 = (IndexSpan) o2;

		if (value1.getValue() > value2.getValue()) {
			return 1;
		}
		if ((value1.getValue() == value2.getValue())
				&& (value1.getStart() > value2.getStart())) {
			return 1;
		}
		if ((value1.getValue() == value2.getValue())
				&& (value1.getStart() == value2.getStart())) {
			return 0;
		}

		return -1;
	}
}
