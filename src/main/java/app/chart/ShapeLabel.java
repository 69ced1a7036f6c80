/*
 * Paints a callout outlined as an eight-pointed star and draws its text inside a box shrunk to
 * fit. createClipTransform stores the inset it computes from the bounds, and paintContent reads
 * that inset, so it must run first for the text box to match the outline. The outline alternates
 * between points on an ellipse that fills the bounds and points on a smaller inner ellipse set
 * halfway between them.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.path.Path;

public class ShapeLabel extends AnnotationPainter {
   public float inset = 0.0F;

   public ShapeLabel(Canvas3 canvas, float x, float y, CalloutModel model) {
      super(canvas, x, y, model);
   }

   @Override
   public Path createClipTransform(Bounds bounds) {
      float w = bounds.getX();
      float h = bounds.getY();
      float x = bounds.getWidth();
      float y = bounds.getHeight();
      if (this.element.labelItems.items.size() > 0) {
         // Half the height times one minus the first item's value over 10800: a height of 100 and
         // a value of 5400 give an inset of 25.
         this.inset = y / 2.0F * (1.0F - DataUtil.toFloat(Integer.valueOf(this.element.labelItems.items.get(0).getValue())) / 10800.0F);
      } else {
         this.inset = y / 2.0F * 0.7364815F;
      }

      // This works out to twice the inset, so an inset of 25 gives 50; innerWidth keeps the
      // bounds' aspect ratio, so a width of 200 and height of 100 give 100.
      float innerHeight = y - 2.0F * (y / 2.0F - this.inset);
      float innerWidth = x * innerHeight / y;
      Path path = new Path();
      Point[] vertices = new Point[3];

      // eight points on the outer ellipse joined through points on the inner ellipse
      for(int i = 0; i < 8; ++i) {
         // Coordinates are truncated to int; the sine is subtracted from the centre, so 90 degrees
         // lands on Y = h.
         vertices[0] = new Point((int)((double)(w + x / 2.0F) + (double)x * Math.cos(MathUtil.toRadians(i * 45)) / 2.0), (int)((double)(h + y / 2.0F) - (double)y * Math.sin(MathUtil.toRadians(i * 45)) / 2.0));
         vertices[2] = new Point((int)((double)(w + x / 2.0F) + (double)x * Math.cos(MathUtil.toRadians((i + 1) * 45)) / 2.0), (int)((double)(h + y / 2.0F) - (double)y * Math.sin(MathUtil.toRadians((i + 1) * 45)) / 2.0));
         vertices[1] = new Point((int)((double)(w + x / 2.0F) + (double)innerWidth * Math.cos(MathUtil.toRadians(i * 45 + 22.5)) / 2.0), (int)((double)(h + y / 2.0F) - (double)innerHeight * Math.sin(MathUtil.toRadians(i * 45 + 22.5)) / 2.0));
         // Each step adds two lines, outer to inner to the next outer point, so the path has
         // sixteen lines.
         path.add(vertices[0], vertices[1]);
         path.add(vertices[1], vertices[2]);
      }

      return path;
   }

   @Override
   public void paintContent() throws Exception {
      // The state is restored in finally, so changes made while drawing never outlast this call,
      // even on an exception.
      final GraphicsState state = this.canvas.save();
      try {
      Bounds innerBox = this.element.getBounds();
      // Shrinks the box by the inset, and the later shifts by half the inset keep it centred.
      innerBox.setWidth(innerBox.getWidth() - this.inset);
      innerBox.setHeight(innerBox.getHeight() - this.inset);
      if (!this.element.getTextStyle().isWrapped()) {
         innerBox.translate(-(this.element.getTextStyle().getMargin() / 2.0F), -(this.element.getTextStyle().getMargin() / 2.0F));
      }

      float gap = PaintUtil.measure(this.element.getMetrics().getHeight());
      // Positions 7 and 9 with no left offset move the box right by the gap; positions 0 and 8
      // with no right offset narrow it instead.
      if (this.element.getPosition() == 7 || this.element.getPosition() == 9) {
         if ((int)this.element.getOffset().getLeft() == 0) {
            innerBox.setX(innerBox.getX() + gap);
         }
      } else if (this.element.getPosition() == 0 || this.element.getPosition() == 8) {
         if ((int)this.element.getOffset().getRight() == 0) {
            innerBox.setWidth(innerBox.getWidth() - gap);
         }
      }

      innerBox.setX(innerBox.getX() + (float)this.element.getOffset().getLeft() + this.inset / 2.0F);
      innerBox.setY(innerBox.getY() + (float)this.element.getOffset().getTop() + this.inset / 2.0F);
      int minHeight = this.element.getMetrics().getCount();
      // A box shorter than the metrics count grows about its centre: Y 10 with height 20 and a
      // minimum of 30 becomes Y 5 with height 30.
      if (innerBox.getHeight() < (float)minHeight) {
         innerBox = new Bounds(innerBox.getX(), innerBox.getY() - ((float)minHeight - innerBox.getHeight()) / 2.0F, innerBox.getWidth(), (float)minHeight);
      }

      // Text that is a single newline is not drawn.
      if (!this.element.getText().equals("\n")) {
         PaintUtil.drawText(this.canvas, this.element, innerBox, this.element.getText(), this.element.getStyle(), this.element.getMetrics(), this.element.getAlignment(), this.element.getPosition(), this.element.getWrap());
      }

      } finally {
         this.canvas.restore(state);
      }
   }
}
