/*
 * A list whose only override reports type code 3 from getType.
 */
package app.chart;

public class BaseChartList extends BaseList {
	@Override
	public int getType() {
		return 3;
	}
}
