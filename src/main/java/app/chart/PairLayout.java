/*
 * BaseList subclass whose only override reports a fixed slot count of two.
 */
package app.chart;

public class PairLayout extends BaseList
{


@Override
public int getSlotCount()
{
	return 2;
}

}
