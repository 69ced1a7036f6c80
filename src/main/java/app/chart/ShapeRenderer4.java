/*
 * Draws one shape's shadow, fill, outline and text onto a Canvas3. The constructor picks a matrix
 * from the shape's type code, flips and rotation using one of the matrix builders, and applies it
 * to the canvas at once, so all later drawing happens in that rotated or mirrored space. drawAll
 * then draws shadow and fill, outline and finally the text through drawBody and drawElement, each
 * step inside a saved canvas state. The builders record what they did in painted and transformed,
 * which drawClipped and drawElement read later to restore the border value and to counter-rotate
 * child text.
 */
package app.chart;

import app.biff.util.AxisProperties;
import app.biff.util.IdentifierCheck;
import app.biff.util.RenderRegistry;
import app.biff.util.graphics.AnchorType;
import app.biff.util.geom.Bounds;
import app.biff.util.graphics.Font;
import app.biff.util.geom.Point;
import app.biff.util.geom.Size;
import app.biff.util.graphics.SolidPaint;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.graphics.Matrix;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;

import java.util.Iterator;

/**
 * The constructor already transforms the canvas it is given, so drawAll draws into that
 * transformed canvas state.
 */
public class ShapeRenderer4 implements AxisProperties {
   /**
    * Drawing position of the shape; the transforms and drawAll combine it with the width and
    * height of the shape's bounds to form the shape's box.
    */
   public float top;
   public float left;
   public Canvas3 canvas;
   public ShapeStyle shape;
   public boolean disposed = false;
   /**
    * Set to true by every matrix builder and by the constructor's centre rotation; drawClipped
    * writes the border value back only when it is set, and drawElement counts the sheet rotation
    * for child text only when it is set.
    */
   public boolean painted = false;
   /**
    * Set only by simpleTransform, flipTransform and rotatedTransform; drawElement uses it to
    * decide whether the sheet's flags flip the counter-rotation signs.
    */
   public boolean transformed = false;
   public float baseValue = 0.0F;
   /**
    * True while drawClipped runs, from before the path is built until the canvas state is
    * restored.
    */
   public boolean drawingInProgress = false;
   /**
    * Copy of the starting left/top taken in the constructor; no code in this class assigns it
    * afterwards.
    */
   public float originX;
   public float originY;

