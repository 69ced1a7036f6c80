/*
 * Keeps an ordered list of pie slices tied to one scale shape and one chart context. appendValue
 * creates a slice for a value and hands it to addPoint, which links the slice back to this series
 * and refreshes it. Index lookups return null outside the valid range instead of throwing.
 * getStyle, getSlide and getContext all return the same context field.
 */
package app.chart;

import app.core.chart.ChartContext;
import app.util.collections.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ShapeSeries extends ItemList11 implements PointCollection, app.core.chart.SeriesSource
{
	public Shape scale;
	public ChartContext style;

	public final int addPoint(PieSlice pt)
	{
		// The slice is linked to this series before refresh runs, and the returned index is the
		// slice's new position at the end of the list.
		ListUtils.addAndIndex(this.items, pt);
		pt.setSeries(this);
		pt.refresh();
		return this.items.size() - 1;
	}

	public ShapeSeries(Shape min, ChartContext style)
	{
		this.scale = min;
		this.style = style;
	}

	@Override
	public DataPoint3 appendValue(double value)
	{
		PieSlice ip = new PieSlice(this.scale, value);
		addPoint(ip);
		return ip;
	}

	@Override
	public PieSlice getPoint(int i)
	{
		// Out-of-range indexes, including any index on an empty series, return null.
		return (i >= 0 && i <= getCount() - 1) ? (PieSlice) (this.items
				.get(i)) : null;
	}

	public ChartContext getStyle()
	{
		return this.style;
	}

	public ChartContext getSlide()
	{
		return this.style;
	}

	public ChartContext getContext()
	{
		return this.style;
	}

	public Shape getScale()
	{
		return this.scale;
	}

	public PieSlice findPoint(int index)
	{
		return (index >= 0 && index <= getCount() - 1) ? (PieSlice) this.items.get(index)
				: null;
	}

	/** The values of the points, in series order. */
	public double[] getValues()
	{
		double[] values = new double[this.items.size()];
		for (int i = 0; i < values.length; i++)
			values[i] = get(i).getValue();
		return values;
	}

	public List getPoints()
	{
		return this.items;
	}

	public ArrayList sortedPoints()
	{
		ArrayList list = new ArrayList();

		// Each point is inserted before the first entry with a strictly larger value, so equal
		// values keep their series order. Values 3, 1, 3 come out as 1, then the first 3, then the
		// second 3.
		for (int index = 0; index < this.items.size(); index++)
		{
			PieSlice point = findPoint(index);
			if (index == 0)
				ListUtils.addAndIndex(list, point);
			else
			{
				boolean added = false;

				for (int i = 0; i < list.size(); i++)
				{
					PieSlice listPoint = (PieSlice) list.get(i);
					if (listPoint.getValue() > point.getValue())
					{
						list.add(i, point);
						added = true;
						break;
					}
				}

				if (!added)
					ListUtils.addAndIndex(list, point);
			}
		}
		return list;
	}

	@Override
	public PieSlice getItem(int index)
	{
		return findPoint(index);
	}

	public PieSlice slice(int index)
	{
		return findPoint(index);
	}

	@Override
	public DataPoint3 get(int i)
	{
		return getPoint(i);
	}
}
