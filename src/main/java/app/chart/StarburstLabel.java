/*
 * Outlines a text box as a 24-ray starburst and then draws the text inside it. createClipTransform
 * derives radius from the first adjustment and builds the jagged outline. paintContent shrinks and
 * shifts the text box by that radius, so it uses whatever radius createClipTransform last
 * computed, or 0 from the constructor.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class StarburstLabel extends AnnotationPainter {
   
   public float radius;
   
   public StarburstLabel(Canvas3 axis, float xViewportPos, float yViewportPos, CalloutModel element)
   {
      super(axis, xViewportPos, yViewportPos, element);
      this.radius = 0;
   }

   @Override
   public Path createClipTransform(Bounds textRect)
    {
      float textLeft = textRect.getX();
      float textTop = textRect.getY();
      float textWidth = textRect.getWidth();
      float textHeight = textRect.getHeight();
      
      if (element.adjustments.items.size() > 0)
      {
         // With a text height of 100 and an adjustment of 2700, the radius is 50 * (1 - 0.25) =
         // 37.5.
         radius = textHeight / 2.0f * (1f - DataUtil.toFloat(element.adjustments.items.get(0).getValue()) / 10800f);
      }
      else //default ratio 0.7708333
      {
         radius = textHeight / 2.0f * 0.7708333f;
      }
      
      // Because textHeight equals textRect's height, r2 reduces to 2 * radius. r3 scales that by
      // the aspect ratio: height 100, width 200 and radius 37.5 give r2 75 and r3 150.
      float r2 = textHeight - (textRect.getHeight() / 2.0f - radius) * 2.0f;
      float r3 = r2 * textWidth / textHeight;
      
       Path newShape = new Path();
       Point[] outerPt = new Point[3] ;

       double cx = textWidth / 2.0f + textLeft;
       double cy = textTop + textHeight / 2.0f;
       
       // each of the 24 rays goes out to the outer ellipse and back through an inner point
       for (int i = 0; i < 24; i++)
       {
          // Outer points lie every 15 degrees on the ellipse with half axes width/2 and height/2,
          // and the sine is negated because y grows downward. The inner point sits halfway, at 7.5
          // degrees, on the smaller ellipse; since 24 * 15 = 360, the last ray ends where the
          // first began.
          outerPt[0] = new Point(
                (int)(cx + Math.cos(AngleUtils.toRadians(i * 15)) * textWidth / 2.0), 
                (int)(-Math.sin(AngleUtils.toRadians(i * 15)) * textHeight / 2.0 + cy));
          outerPt[2] = new Point(
                (int)(cx + Math.cos(AngleUtils.toRadians((i + 1) * 15)) * textWidth / 2.0), 
                (int)(-Math.sin(AngleUtils.toRadians((i + 1) * 15)) * textHeight / 2.0 + cy));
          outerPt[1] = new Point(
                (int)(cx + Math.cos(AngleUtils.toRadians(i * 15 + 7.5)) * r3 / 2.0), 
                (int)(cy + -Math.sin(AngleUtils.toRadians(i * 15 + 7.5)) * r2 / 2.0));
          newShape.addLine(outerPt[0], outerPt[1]);
          newShape.addLine(outerPt[1], outerPt[2]);
       }
       return newShape;
    }
   

      @Override
      public void paintContent() throws Exception
        {
          canvas.reset();

          //get text dimensions
          Bounds textRect = element.getBounds();

          // Shrinks the box by radius; the padding step then moves it by radius/2, which keeps it
          // centred.
          textRect.setWidth(textRect.getWidth() - radius);
          textRect.setHeight(textRect.getHeight() - radius);
          
          //shift by half the border weight
          if (!element.getBorder().isNone())
          {
             float lh = element.getBorder().getWeight() / 2.0f;
             textRect.translate(-lh, -lh);        
          }

          float strokeWidth = PaintUtil.toPixels(element.getFont().getSize());
          // For alignment codes 7 and 9 with no left inset, the text starts one font-size width in
          // pixels further right; for codes 0 and 8 with no right inset, the box narrows by the
          // same amount.
          if ((element.getAlignment() == 7) || (element.getAlignment() == 9))
          {
             if ((int)element.getInsets().getLeft() == 0)
                textRect.setX(textRect.getX() + strokeWidth);
          }
          else if ((element.getAlignment() == 0) || (element.getAlignment() == 8))
          {
             if ((int)element.getInsets().getRight() == 0)
                textRect.setWidth(textRect.getWidth() - strokeWidth);
          }

            //add padding
             textRect.setX(textRect.getX() + (float)element.getInsets().getLeft() + radius / 2.0f);
             textRect.setY(textRect.getY() + (float)element.getInsets().getTop() + radius / 2.0f);
   
          int ht = element.getFont().getHeight();
          // A box shorter than the font height grows to that height around its centre: height 10
          // with a font height of 16 moves y up by 3.
          if (textRect.getHeight() < ht)
          {
             textRect = new Bounds(textRect.getX(),
                textRect.getY() - (((float)ht) - textRect.getHeight()) / 2.0f,
                textRect.getWidth(),
                ht);
          }
          
          
          // A lone newline draws nothing.
          if (element.getText().equals("\n"))
             return;
          
          PaintUtil.drawText(canvas, element, textRect, element.getText(),
               element.getTextColor(), element.getFont(), element.getVerticalAlignment(), element.getAlignment(), element.getTextDirection());
       }
   }