   /**
    * Builds one matrix for the shape and applies it to the canvas before returning. Type codes 53
    * and 54 change the shape's stored rotation by 180 degrees, so building a second renderer for
    * the same shape adds another 180.
    */
   public ShapeRenderer4(Canvas3 canvas, float left, float top, ShapeStyle shape) throws Exception {
      this.canvas = canvas;
      this.shape = shape;
      this.left = left;
      this.top = top;
      this.originX = left;
      this.originY = top;
      Matrix matrix = new Matrix();
      // shape types that are only rotated around the centre of their bounds
      boolean centerRotation = false;
      // Type codes not listed below fall to the default branch, which rotates only for a positive
      // rotation.
      int type = this.shape.getShapeType();
      switch(type) {
      case 0:
      case 19:
         // Codes 0 and 19 get a mirror-and-rotate matrix only when a flip or a rotation is
         // present; otherwise the identity matrix stays.
         if(this.shape.isFlipX() || this.shape.isFlipY() || this.shape.getRotation() != 0) {
            matrix = this.simpleTransform(this.shape);
         }
         break;
      case 1:
         // For vertical text, flipX is overridden from the owning group's layout, used by
         // simpleTransform, then put back right after, so the change never outlives this call.
         if(this.shape.verticalText) {
            boolean flipX = this.shape.isFlipX();
            Object owner = this.shape.sheet.owner;
            if(owner instanceof GroupShape) {
               if(!((GroupShape)owner).isHorizontal() && this.shape.isFlipY()
                     || ((GroupShape)this.shape.sheet.owner).isHorizontal() && !this.shape.isFlipY() && !this.shape.isChildShape()) {
                  this.shape.setFlipX(true);
               } else if(6 == this.shape.getTextAnchor()) {
                  this.shape.setFlipX(false);
               }
            }
            matrix = this.simpleTransform(this.shape);
            this.shape.setFlipX(flipX);
         } else if(this.shape.getRotation() > 0 && !(this.shape.getRotation() == 180 && this.shape.isFlipY())) {
            if(this.shape.verticalText || this.shape.simpleRotation) {
               matrix = this.rotationTransform(this.shape.getRotation());
            } else {
               matrix = this.centerTransform(this.shape);
            }
         }
         break;
      case 2:
      case 13:
      case 20:
      case 66:
      case 67:
      case 68:
      case 87:
      case 2061:
         // These codes only mark centre rotation; the matrix itself is built after the switch.
         centerRotation = true;
         break;
      case 3:
         if(this.shape.verticalText) {
            matrix = this.simpleTransform(this.shape);
         } else if(this.shape.simpleRotation) {
            centerRotation = true;
         } else {
            matrix = this.flipTransform(this.shape);
         }
         break;
      case 32:
         if(this.shape.verticalText) {
            if(this.shape.isFlipX() || this.shape.isFlipY() || this.shape.getRotation() != 0) {
               matrix = this.simpleTransform(this.shape);
            }
         } else {
            centerRotation = true;
         }
         break;
      case 33:
      case 36:
      case 37:
      case 39:
      case 40:
      case 41:
      case 47:
      case 184:
         if(this.shape.verticalText) {
            matrix = this.simpleTransform(this.shape);
         } else {
            matrix = this.flipTransform(this.shape);
         }
         break;
      case 34:
      case 35:
      case 38:
         if(this.shape.verticalText) {
            matrix = this.simpleTransform(this.shape);
         } else {
            matrix = this.rotatedTransform(this.shape);
         }
         break;
      case 53:
         // Without flipY, 180 is added to the stored rotation and the shape is always rotated;
         // with flipY it is rotated only for a positive rotation. Example: rotation 30 and no flip
         // store 210 and rotate by 210 about the box centre.
         if(!this.shape.isFlipY()) {
            this.shape.setRotation(this.shape.getRotation() + 180);
         } else if(this.shape.getRotation() <= 0) {
            break;
         }
         matrix = this.rotationTransform(this.shape.getRotation());
         break;
      case 54:
         // Same as code 53 with the flipY test inverted.
         if(this.shape.isFlipY()) {
            this.shape.setRotation(this.shape.getRotation() + 180);
         } else if(this.shape.getRotation() <= 0) {
            break;
         }
         matrix = this.rotationTransform(this.shape.getRotation());
         break;
      case 104:
      case 105:
         matrix = this.flipTransform(this.shape);
         break;
      default:
         if(this.shape.getRotation() > 0) {
            if(!this.shape.verticalText && !this.shape.simpleRotation) {
               matrix = this.centerTransform(this.shape);
            } else {
               matrix = this.rotationTransform(this.shape.getRotation());
            }
         }
         break;
      }

      // The box is at left/top with the shape's size; a zero width or height switches to the raw
      // bounds, position included. Example: left 10, top 20, 100 by 40 gives centre (60, 40); the
      // matrix moves there, rotates and moves back.
      if(centerRotation && this.shape.getRotation() != 0) {
         Bounds box = new Bounds(this.left, this.top, this.shape.getBounds().getWidth(), this.shape.getBounds().getHeight());
         if(this.shape.getBounds().getHeight() == 0.0F || this.shape.getBounds().getWidth() == 0.0F) {
            box = new Bounds(this.shape.getRawBounds().getX(), this.shape.getRawBounds().getY(), this.shape.getRawBounds().getWidth(), this.shape.getRawBounds().getHeight());
         }
         Point center = new Point(box.getX() + box.getWidth() / 2.0F, box.getY() + box.getHeight() / 2.0F);
         float centerX = center.getX();
         MathUtil.ensureFinite(centerX);
         float centerY = center.getY();
         MathUtil.ensureFinite(centerY);
         matrix.translate(centerX, centerY);
         matrix.rotate(this.shape.getRotation());
         float backX = center.getX();
         MathUtil.ensureFinite(backX);
         float backY = center.getY();
         MathUtil.ensureFinite(backY);
         matrix.translate(-backX, -backY);
         this.painted = true;
      }

      // Applied even when no branch set a matrix, in which case the fresh Matrix is passed
      // unchanged.
      this.canvas.transform(matrix);
   }

   /**
    * Divides the width of the shape's line style and of every format's extra writer by factor,
    * countering a canvas scale for strokes. Example: width 2 and factor 4 give 0.5, which a canvas
    * scaled by 4 draws 2 units wide. The change is made in place on the shape and is not reverted
    * here.
    */
   public final void applyScale(float factor) {
      scaleLine(this.shape.lineStyle, factor);
      if(this.shape.getFormats() != null) {
         Iterator iterator = this.shape.getFormats().iterator();

         while(iterator.hasNext()) {
            ShapeWriter extra = ((FormatState)iterator.next()).extra;
            if(extra != null) {
               scaleLine(extra, factor);
            }
         }
      }

   }

   /**
    * Fills the shape outline at the given box inside a saved canvas state. The fill's border value
    * is first offset by the rotation through adjustRotation and written back afterwards only when
    * painted is also set.
    */
   public void drawClipped(Canvas3 target, float x, float y, float width, float height) throws Exception {
      Bounds bounds = new Bounds(x, y, width, height);
      this.drawingInProgress = true;
      // With this class's createShape a path is always returned; the null exit still clears the
      // in-progress flag.
      Path path = this.createShape(bounds);
      if(path == null) {
         this.drawingInProgress = false;
         return;
      }

      GraphicsState state = target.save();
      target.setFlag(4, true);
      // Saved before adjustRotation changes it so it can be written back below.
      float borderValue = this.shape.getFillStyle().getInner().getBorder().getValue();
      boolean adjusted = this.adjustRotation(this.shape);
      this.shape.setPath(path);
      // When the sheet's effects carry geometry, drawFallback fills the shape's custom path
      // instead of the path just built.
      if(this.shape.sheet.getEffects().getGeometry() == null) {
         target.fill(ShapeFactory2.createBrush(this.shape.getFillStyle(), path), path);
      } else {
         this.drawFallback(target, x, y, width, height);
      }

      if(this.painted && adjusted) {
         this.shape.getFillStyle().getInner().getBorder().setValue(borderValue);
      }

      target.restore(state);
      this.drawingInProgress = false;
   }

