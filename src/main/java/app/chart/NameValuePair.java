/*
 * Mutable holder that pairs a name with a value, both public.
 */
package app.chart;

public class NameValuePair
{
  public String name;
  public String value;
}
