package app.chart;

import java.util.ArrayList;

/**
 * Holds a name and a list of items; neither field is initialised here, so both start null.
 */
public class NamedGroup
{
    public String name;
    public ArrayList items;
}