   /**
    * Builds a mirror-then-rotate matrix about the shape's centre. Scale ±1 with an offset of twice
    * the centre coordinate mirrors around that centre: with centre x 50, x 30 maps to -30 + 100 =
    * 70. The angle is negated when exactly one axis is flipped, since a single mirror reverses the
    * turning direction.
    */
   public Matrix flipTransform(ShapeStyle shape) {
      float centerX;
      float start;
      float extent;
      // Wide shapes swap the roles of x/y and width/height when locating the centre.
      if(shape.isWide()) {
         centerX = shape.getY() + shape.getWidth() / 2.0F;
         start = shape.getX();
         extent = shape.getHeight();
      } else {
         centerX = shape.getX() + shape.getHeight() / 2.0F;
         start = shape.getY();
         extent = shape.getWidth();
      }

      float centerY = start + extent / 2.0F;
      float scaleX = shape.isFlipX() ? -1.0F : 1.0F;
      float scaleY = shape.isFlipY() ? -1.0F : 1.0F;
      float offsetX;
      if(shape.isFlipX()) {
         offsetX = centerX * 2.0F;
         MathUtil.ensureFinite(offsetX);
      } else {
         offsetX = 0.0F;
      }

      float offsetY;
      if(shape.isFlipY()) {
         offsetY = centerY * 2.0F;
         MathUtil.ensureFinite(offsetY);
      } else {
         offsetY = 0.0F;
      }

      Matrix matrix = new Matrix(scaleX, 0.0F, 0.0F, scaleY, offsetX, offsetY);
      this.transformed = true;
      float angle = shape.isFlipX() ^ shape.isFlipY() ? -shape.getRotation() : shape.getRotation();
      MathUtil.ensureFinite(centerX);
      MathUtil.ensureFinite(centerY);
      matrix.rotate(angle, new Point(centerX, centerY));
      this.painted = true;
      if(shape.isWide()) {
         float shiftX;
         float shiftY;
         // Non-simple rotation shifts by half the width/height difference: width 100 and height 40
         // give (30, -30).
         if(!shape.simpleRotation && !shape.verticalText) {
            shiftX = shape.getWidth() / 2.0F - shape.getHeight() / 2.0F;
            MathUtil.ensureFinite(shiftX);
            shiftY = shape.getHeight() / 2.0F - shape.getWidth() / 2.0F;
         } else {
            // With simple rotation or vertical text the matrix is returned unshifted, except at
            // rotation 270 with no flips, which shifts x by the same amount and y by x plus half
            // the height.
            if(shape.getRotation() != 270 || shape.isFlipY() || shape.isFlipX()) {
               return matrix;
            }

            shiftX = shape.getWidth() / 2.0F - shape.getHeight() / 2.0F;
            MathUtil.ensureFinite(shiftX);
            shiftY = shape.getX() + shape.getHeight() / 2.0F;
         }

         MathUtil.ensureFinite(shiftY);
         matrix.translate(shiftX, shiftY);
      }

      return matrix;
   }

   /**
    * Subtracts the shape rotation from the fill's inner border value when the fill is non-empty,
    * its inner mode is 0 and the border is non-empty, and reports whether it did. Example: border
    * value 45 and rotation 30 leave 15; drawClipped saves the value beforehand to restore it.
    */
   public boolean adjustRotation(ShapeStyle shape) {
      boolean adjusted;
      if(!shape.getFillStyle().isEmpty() && shape.getFillStyle().getInner().getMode() == 0 && !shape.getFillStyle().getInner().getBorder().isEmpty()) {
         adjusted = true;
      } else {
         adjusted = false;
      }

      if(adjusted) {
         shape.getFillStyle().getInner().getBorder().setValue(shape.getFillStyle().getInner().getBorder().getValue() - shape.getRotation());
      }

      return adjusted;
   }

   /**
    * The argument is not read; the call only sets the flag to true, and repeated calls change
    * nothing.
    */
   public void setDisposed(boolean val) {
      if(!this.disposed) {
         this.disposed = true;
      }

   }

   /**
    * Works like flipTransform but measures on the raw bounds, then adds the translation from
    * rotatedBounds to re-centre the rotated box. Wide shapes pass height and width swapped, both
    * for the centre and to rotatedBounds.
    */
   public Matrix rotatedTransform(ShapeStyle shape) throws Exception {
      float centerX;
      float start;
      float extent;
      if(shape.isWide()) {
         centerX = shape.getRawBounds().getX() + shape.getRawBounds().getHeight() / 2.0F;
         start = shape.getRawBounds().getY();
         extent = shape.getRawBounds().getWidth();
      } else {
         centerX = shape.getRawBounds().getX() + shape.getRawBounds().getWidth() / 2.0F;
         start = shape.getRawBounds().getY();
         extent = shape.getRawBounds().getHeight();
      }

      float centerY = start + extent / 2.0F;
      float scaleX = shape.isFlipX() ? -1.0F : 1.0F;
      float scaleY = shape.isFlipY() ? -1.0F : 1.0F;
      float offsetX;
      if(shape.isFlipX()) {
         offsetX = centerX * 2.0F;
         MathUtil.ensureFinite(offsetX);
      } else {
         offsetX = 0.0F;
      }

      float offsetY;
      if(shape.isFlipY()) {
         offsetY = 2.0F * centerY;
         MathUtil.ensureFinite(offsetY);
      } else {
         offsetY = 0.0F;
      }

      Matrix matrix = new Matrix(scaleX, 0.0F, 0.0F, scaleY, offsetX, offsetY);
      this.transformed = true;
      float angle = shape.isFlipX() ^ shape.isFlipY() ? -shape.getRotation() : shape.getRotation();
      MathUtil.ensureFinite(centerX);
      MathUtil.ensureFinite(centerY);
      matrix.rotate(angle, new Point(centerX, centerY));
      this.painted = true;
      new Size();
      Size shift;
      if(shape.isWide()) {
         shift = this.rotatedBounds(shape.getRotation(), shape.getRawBounds().getHeight(), shape.getRawBounds().getWidth(), shape.isFlipX(), shape.isFlipY());
      } else {
         shift = this.rotatedBounds(shape.getRotation(), shape.getRawBounds().getWidth(), shape.getRawBounds().getHeight(), shape.isFlipX(), shape.isFlipY());
      }

      matrix.translate(shift.getWidth(), shift.getHeight());
      return matrix;
   }

