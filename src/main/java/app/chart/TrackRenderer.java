/*
 * Paints a cylinder-like figure: a rectangle with a full ellipse of height trackHeight at its top
 * or bottom, depending on shapeType, and a body of two half-ellipse arcs joined by side segments.
 * paint computes trackHeight, fills the ellipse and the body, strokes the same outline and then
 * calls paintContent, all between saving and restoring the canvas state. trackHeight is a field
 * because paintContent reads it to push the text down, so it holds whatever value the last paint
 * call set.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.Point;
import app.biff.util.geom.Size;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;

public class TrackRenderer extends AnnotationPainter {

  /**
   * Zero means no ellipse, and both the fill and the outline fall back to a plain rectangle.
   */
  public float trackHeight = 0F;

  public TrackRenderer(final Canvas3 canvas, final float displayOffsetX, final float displayOffsetY, final CalloutModel slc) {
    super(canvas, displayOffsetX, displayOffsetY, slc);
  }

  @Override
  public void paint() throws Exception {
    final float x = startX;
    final float y = startY;
    final float tw = element.getBounds().getWidth();
    final float th = element.getBounds().getHeight();
    final Bounds innerRect = new Bounds(x, y, tw, th);
    final GraphicsState gs = canvas.saveState();
    canvas.setOption(4, true);
    final Path p = new Path();
    p.addRect(innerRect);
    final FillShape fillShape = PaintUtil.createFill(element.getFill(), p);
    final BrushPaint edge = PaintUtil.createBrush(element.getLine());

    // The first adjust value is given in 1/21600 of the height
    if (element.adjustments.values.size() > 0) {
      // Example: a height of 200 with an adjust value of 5400 gives 50; with no adjust values, the
      // default quarter of the height is also 50.
      trackHeight = (innerRect.getHeight() * element.adjustments.values.get(0).getValue()) / 21600;
    } else {
      trackHeight = innerRect.getHeight() * 0.25F;
    }

    // Nothing is filled when the fill is empty; the outline below is checked separately.
    if (!element.getFill().isEmpty()) {
      if (trackHeight == 0) {
        canvas.fillRect(fillShape, innerRect);
      } else {
        final Bounds trackTop;
        final Bounds trackBottom;
        final Point[] sr = new Point[4];
        FillShape topFs = null;

        // Shape types other than 1 to 4 fill nothing when trackHeight is non-zero.
        switch (element.shapeType) {
          case 2:
          case 3: {
            // Types 2 and 3 put the full ellipse at the bottom, at y + th - trackHeight. Both
            // boxes start there, and trackBottom is later moved to the top for the upper arc.
            trackTop = new Bounds(x, y + th - trackHeight, tw, trackHeight);
            trackBottom = new Bounds(x, y + th - trackHeight, tw, trackHeight);
            // sr[0] and sr[1] lie on the middle line of the bottom ellipse, and sr[2] and sr[3] on
            // the middle line of the top arc box, so the side segments meet the arc ends.
            sr[0] = new Point(startX, th - (trackHeight / 2) + startY);
            sr[1] = new Point(innerRect.getWidth() + startX, th - (trackHeight / 2) + startY);
            sr[2] = new Point(innerRect.getWidth() + startX, startY + (trackHeight / 2));
            sr[3] = new Point(startX, startY + (trackHeight / 2));

            // A gradient is shaded over the whole rectangle path, and a solid non-default colour
            // is shaded over the ellipse bounds only. The default colour reuses the body fill
            // unchanged.
            if (element.getFill().isGradient()) {
              topFs = PaintUtil.createShadedFill(element.getFill(), p, 0.8f, 0);
            } else {
              if (element.getFill().getColor().getRgb() != Color.defaultColor().getRgb()) {
                topFs = PaintUtil.createShadedBoundsFill(element.getFill(), trackTop, 0.8F, 80);
              } else {
                topFs = fillShape;
              }
            }
            canvas.fillEllipse(topFs, trackTop);
            final Path pth = new Path();
            pth.addBoundedArc(trackBottom, 0f, -180f);
            pth.addSegment(sr[0], sr[3]);
            // Must come after the first arc is added, because the same box is then reused, moved
            // to startY, for the top arc.
            trackBottom.setY(startY);
            pth.addBoundedArc(trackBottom, 180f, 180f);
            pth.addSegment(sr[2], sr[1]);
            pth.closePath();
            canvas.fillPath(fillShape, pth);

            break;
          }

          case 1:
          case 4: {
            // Types 1 and 4 mirror the layout: the full ellipse sits at the top and the second arc
            // box moves down to y + height - trackHeight. Example: startY 0, height 200 and
            // trackHeight 50 put that box at 150 and sr[2] and sr[3] at 175.
            trackTop = new Bounds(innerRect.getLocation(), new Size(innerRect.getWidth(), trackHeight));
            trackBottom = new Bounds(innerRect.getLocation(), new Size(innerRect.getWidth(), trackHeight));
            sr[0] = new Point(startX, startY + (trackHeight / 2));
            sr[1] = new Point(innerRect.getWidth() + startX, startY + (trackHeight / 2));
            sr[2] = new Point(innerRect.getWidth() + startX, trackHeight + (innerRect.getHeight() - (trackHeight * 2)) + (trackHeight / 2) + startY);
            sr[3] = new Point(startX, trackHeight + (innerRect.getHeight() - (trackHeight * 2)) + (trackHeight / 2) + startY);

            if (element.getFill().isGradient()) {
              topFs = PaintUtil.createShadedFill(element.getFill(), p, 0.8f, 0);
            } else {
              if (element.getFill().getColor().getRgb() == Color.defaultColor().getRgb()) {
                topFs = fillShape;
              } else {
                topFs = PaintUtil.createShadedBoundsFill(element.getFill(), trackTop, 0.8F, 80);
              }
            }
            canvas.fillEllipse(topFs, trackTop);
            final Path pth = new Path();
            pth.addBoundedArc(trackBottom, 0f, 180f);
            pth.addSegment(sr[0], sr[3]);
            trackBottom.setY(trackHeight + (innerRect.getHeight() - (trackHeight * 2) + startY));
            pth.addBoundedArc(trackBottom, 180f, -180f);
            pth.addSegment(sr[2], sr[1]);
            pth.closePath();
            canvas.fillPath(fillShape, pth);
          }
        }
      }
    }

    // The outline repeats the fill geometry using separate ellipse, arc and line strokes instead
    // of a closed path, and it is drawn after the fill.
    if (!element.getLine().isEmpty()) {
      if (trackHeight == 0) {
        // The plain rectangle outline truncates its coordinates to int.
        canvas.drawRect(edge, (int) x, (int) y, (int) tw, (int) th);
      } else {
        final Bounds trackTop;
        final Bounds trackBottom;
        final Point[] sr = new Point[4];

        switch (element.shapeType) {
          case 2:
          case 3:
            trackTop = new Bounds(x, y + th - trackHeight, tw, trackHeight);
            trackBottom = new Bounds(x, y + th - trackHeight, tw, trackHeight);
            sr[0] = new Point(startX, th - (trackHeight / 2) + startY);
            sr[1] = new Point(innerRect.getWidth() + startX, th - (trackHeight / 2) + startY);
            sr[2] = new Point(innerRect.getWidth() + startX, startY + (trackHeight / 2));
            sr[3] = new Point(startX, startY + (trackHeight / 2));

            canvas.drawEllipse(edge, trackTop);
            canvas.drawArc(edge, trackBottom, 0f, -180f);
            canvas.drawLine(edge, sr[0], sr[3]);
            trackBottom.setY(startY);
            canvas.drawArc(edge, trackBottom, 180f, 180f);
            canvas.drawLine(edge, sr[2], sr[1]);
            break;

          case 1:
          case 4:
            trackTop = new Bounds(innerRect.getLocation(), new Size(innerRect.getWidth(), trackHeight));
            trackBottom = new Bounds(innerRect.getLocation(), new Size(innerRect.getWidth(), trackHeight));
            sr[0] = new Point(startX, startY + (trackHeight / 2));
            sr[1] = new Point(innerRect.getWidth() + startX, startY + (trackHeight / 2));
            sr[2] = new Point(innerRect.getWidth() + startX, trackHeight + (innerRect.getHeight() - (trackHeight * 2)) + (trackHeight / 2) + startY);
            sr[3] = new Point(startX, trackHeight + (innerRect.getHeight() - (trackHeight * 2)) + (trackHeight / 2) + startY);

            canvas.drawEllipse(edge, trackTop);
            canvas.drawArc(edge, trackBottom, 0f, 180f);
            canvas.drawLine(edge, sr[0], sr[3]);
            trackBottom.setY(trackHeight + (innerRect.getHeight() - (trackHeight * 2) + startY));
            canvas.drawArc(edge, trackBottom, 180f, -180f);
            canvas.drawLine(edge, sr[2], sr[1]);
        }
      }
    }

    // Content is painted before restoreState, so it is drawn under the same saved state as the
    // shape.
    paintContent();
    canvas.restoreState(gs);
  }

  @Override
  public void paintContent() throws Exception {
    canvas.reset();

    Bounds inner = element.getBounds();
    // When an outline is drawn, the text box is pulled in by half the line width.
    if (!element.getLine().isEmpty()) {
      inner.inflate(-(element.getLine().getWidth() / 2F), -(element.getLine().getWidth() / 2F));
    }

    final float lix = PaintUtil.convertUnits(element.getTextFormat().getIndent());

    // Alignments 7 and 9 move the left edge by the indent, and 0 and 8 trim the right edge. Each
    // applies only when the matching inset is zero, so a non-zero inset is used instead of the
    // indent.
    if (element.getHorizontalAlignment() == 7 || element.getHorizontalAlignment() == 9) {
      if ((int) element.getInsets().getLeft() == 0) {
        inner.setX(inner.getX() + lix);
      }
    } else if (element.getHorizontalAlignment() == 0 || element.getHorizontalAlignment() == 8) {
      if ((int) element.getInsets().getRight() == 0) {
        inner.setWidth(inner.getWidth() - lix);
      }
    }
    // Insets are applied after the indent. The top also moves down by trackHeight wherever the
    // ellipse sits, but the height is not reduced by it.
    inner.setX(inner.getX() + (float) element.getInsets().getLeft());
    inner.setY(inner.getY() + ((float) element.getInsets().getTop() + trackHeight));
    inner.setWidth(inner.getWidth() - (float) element.getInsets().getRight());
    inner.setHeight(inner.getHeight() - (float) element.getInsets().getBottom());

    // Keep at least one line of text, centred vertically
    final int lh = element.getTextFormat().getLineHeight();
    // Example: a height of 10 with a line height of 16 gives td 3, moving the top up by 3 and
    // setting the height to 16.
    if (inner.getHeight() < lh) {
      final float td = (lh - inner.getHeight()) / 2F;
      inner = new Bounds(inner.getX(), inner.getY() - td, inner.getWidth(), lh);
    }

    // A text of just a newline draws nothing, and this check runs only after the box has been
    // computed.
    if (element.getText().equals("\n")) {
      return;
    }

    PaintUtil.drawText(
        canvas, element, inner, element.getText(),
        element.getFont(), element.getTextFormat(), element.getVerticalAlignment(),
        element.getHorizontalAlignment(), element.getWrapMode());
  }
}
