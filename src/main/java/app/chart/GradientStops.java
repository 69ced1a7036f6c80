package app.chart;

import app.util.collections.ListUtils;

/*
 * GradientStops: Collection of {@link SourceWeight} objects, each pairing a
 * color with a position, describing the stops of a gradient fill.
 */

public class GradientStops extends ItemList11 {
	public SourceWeight getStop(int i) {
		return (SourceWeight) items.get(i);
	}

	/**
	 * The position is stored as the stop's weight, and the color as its source.
	 */
	public void addStop(Color color, float position) {
		SourceWeight stop = new SourceWeight();

		stop.setSource(color);
		stop.setWeight(position);
		ListUtils.addAndIndex(items, stop);
	}

	@Override
	public Object get(int i) {
		return getStop(i);
	}
}
