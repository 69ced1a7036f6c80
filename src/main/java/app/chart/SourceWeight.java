package app.chart;

/**
 * Holds a color source and its weight.
 */
public class SourceWeight {

	/**
	 * The fields are public, so the setters are not the only writers, and nothing limits the range
	 * of the weight.
	 */
	public float weight;
	public Color source;

	/**
	 * Returns the source.
	 * 
	 * @return the source
	 */
	public Color getSource() {
		return this.source;
	}

	/**
	 * Returns the weight.
	 * 
	 * @return the weight
	 */
	public float getWeight() {
		return this.weight;
	}

	/**
	 * Sets the weight.
	 * 
	 * @param weight
	 *            the weight to set
	 */
	public void setWeight(final float weight) {
		this.weight = weight;
	}

	/**
	 * Sets the source.
	 * 
	 * @param source
	 *            the source to set
	 */
	public void setSource(final Color source) {
		this.source = source;
	}

}
