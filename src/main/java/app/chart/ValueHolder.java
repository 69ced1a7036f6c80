/*
 * Mutable holder pairing a name and value with enabled and visible flags.
 */
package app.chart;

public class ValueHolder
{
	public boolean enabled;
	public boolean visible;
	public String name;
	public Object value;
}