   /**
    * Returns the outer bounds, resized to the bounding box of the rotated shape bounds, when
    * tryGetBounds finds usable ones; otherwise the argument comes back unchanged. The array serves
    * as a one-slot out parameter for tryGetBounds.
    */
   public Bounds clampBounds(Bounds bounds) {
      Bounds[] holder = new Bounds[]{bounds};
      this.tryGetBounds(holder);
      return holder[0];
   }

   /**
    * Ignores the bounds and returns a new Path on each call; drawClipped, drawArrow and drawFill
    * fill whatever this yields.
    */
   public Path createShape(Bounds bounds) {
      return new Path();
   }

   /**
    * A null writer and auto-width lines are left alone. A factor of 0 gives an infinite width,
    * since float division does not throw.
    */
   public static void scaleLine(ShapeWriter writer, float factor) {
      if(writer == null) {
         return;
      }

      LineFormat props = writer.getShapeStyle();
      if(!props.isAutoWidth()) {
         props.setWidth(props.getWidth() / factor);
      }
   }

   /**
    * Marks the renderer disposed and removes it from RenderRegistry; finalize calls this too, so
    * it can run more than once.
    */
   @Override
   public void dispose() {
      this.setDisposed(true);
      RenderRegistry.unregister(this);
   }

   /**
    * Computes how far to shift a box after rotating it about its centre. It takes the axis-aligned
    * size of the rotated box, W = |cos|·w + |sin|·h and H = |sin|·w + |cos|·h, halves the growth,
    * then rotates that half-growth vector by the angle and negates each part for a flip. Example:
    * angle 90, w 100, h 40 give W 40, H 100, deltas (-30, 30) and a result of about (30, 30). On
    * return the Size holds an offset, not a size.
    */
   public Size rotatedBounds(int angle, float xSize, float ySize, boolean xFlipped, boolean yFlipped) {
      Size result = new Size();
      double radians = (double)angle / 180.0 * Math.PI;
      result.setWidth((float)(Math.abs(Math.cos(radians)) * xSize + Math.abs(Math.sin(radians)) * ySize));
      result.setHeight((float)(Math.abs(Math.sin(radians)) * xSize + Math.abs(Math.cos(radians)) * ySize));
      float xDelta = (result.getWidth() - xSize) / 2.0F;
      float yDelta = (result.getHeight() - ySize) / 2.0F;
      double xFlipFactor = xFlipped ? -1.0 : 1.0;
      double yFlipFactor = yFlipped ? -1.0 : 1.0;
      result.setWidth((float)(xFlipFactor * (xDelta * Math.cos(radians) + Math.sin(radians) * yDelta)));
      result.setHeight((float)(yFlipFactor * (-xDelta * Math.sin(radians) + yDelta * Math.cos(radians))));
      return result;
   }

   /**
    * Shrinks the bounds by the shape's margins, editing and returning the same object. The width
    * test measures one sample character: the text's first character when the text is non-null and
    * isValidName rejects it, otherwise A. If that character is wider than the space between the
    * left and right margins, a box of its width is centred instead: x 0, width 20, margins 7 and 7
    * and sample 10 give x 5, width 10. Top and bottom margins always apply, and nothing stops the
    * height going negative.
    */
   public Bounds insetTextBounds(Bounds bounds) throws Exception {
      String sample = this.shape.getText() != null && !IdentifierCheck.isValidName("", this.shape.getText())
            ? Character.toString(this.shape.getText().charAt(0)) : "A";
      Size textSize = MathUtil.measureText(this.canvas, this.shape.getFormatter(), sample, this.shape.getFont());
      double textWidth = textSize.getWidth();
      double boundsWidth = bounds.getWidth();
      double leftMargin = this.shape.getMargins().getLeft();
      float width;
      if(textWidth > boundsWidth - leftMargin - this.shape.getMargins().getRight()) {
         bounds.setX(bounds.getX() + bounds.getWidth() / 2.0F - textSize.getWidth() / 2.0F);
         width = textSize.getWidth();
      } else {
         bounds.setX(bounds.getX() + (float)this.shape.getMargins().getLeft());
         width = bounds.getWidth() - (float)(this.shape.getMargins().getLeft() + this.shape.getMargins().getRight());
      }

      bounds.setWidth(width);
      bounds.setY(bounds.getY() + (float)this.shape.getMargins().getTop());
      bounds.setHeight(bounds.getHeight() - (float)(this.shape.getMargins().getTop() + this.shape.getMargins().getBottom()));
      return bounds;
   }

