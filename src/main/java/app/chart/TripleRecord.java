/*
 * Plain holder for one int and two shorts, set directly or through the constructor.
 */
package app.chart;

public final class TripleRecord
{
  public int value;
  public short first;
  public short second;

  public TripleRecord()
  {
  }

  public TripleRecord(int v, short f, short s)
  {
    value = v;
    first = f;
    second = s;
  }
}
