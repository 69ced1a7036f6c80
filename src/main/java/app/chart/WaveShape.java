/*
 * Draws a twelve-pointed star-like outline and places text inside it. createShape puts the tips on
 * the ellipse that fills the bounds and the valleys on a smaller ellipse with the same
 * proportions, sized by the first adjust value. drawBody draws the shape's text in a box inset
 * into the middle of the shape.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class WaveShape extends ShapeRenderer4 {
    public WaveShape(Canvas3 canvas, float startX, float startY, ShapeStyle shape) throws Exception {
        super(canvas, startX, startY, shape);
    }
    
    @Override
    public Path createShape(Bounds bounds) {
        float size = 0.0f;
        final float x = bounds.getX();
        final float y = bounds.getY();
        final float width = bounds.getWidth();
        final float height = bounds.getHeight();
        float adjust;
        if (this.shape.getAdjustValues() != null) {
            if (this.shape.getAdjustValues().items.size() > 0) {
                // In every branch size ends up as the height: when width is above height the
                // minimum is the height, and otherwise the maximum is.
                size = ((width > height) ? Math.min(width, height) : Math.max(width, height));
                adjust = DataUtil.toFloat(this.shape.getAdjustValues().items.get(0));
            }
            else if (width > height) {
                size = Math.min(width, height);
                // With no adjust value given, the default is 38541.
                adjust = 38541.0f;
            }
            else {
                size = Math.max(width, height);
                adjust = 38541.0f;
            }
        }
        else if (width > height) {
            size = Math.min(width, height);
            adjust = 38541.0f;
        }
        else {
            size = Math.max(width, height);
            adjust = 38541.0f;
        }
        final float depth = size * adjust / 100000.0f;
        // innerHeight works out to twice depth; a height of 100 with the default adjust gives a
        // depth of 38.541 and an inner height of 77.082.
        final float innerHeight = height - (bounds.getHeight() / 2.0f - depth) * 2.0f;
        // The inner ellipse keeps the aspect of the bounds: a width of 200 gives an inner width of
        // 154.164.
        final float innerWidth = innerHeight * width / height;
        final Path path = new Path();
        final Point[] points = new Point[3];
        // twelve 30 degree segments, each dipping to the inner ellipse at its middle
        for (int i = 0; i < 12; ++i) {
            final double centerX = width / 2.0f + x;
            final int angle = i * 30;
            final double startAngle = angle;
            final double cos = Math.cos(AngleUtils.toRadians(startAngle));
            final double outerWidth = width;
            final double centerY = y + height / 2.0f;
            // Negating the sine makes angles run counter-clockwise on a y-down surface, starting
            // from the right-hand tip.
            final double sin = -Math.sin(AngleUtils.toRadians(startAngle));
            final double outerHeight = height;
            points[0] = new Point((int)(centerX + cos * outerWidth / 2.0), (int)(sin * outerHeight / 2.0 + centerY));
            // Segment 11 ends at 360 degrees, on the same tip where segment 0 starts.
            final double endAngle = (i + 1) * 30;
            final double cos2 = Math.cos(AngleUtils.toRadians(endAngle));
            final double sin2 = -Math.sin(AngleUtils.toRadians(endAngle));
            points[2] = new Point((int)(centerX + cos2 * outerWidth / 2.0), (int)(sin2 * outerHeight / 2.0 + centerY));
            final double midAngle = angle + 15;
            final double cos3 = Math.cos(AngleUtils.toRadians(midAngle));
            final double innerWidthD = innerWidth;
            final double sin3 = -Math.sin(AngleUtils.toRadians(midAngle));
            final double innerHeightD = innerHeight;
            // The valley sits at the segment's middle angle, 15 degrees past its start, on the
            // inner ellipse.
            points[1] = new Point((int)(centerX + cos3 * innerWidthD / 2.0), (int)(centerY + sin3 * innerHeightD / 2.0));
            path.addLine(points[0], points[1]);
            path.addLine(points[1], points[2]);
        }
        return path;
    }
    
    @Override
    public void drawBody() throws Exception {
        // The text box starts 0.26 of the width and 0.27 of the height in and is 0.48 of each; a
        // 100 by 100 shape at (0, 0) gives (26, 27, 48, 48).
        final Bounds bounds = new Bounds(this.shape.getBounds().getX() + this.shape.getBounds().getWidth() * 0.26f, this.shape.getBounds().getY() + this.shape.getBounds().getHeight() * 0.27f, this.shape.getBounds().getWidth() * 0.48f, this.shape.getBounds().getHeight() * 0.48f);
        if (!this.shape.getOutline().isNone()) {
            // When the outline is not none, the box is inflated by minus half the outline width on
            // each axis.
            bounds.inflate(-(this.shape.getOutline().getWidth() / 2.0f), -(this.shape.getOutline().getWidth() / 2.0f));
        }
        final float indent = ShapeFactory2.getTextIndent(this.shape.getFont());
        // Alignments 7 and 9 move the box right by the font's indent, while 0 and 8 narrow it
        // instead.
        if (this.shape.getHorizontalAlignment() == 7 || this.shape.getHorizontalAlignment() == 9) {
            bounds.setX(bounds.getX() + indent);
        }
        else if (this.shape.getHorizontalAlignment() == 0 || this.shape.getHorizontalAlignment() == 8) {
            bounds.setWidth(bounds.getWidth() - indent);
        }
        bounds.setX(bounds.getX() + this.shape.getTextOffset().getX());
        bounds.setY(bounds.getY() + this.shape.getTextOffset().getY());
        // Text that is only a single newline draws nothing.
        if (this.shape.getText().equals("\n")) {
            return;
        }
        ShapeFactory2.drawText(this.canvas, this.shape, bounds, this.shape.getText(), this.shape.getTextStyle(), this.shape.getFont(), this.shape.getVerticalAlignment(), this.shape.getHorizontalAlignment(), this.shape.getTextDirection(), this.shape.getWrapMode());
    }
}
