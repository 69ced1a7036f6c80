/*
 * Comparator over BoundsInfo objects that orders by width, then by left, both ascending, returning
 * 0 only when both are equal.
 */
package app.chart;

import java.util.Comparator;

public class PointComparator
implements Comparator
{


@Override
public int compare( Object first, Object second )
{
	// The result stays -1 for a smaller width, or for an equal width with a smaller left.
	int result = -1;
	if(((BoundsInfo) first).getWidth() > ((BoundsInfo) second).getWidth())
	{
		result = 1;
	}
	else if(((BoundsInfo) first).getWidth() >= ((BoundsInfo) second).getWidth())
	{
		if(((BoundsInfo) first).getLeft() <= ((BoundsInfo) second).getLeft())
		{
			if(((BoundsInfo) first).getLeft() < ((BoundsInfo) second).getLeft())
			{
			}
			else
			{
				result = 0;
			}
		}
		else
		{
			result = 1;
		}
	}
	return result;
}

}
