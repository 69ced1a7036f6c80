/*
 * Abstract node that exposes a size and appends another Node3.
 */
package app.chart;

public abstract class Node3
{
    public abstract int size();
    
    public abstract void append(final Node3 p0);
}
