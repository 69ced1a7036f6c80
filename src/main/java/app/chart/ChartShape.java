/*
 * Sheet shape whose constructor also attaches a rich-text document bound to itself.
 */
package app.chart;

public class ChartShape extends SheetShape {
   public ChartShape(ShapeCollection shapes) {
      super(shapes, 15, shapes);
      this.textModel = new RichTextDocument(shapes.getWorkbooks(), this);
   }
}
