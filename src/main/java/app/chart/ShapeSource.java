package app.chart;

public abstract class ShapeSource extends StyleBase
{
  /**
   * Each subclass decides which NodeStream it returns.
   */
  public abstract NodeStream createRenderer();
}
