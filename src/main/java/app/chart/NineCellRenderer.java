/*
 * Builds a nine-point path inside the annotation bounds. Two horizontal positions and one vertical
 * position come from up to three adjustment items, with fixed fractions of the size as defaults.
 * shapeType 1 to 4 picks one of four mirrored layouts of the same outline.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class NineCellRenderer extends AnnotationPainter {

    public NineCellRenderer(Canvas3 canvas2, float value, float value2, CalloutModel calloutElement) {
        super(canvas2, value, value2, calloutElement);
    }

    @Override
    public Path createClipTransform(Bounds annotationBounds) {
        float annotationX = annotationBounds.getX();
        float annotationY = annotationBounds.getY();
        float width = annotationBounds.getWidth();
        float height = annotationBounds.getHeight();
        float xValue0;
        float xValue1;
        float yValue;
        // adjustment values are given in units of 1/21600 of the shape size
        if (element.items.list.size() == 3) {
            // With three items they supply xValue0, xValue1 and yValue in that order. Example: an
            // item of 8000 and width 216 give 8000 / 21600 * 216 = 80.
            xValue0 = DataUtil.toInt(Integer.valueOf(element.items.list.get(0).getValue())) / 21600.0f * width;
            xValue1 = DataUtil.toInt(Integer.valueOf(element.items.list.get(1).getValue())) * width / 21600.0f;
            yValue = DataUtil.toInt(Integer.valueOf(element.items.list.get(2).getValue())) * height / 21600.0f;
        } else if (element.items.list.size() == 2) {
            xValue0 = width * 0.41351852f;
            xValue1 = DataUtil.toInt(Integer.valueOf(element.items.list.get(0).getValue())) * width / 21600.0f;
            yValue = DataUtil.toInt(Integer.valueOf(element.items.list.get(1).getValue())) * height / 21600.0f;
        } else if (element.items.list.size() == 1) {
            xValue0 = DataUtil.toInt(Integer.valueOf(element.items.list.get(0).getValue())) / 21600.0f * width;
            xValue1 = width * 0.8565278f;
            yValue = 0.33185184f * height;
        } else {
            xValue0 = width * 0.41351852f;
            xValue1 = width * 0.8565278f;
            yValue = 0.33185184f * height;
        }
        // stemOffset equals sideWidth, because tipOffset adds halfStem and stemOffset takes it
        // away again. Example: width 100, xValue0 40 and xValue1 80 give sideWidth 20, stemWidth
        // 20, halfStem 10, tipOffset 30 and stemOffset 20.
        float sideWidth = width - xValue1;
        float stemWidth = width - xValue0 - sideWidth * 2.0f;
        float halfStem = stemWidth / 2.0f;
        float tipOffset = sideWidth + halfStem;
        Path path = new Path();
        float stemOffset = tipOffset - halfStem;
        Point[] rawPoints = new Point[9];
        // Types 1 and 2 put the triangular head at the right and the bar at the left; 3 and 4
        // mirror this. Types 1 and 4 put the head at the top, and 2 and 3 put it at the bottom.
        switch (element.shapeType) {
            case 1: {
                float baseY = yValue + annotationY;
                float stemX = width - stemOffset + annotationX;
                float bottomY = annotationY + height;
                float notchY = annotationY + (height - stemWidth);
                float innerX = annotationX + (width - stemWidth - stemOffset);
                // Example with origin 0, width and height 100 and the values above plus yValue 30:
                // (40,30), (70,0), (100,30), (80,30), (80,100), (0,100), (0,80), (60,80), (60,30).
                rawPoints[0] = new Point(width - 2.0f * tipOffset + annotationX, baseY);
                rawPoints[1] = new Point(width - tipOffset + annotationX, annotationY);
                rawPoints[2] = new Point(annotationX + width, baseY);
                rawPoints[3] = new Point(stemX, baseY);
                rawPoints[4] = new Point(stemX, bottomY);
                rawPoints[5] = new Point(annotationX, bottomY);
                rawPoints[6] = new Point(annotationX, notchY);
                rawPoints[7] = new Point(innerX, notchY);
                rawPoints[8] = new Point(innerX, baseY);
                break;
            }
            case 2: {
                float bottomY = height + annotationY;
                float baseY = bottomY - yValue;
                float stemX = width - stemOffset + annotationX;
                float notchY = annotationY + stemWidth;
                float innerX = annotationX + (width - stemWidth - stemOffset);
                rawPoints[0] = new Point(width - 2.0f * tipOffset + annotationX, baseY);
                rawPoints[1] = new Point(width - tipOffset + annotationX, bottomY);
                rawPoints[2] = new Point(annotationX + width, baseY);
                rawPoints[3] = new Point(stemX, baseY);
                rawPoints[4] = new Point(stemX, annotationY);
                rawPoints[5] = new Point(annotationX, annotationY);
                rawPoints[6] = new Point(annotationX, notchY);
                rawPoints[7] = new Point(innerX, notchY);
                rawPoints[8] = new Point(innerX, baseY);
                break;
            }
            case 3: {
                float bottomY = height + annotationY;
                float baseY = bottomY - yValue;
                float stemX = annotationX + stemOffset;
                float rightX = width + annotationX;
                float notchY = annotationY + stemWidth;
                float innerX = annotationX + stemWidth + stemOffset;
                rawPoints[0] = new Point(2.0f * tipOffset + annotationX, baseY);
                rawPoints[1] = new Point(tipOffset + annotationX, bottomY);
                rawPoints[2] = new Point(annotationX, baseY);
                rawPoints[3] = new Point(stemX, baseY);
                rawPoints[4] = new Point(stemX, annotationY);
                rawPoints[5] = new Point(rightX, annotationY);
                rawPoints[6] = new Point(rightX, notchY);
                rawPoints[7] = new Point(innerX, notchY);
                rawPoints[8] = new Point(innerX, baseY);
                break;
            }
            case 4: {
                float baseY = yValue + annotationY;
                float stemX = annotationX + stemOffset;
                float bottomY = annotationY + height;
                float rightX = width + annotationX;
                float notchY = bottomY - stemWidth;
                float innerX = annotationX + stemWidth + stemOffset;
                rawPoints[0] = new Point(annotationX + 2.0f * tipOffset, baseY);
                rawPoints[1] = new Point(tipOffset + annotationX, annotationY);
                rawPoints[2] = new Point(annotationX, baseY);
                rawPoints[3] = new Point(stemX, baseY);
                rawPoints[4] = new Point(stemX, bottomY);
                rawPoints[5] = new Point(rightX, bottomY);
                rawPoints[6] = new Point(rightX, notchY);
                rawPoints[7] = new Point(innerX, notchY);
                rawPoints[8] = new Point(innerX, baseY);
                break;
            }
        }
        path.setPoints(rawPoints);
        return path;
    }
}
