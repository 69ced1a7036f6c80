package app.chart;

import app.biff.util.geom.Point;
import app.chart.drawing.ContentElement;
import app.util.collections.ListUtils;
import java.util.ArrayList;

/**
 * Tracks a series of items laid out one after another from a single starting point.
 */
public class ItemStack {
  public float maxWidth = 0;    // used to track the real width of the group
  public float totalHeight = 0; // used to track the real height of the group
  public float topMargin = 0;   // the maximum top margin (in from the origin)
  public ArrayList items = new ArrayList();

  /**
   * Heights add up, while width and top margin keep only the largest value seen.
   */
  public void addItem(PointFilter item) {
    ListUtils.addAndIndex(items, item);
    totalHeight += item.offsetY;

    if (maxWidth < item.offsetX) {
      maxWidth = item.offsetX;
    }
    if (topMargin < item.weight) {
      topMargin = item.weight;
    }
  }

  /**
   *
   * @param elements  the (dummy) elements, needed to pull out the sizes/bounds
   * @param p         the starting point
   * @throws Exception
   */
  public void layoutItems(ContentElement[] elements, Point p) throws Exception {
    float x = p.getX();

    for (PointFilter pf : (ArrayList<PointFilter>)items) {

      // All items share one y, so items with a smaller weight still line up with the tallest top
      // margin.
      float y = p.getY() + topMargin;

      pf.apply(elements, new Point(x, y));
      x += pf.offsetY;

    }
  }

  public boolean hasItems() {
    return items.size() > 0;
  }
}
