/*
 * Mutable pair of an enabled flag and a count that start at false and zero, with plain accessors.
 */
package app.chart;

public class FlagCounter
{

    public boolean enabled;
    public int count;

    public FlagCounter()
    {
        enabled = false;
        count = 0;
    }

    public void setCount(int i)
    {
        count = i;
    }

    public void setEnabled(boolean flag)
    {
        enabled = flag;
    }

    public boolean getEnabled()
    {
        return enabled;
    }

    public int getCount()
    {
        return count;
    }
}