   /**
    * Fills the shape's own custom path, rather than a path built from the box, with the same
    * fill-style brush drawClipped uses.
    */
   public void drawFallback(Canvas3 target, float x, float y, float width, float height) throws Exception {
      this.shape.sheet.getEffects().getGeometry();
      Path path = this.shape.getCustomPath();
      target.fill(ShapeFactory2.createBrush(this.shape.getFillStyle(), path), path);
   }

   /**
    * Draws the shape text in the bounds resolved by clampBounds. Wrapped text is stretched to fill
    * the box by scaling the canvas; other text is inset by margins, grown to at least the font
    * size, indented, counter-rotated for child shapes and possibly widened to its measured size
    * before drawShape draws it. Text that is exactly one newline, or a box without positive area,
    * draws nothing.
    */
   public void drawElement(Bounds bounds) throws Exception {
      if(this.shape.getText().equals("\n")) {
         return;
      }

      Bounds textBounds = this.clampBounds(bounds);
      if(textBounds.getHeight() <= 0.0F || textBounds.getWidth() <= 0.0F) {
         return;
      }

      // Wrap-text path: the text is measured on one unbounded line, then the canvas is scaled so
      // that line fills the target box.
      if(this.shape.isWrapText()) {
         GraphicsState state = this.canvas.save();
         this.canvas.setOption(4, false);
         Font font = this.shape.getFont();
         Size textSize = this.canvas.drawText(this.shape.getText(), font, Integer.MAX_VALUE, new AnchorType(AnchorType.defaultStyle()));
         // The baseline amount is the font size times advance over descent; it is taken off the
         // measured height.
         float baseline = font.getSize() * font.getMetrics().getAdvance(font.getIndex()) / font.getMetrics().getDescent(font.getIndex());
         textSize.setHeight(textSize.getHeight() - baseline);
         Bounds target = new Bounds(textBounds.getX(), textBounds.getY(), textBounds.getWidth(), textBounds.getHeight());
         Connector connector = this.shape.connector;
         // Connector types 172 and 173 get a skew matrix instead of a plain translation; the split
         // ratio is the first adjustment value, or 0.5 when there are none.
         if(connector != null && (connector.getType() == 172 || this.shape.connector.getType() == 173)) {
            float ratio = (float)(this.shape.connector.getAdjustments().getCount() > 0 ? this.shape.connector.getAdjustments().get(0).getValue() : 0.5);
            double angle;
            if(this.shape.connector.getType() == 172) {
               // Type 172 starts the box the ratio of the way down. Example: width 100, height 40
               // and ratio 0.5 give angle atan(0.2) ≈ 0.197 rad, y moved down 20, width ≈ 102.0
               // and height ≈ 19.6.
               angle = Math.atan(textBounds.getHeight() * ratio / textBounds.getWidth());
               target.setY(textBounds.getY() + textBounds.getHeight() * ratio);
               target.setWidth((float)(textBounds.getWidth() / Math.cos(angle)));
               target.setHeight((float)(textBounds.getHeight() * (1.0F - ratio) * Math.cos(angle)));
            } else if(this.shape.connector.getType() != 173) {
               angle = 0.0;
            } else {
               // Type 173 uses the other part of the height and a negative angle, keeping the top
               // edge.
               angle = -Math.atan(textBounds.getHeight() * (1.0F - ratio) / textBounds.getWidth());
               target.setY(textBounds.getY());
               target.setWidth((float)(textBounds.getWidth() / Math.cos(-angle)));
               target.setHeight((float)(textBounds.getHeight() * ratio * Math.cos(-angle)));
            }

            // The skew matrix also carries the translation to the target corner, so both branches
            // leave the origin at the box corner.
            Matrix skew = new Matrix((float)Math.cos(angle), (float)(-Math.sin(angle)), 0.0F, (float)(1.0 / Math.cos(angle)), target.getX(), target.getY());
            this.canvas.transform(skew);
         } else {
            this.canvas.translate(target.getX(), target.getY());
         }

         float scaleX;
         // Two units of width are kept free; a box 2 wide or less, or text of zero width, leaves
         // the x scale at 1. Example: target 102 and text 50 give 2.0.
         if(textSize.getWidth() > 0.0F && target.getWidth() > 2.0F) {
            scaleX = (target.getWidth() - 2.0F) / textSize.getWidth();
         } else {
            scaleX = 1.0F;
         }

         float scaleY;
         if(textSize.getHeight() > 0.0F) {
            scaleY = target.getHeight() / textSize.getHeight();
         } else {
            scaleY = 1.0F;
         }

         this.canvas.scale(scaleX, scaleY);
         // After scaling, the box is expressed in the scaled space: origin at the corner, raised
         // by 0.7 of the baseline amount, with width and height divided by the scales so they
         // cover the same area.
         target.setX(0.0F);
         target.setY(baseline * -0.7F);
         target.setWidth(target.getWidth() / scaleX);
         target.setHeight(target.getHeight() / scaleY);
         // Line widths are divided by the larger scale so strokes do not grow with the text; the
         // change stays on the shape after the restore below.
         this.applyScale(Math.max(scaleX, scaleY));
         ShapeFactory2.drawShape(this.canvas, this.shape, target, this.shape.getText(), this.shape.getOrientation(), font, this.shape.getV2(), this.shape.getFillIndex(), this.shape.getLineIndex(), this.shape.getEffectIndex());
         this.canvas.restore(state);
         return;
      }

      // Style codes 168 to 171 skip the margin inset; for vertical text they instead move the box
      // up and left by the top and left margins.
      int typeCode = this.shape.sheet.getTextModel().getStyleData().getFormulaIndex();
      if(typeCode == 170 || typeCode == 171 || typeCode == 169 || typeCode == 168) {
         if(this.shape.verticalText) {
            textBounds.setX(textBounds.getX() - (float)this.shape.getMargins().getLeft());
            textBounds.setY(textBounds.getY() - (float)this.shape.getMargins().getTop());
         }
      } else {
         textBounds = this.insetTextBounds(textBounds);
         int fontSize = (int)this.shape.getFont().getSize();
         float size = fontSize;
         // A box shorter than the font size, truncated to whole units, is grown to that size
         // around its middle when the angle is zero: height 8 and size 12 move y up 2 and set
         // height 12.
         if(textBounds.getHeight() < size && (int)this.shape.getAngle() == 0) {
            float offset = (size - textBounds.getHeight()) / 2.0F;
            textBounds = new Bounds(textBounds.getX(), textBounds.getY() - offset, textBounds.getWidth(), size);
         }

         // Likewise an unrotated sideways box narrower than the font size is widened around its
         // middle.
         if(this.shape.getRotation() == 0 && this.isSideways() && textBounds.getWidth() < size) {
            float offset = (size - textBounds.getWidth()) / 2.0F;
            textBounds = new Bounds(textBounds.getX() - offset, textBounds.getY(), size, textBounds.getHeight());
         }
      }

      if(this.shape.indentLevel != 0) {
         // Each indent level moves the text right by 48 units.
         textBounds.setX(textBounds.getX() + this.shape.indentLevel * 48);
      }

      GraphicsState state = null;
      // Child shapes draw their text under an extra matrix about the box centre, built from the
      // rotations and flip signs of the sheet and every enclosing parent; the restore at the end
      // removes it.
      if(this.shape.isChildShape()) {
         state = this.canvas.save();
         float centerX = textBounds.getX() + textBounds.getWidth() / 2.0F;
         float centerY = textBounds.getY() + textBounds.getHeight() / 2.0F;
         // The sheet's own rotation counts only when painted is set, and its sign flags only when
         // transformed is set.
         double rotation = this.painted ? this.shape.sheet.getRotationDegrees() : 0.0D;
         float verticalSign;
         float horizontalSign;
         if(this.transformed) {
            horizontalSign = this.shape.sheet.isHorizontal() ? -1.0F : 1.0F;
            if(this.shape.sheet.isAutoSize()) {
               verticalSign = -1.0F;
            } else {
               verticalSign = 1.0F;
            }
         } else {
            verticalSign = 1.0F;
            horizontalSign = 1.0F;
         }

         // Each sign is -1 per set flag, and their product decides whether a rotation adds or
         // subtracts. Example: sheet rotation 30 with one sign at -1 gives -30; a parent at 90
         // with no flags of its own adds -90, for a total of -120.
         double totalRotation = (double)(horizontalSign * verticalSign) * rotation;
         // add the rotation of every enclosing group, honouring their flips
         SheetShape current = this.shape.sheet;
         while(current.isChildShape()) {
            current = current.getParent();
            if(current.isHorizontal()) {
               horizontalSign = -horizontalSign;
            }

            if(current.isAutoSize()) {
               verticalSign = -verticalSign;
            }

            totalRotation += (double)(horizontalSign * verticalSign) * current.getRotationDegrees();
         }

         Matrix matrix = new Matrix();
         MathUtil.ensureFinite(centerX);
         MathUtil.ensureFinite(centerY);
         matrix.translate(centerX, centerY);
         // Rotates by the negated total modulo 360 (a total of -120 gives 120), applies the final
         // signs as a mirror, and is wrapped in translations to and from the centre.
         matrix.rotate(-(float)(totalRotation % 360.0));
         matrix.concat(new Matrix(horizontalSign, 0.0F, 0.0F, verticalSign, 0.0F, 0.0F), Matrix.PREPEND);
         MathUtil.ensureFinite(centerX);
         MathUtil.ensureFinite(centerY);
         matrix.translate(-centerX, -centerY);
         this.canvas.transform(matrix);
      }

      // When needsTextWrap allows it, the text is measured in a 10000 by 10000 box; the bounds
      // take the measured size only when it is both wider than the box and taller than 1.5 times
      // the font size, which is 18 for size 12.
      if(this.needsTextWrap()) {
         Bounds measureBounds = MathUtil.copyBounds(textBounds);
         measureBounds.setWidth(10000.0F);
         measureBounds.setHeight(10000.0F);
         Size measured = ShapeFactory2.measure(this.canvas, this.shape, measureBounds, this.shape.getText(), this.shape.getOrientation(), this.shape.getFont(), this.shape.getV2(), this.shape.getFillIndex(), this.shape.getLineIndex(), this.shape.getEffectIndex());
         if(measured.getWidth() > textBounds.getWidth() && measured.getHeight() > this.shape.getFont().getSize() * 3.0F / 2.0F) {
            textBounds.setWidth(measured.getWidth());
            textBounds.setHeight(measured.getHeight());
         }
      }

      ShapeFactory2.drawShape(this.canvas, this.shape, textBounds, this.shape.getText(), this.shape.getOrientation(), this.shape.getFont(), this.shape.getV2(), this.shape.getFillIndex(), this.shape.getLineIndex(), this.shape.getEffectIndex());
      // Matches the save made for child shapes; for other shapes no state was saved here.
      if(this.shape.isChildShape()) {
         this.canvas.restore(state);
      }
   }

