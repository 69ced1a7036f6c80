/*
 * Holds one int count, taken from the constructor's size argument.
 */
package app.chart;

public class Counter {

	public int value;

	public int getValue() {
		return value;
	}

	public Counter(int size,double factor) {
		value = size;
	}

}
