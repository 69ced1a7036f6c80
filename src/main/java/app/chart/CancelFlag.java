/*
 * Holds a volatile cancel flag that any thread can set and read.
 */
package app.chart;

public class CancelFlag
{
    public volatile boolean cancelled;
}