   /**
    * Draws a shadow under the shape: the shape path at the box moved by the shadow offset, filled
    * in the shadow colour. The distance is multiplied by √2 and the angle is taken relative to the
    * sheet rotation, so distance 3 at angle 0 on an unrotated sheet moves the box about 4.24
    * right. Nothing is drawn for vertical text or when there is no shadow.
    */
   public void drawArrow(Canvas3 target, float x, float y, float width, float height) throws Exception {
      ShadowStyle shadow = this.shape.sheet.getEffects().getShadow();
      if(shadow != null && !this.shape.verticalText) {
         GraphicsState state = target.save();
         double distance = shadow.getDistance() * Math.sqrt(2.0);
         double angle = shadow.getAngle() - this.shape.sheet.getRotationDegrees();
         shadow.getBlur();
         float offsetX = (float)(Math.cos(AngleUtils.toRadians(angle)) * distance);
         float offsetY = (float)(distance * Math.sin(AngleUtils.toRadians(angle)));
         Math.cos(AngleUtils.toRadians(angle));
         Math.sin(AngleUtils.toRadians(angle));
         Bounds shadowBounds = new Bounds(x + offsetX, y + offsetY, width, height);
         target.fill(new SolidPaint(shadow.getColor()), this.createShape(shadowBounds));
         target.restore(state);
      }
   }

