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

	public void add(Color color, float position) {
		addStop(color, position);
	}

	/** Gives stop i the colour colors[i], adding stops as needed. */
	public void setColors(Color[] colors) {
		for (int i = 0; i < colors.length; i++) {
			stopAt(i).setSource(colors[i]);
		}
	}

	/** Gives stop i the position positions[i], adding stops as needed. */
	public void setPositions(float[] positions) {
		for (int i = 0; i < positions.length; i++) {
			stopAt(i).setWeight(positions[i]);
		}
	}

	private SourceWeight stopAt(int i) {
		while (items.size() <= i) {
			ListUtils.addAndIndex(items, new SourceWeight());
		}
		return getStop(i);
	}

	@Override
	public Object get(int i) {
		return getStop(i);
	}
}
