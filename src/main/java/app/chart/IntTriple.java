/*
 * Mutable holder of three public ints, copied field by field.
 */
package app.chart;

public class IntTriple {
	public int first;
	public int second;
	public int third;
	
	public void copyFrom(IntTriple p)
	{
		this.first = p.first;
		this.second = p.second;
		this.third = p.third;
	}
}