   /**
    * Builds the shape path at the box, stores it on the shape and fills it with the stroke brush
    * made from the formatting, keeping canvas changes inside a saved state.
    */
   public void drawFill(Canvas3 target, float x, float y, float width, float height) {
      Path path = this.createShape(new Bounds(x, y, width, height));
      this.shape.setPath(path);
      GraphicsState state = target.save();
      BrushPaint stroke = ShapeFactory2.createStroke(this.shape.getFormatting());
      target.setFlag(4, true);
      target.fill(stroke, path);
      target.restore(state);
   }

   /**
    * When outer bounds exist with positive width and height, that object is resized to the
    * bounding box of the shape bounds rotated by the shape angle, put in the slot, and true is
    * returned; otherwise the slot is untouched and false is returned.
    */
   public boolean tryGetBounds(Bounds[] holder) {
      if(this.shape.getOuterBounds() != null && this.shape.getOuterBounds().getWidth() > 0.0F && this.shape.getOuterBounds().getHeight() > 0.0F) {
         holder[0] = this.shape.getOuterBounds();
         holder[0].setBounds(PaintUtil.rotatedBounds(this.shape.getBounds(), this.shape.getAngle(), this.shape.getOuterBounds()).getBoundingBox());
         return true;
      } else {
         return false;
      }
   }

   /**
    * Draws in a fixed order inside one saved state: shadow and fill when the fill style is
    * non-empty, then the outline when the formatting is non-empty, then the text. The shadow comes
    * first so the fill covers it, and the text last so it stays on top.
    */
   public void drawAll() throws Exception {
      new Bounds(this.left, this.top, this.shape.getBounds().getWidth(), this.shape.getBounds().getHeight());
      GraphicsState state = this.canvas.save();
      this.canvas.setFlag(4, true);
      if(!this.shape.getFillStyle().isEmpty()) {
         this.drawArrow(this.canvas, this.left, this.top, this.shape.getBounds().getWidth(), this.shape.getBounds().getHeight());
         this.drawClipped(this.canvas, this.left, this.top, this.shape.getBounds().getWidth(), this.shape.getBounds().getHeight());
      }

      if(!this.shape.getFormatting().isEmpty()) {
         this.drawFill(this.canvas, this.left, this.top, this.shape.getBounds().getWidth(), this.shape.getBounds().getHeight());
      }

      this.drawBody();
      this.canvas.restore(state);
   }

   /**
    * Text is placed in the shape's own bounds, not the left/top box used for shadow, fill and
    * outline.
    */
   public void drawBody() throws Exception {
      this.drawElement(this.shape.getBounds());
   }

