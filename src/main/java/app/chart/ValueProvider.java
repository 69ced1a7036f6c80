/*
 * Abstract source of a value and a visibility flag; reset does nothing by default.
 */
package app.chart;

public abstract class ValueProvider
{


public abstract Object getValue();

public abstract boolean isVisible();

public void reset()
{
}

}
