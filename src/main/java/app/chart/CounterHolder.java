/*
 * Holds a NameTable reference, and acceptLong discards its argument.
 */
package app.chart;

public class CounterHolder {
	public NameTable counter;
	public NameTable getCounter()
	{
		return counter;
	}
	public void setCounter(NameTable c)
	{
		counter = c;
	}
	public void acceptLong(Long l)
	{
		// intentionally does nothing
	}
}