   /**
    * Pure rotation about a centre, with no flips; for shapes both wide and mirrored the centre
    * uses swapped coordinates and a shift of half the width/height difference, as in
    * flipTransform. Sets painted but not transformed.
    */
   public final Matrix centerTransform(ShapeStyle shape) {
      Matrix matrix = new Matrix();
      float centerX;
      float start;
      float extent;
      if(shape.isWide() && shape.isMirrored()) {
         centerX = shape.getY() + shape.getWidth() / 2.0F;
         start = shape.getX();
         extent = shape.getHeight();
      } else {
         centerX = shape.getX() + shape.getHeight() / 2.0F;
         start = shape.getY();
         extent = shape.getWidth();
      }

      float centerY = start + extent / 2.0F;
      float angle = shape.getRotation();
      MathUtil.ensureFinite(centerX);
      MathUtil.ensureFinite(centerY);
      matrix.rotate(angle, new Point(centerX, centerY));
      if(shape.isWide() && shape.isMirrored()) {
         float shiftX = shape.getWidth() / 2.0F - shape.getHeight() / 2.0F;
         MathUtil.ensureFinite(shiftX);
         float shiftY = shape.getHeight() / 2.0F - shape.getWidth() / 2.0F;
         MathUtil.ensureFinite(shiftY);
         matrix.translate(shiftX, shiftY);
      }

      this.painted = true;
      return matrix;
   }

   /**
    * Same mirror-and-rotate as flipTransform without the wide-shape shift; coordinates are swapped
    * for wide shapes only when the text is not vertical.
    */
   public Matrix simpleTransform(ShapeStyle shape) {
      float centerX;
      float start;
      float extent;
      if(!shape.verticalText && shape.isWide()) {
         centerX = shape.getY() + shape.getWidth() / 2.0F;
         start = shape.getX();
         extent = shape.getHeight();
      } else {
         centerX = shape.getX() + shape.getHeight() / 2.0F;
         start = shape.getY();
         extent = shape.getWidth();
      }

      float centerY = start + extent / 2.0F;
      float scaleX = shape.isFlipX() ? -1.0F : 1.0F;
      float scaleY = shape.isFlipY() ? -1.0F : 1.0F;
      float offsetX;
      if(shape.isFlipX()) {
         offsetX = centerX * 2.0F;
         MathUtil.ensureFinite(offsetX);
      } else {
         offsetX = 0.0F;
      }

      float offsetY;
      if(shape.isFlipY()) {
         offsetY = 2.0F * centerY;
         MathUtil.ensureFinite(offsetY);
      } else {
         offsetY = 0.0F;
      }

      Matrix matrix = new Matrix(scaleX, 0.0F, 0.0F, scaleY, offsetX, offsetY);
      this.transformed = true;
      boolean flipped = shape.isFlipX() ^ shape.isFlipY();
      int rotation = shape.getRotation();
      float angle = flipped ? -rotation : rotation;
      MathUtil.ensureFinite(centerX);
      MathUtil.ensureFinite(centerY);
      matrix.rotate(angle, new Point(centerX, centerY));
      this.painted = true;
      return matrix;
   }

   /**
    * Rotates by angle about the centre of the box at left/top with the shape's size; unlike the
    * constructor's centre rotation it has no raw-bounds fallback for a zero size.
    */
   public final Matrix rotationTransform(int angle) {
      Matrix matrix = new Matrix();
      Bounds bounds = new Bounds(this.left, this.top, this.shape.getBounds().getWidth(), this.shape.getBounds().getHeight());
      Point center = new Point(bounds.getX() + bounds.getWidth() / 2.0F, bounds.getY() + bounds.getHeight() / 2.0F);
      float centerX = center.getX();
      MathUtil.ensureFinite(centerX);
      float centerY = center.getY();
      MathUtil.ensureFinite(centerY);
      matrix.translate(centerX, centerY);
      matrix.rotate(angle);
      float backX = center.getX();
      MathUtil.ensureFinite(backX);
      float backY = center.getY();
      MathUtil.ensureFinite(backY);
      matrix.translate(-backX, -backY);
      this.painted = true;
      return matrix;
   }

   /**
    * Orientation 3 is never sideways. Otherwise orientation 0 counts as -90 degrees, 1 as 90 and
    * any other as 0, and the text is sideways when that differs from the int-truncated shape angle
    * by 90 or 270 modulo 360. Example: orientation 2 with angle 90 differs by 90, so true;
    * orientation 1 with angle 90 differs by 0, so false.
    */
   public final boolean isSideways() {
      if(this.shape.getOrientation() == 3) {
         return false;
      }

      int orientation = this.shape.getOrientation();
      int difference = Math.abs((orientation != 0 ? (orientation != 1 ? 0 : 90) : -90) - (int)this.shape.getAngle()) % 360;
      return difference == 90 || difference == 270;
   }

   /**
    * True only for shapes not marked skipRender, whose sheet's first row is 2, whose line style is
    * single-line, with zero angle, an orientation other than 0, 1 or 3, and text of at least two
    * characters.
    */
   public final boolean needsTextWrap() throws Exception {
      if(this.shape.skipRender) {
         return false;
      } else if(this.shape.sheet.getFirstRow() != 2) {
         return false;
      } else if(!ShapeFactory2.isSingleLine(this.shape.lineStyle)) {
         return false;
      } else if(this.shape.getAngle() != 0.0D) {
         return false;
      } else if(this.shape.getOrientation() == 3) {
         return false;
      } else if(this.shape.getOrientation() == 0) {
         return false;
      } else if(this.shape.getOrientation() == 1) {
         return false;
      } else {
         return this.shape.getText() != null && this.shape.getText().length() > 1;
      }
   }

   /**
    * When the runtime finalizes the object, dispose runs and removes it from RenderRegistry.
    */
   @Override
   public void finalize() throws Exception {
      this.dispose();
   }
}
