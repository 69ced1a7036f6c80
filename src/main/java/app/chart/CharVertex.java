/*
 * A one-unit node holding a single char, copied over by append.
 */
package app.chart;

public class CharVertex extends Node3
{
  public char kind;

  @Override
  public int size()
  {
    return 1;
  }

  @Override
  public void append(Node3 nv)
  {
    CharVertex cv = (CharVertex)nv;
    kind = cv.kind;
  }
}
