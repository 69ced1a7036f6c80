/*
 * Holds a public integer count and a DigestAlgorithm reference, with no behavior.
 */
package app.chart;

public class AxisStyleSettings
{
    public int count;

    public DigestAlgorithm page;
}
