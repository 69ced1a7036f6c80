/*
 * Paints a callout element as a box with a bevelled look: a plain front rectangle plus two bands
 * along adjacent edges, then the outlines, then the text. paint() derives the band width
 * headingOffset from the element's height and first adjustment value, fills the three faces with
 * different shading, strokes every face edge, and calls paintContent(), which fits the text into
 * the area left after the band is removed. headingOffset is the state the two methods share:
 * paint() writes it and paintContent() reads it, so paintContent() gives a meaningful layout only
 * after paint() has set it. The canvas state is saved before any drawing and restored after the
 * text.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.Point;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;

/**
 * Draws one callout element at the start point held by AnnotationPainter, using the element's
 * fill, stroke, adjustments and shapeType.
 */
public class HeadingMarker extends AnnotationPainter {
    /**
     * Width of the bevel bands in drawing units, recomputed on every paint() call; zero means a
     * flat rectangle with no bands.
     */
    public float headingOffset = 0;
    public HeadingMarker(Canvas3 canvas, float x, float y, CalloutModel calloutModel) {
        super(canvas, x, y, calloutModel);
    }

    @Override
    public void paint() throws Exception {
        // The shape is placed at startX/startY but sized from the element's own bounds, so the
        // element's bounds position is not used for the faces.
        float x = this.startX;
        float y = this.startY;
        float w = this.element.getBounds().getWidth();
        float h = this.element.getBounds().getHeight();
        Bounds bounds = new Bounds(x, y, w, h);
        // Saved before the flag change and all drawing; it is restored only at the end of paint(),
        // after paintContent(), so everything drawn here runs under this setting.
        GraphicsState state = this.canvas.saveState();
        this.canvas.setFlag(4,true);
        // One brush serves both outline branches below: the plain rectangle and the per-case face
        // paths.
        BrushPaint brush = PaintUtil.createBrush(this.element.getStroke());
        // Seven corners are enough for three faces that share edges; which corner each index holds
        // differs per shapeType, and the stroke section refills the array itself.
        Point[] points = new Point[7];
        // The first adjustment value is a share of the height over 21600; for example, a height of
        // 100 and a value of 5400 give 100 * 5400 / 21600 = 25. With no adjustments the default is
        // 24% of the height, so 24 for the same box.
        this.headingOffset = this.element.adjustments.values.size() > 0 ? bounds.getHeight() * DataUtil.toFloat(this.element.adjustments.values.get(0).getValue()) / 21600f : bounds.getHeight() * 0.24f;

        //Fill the faces of the shape, each with its own shading
        if (!this.element.getFill().isNone()) {
            if (headingOffset == 0) {
                // A zero offset leaves no bands, so the whole bounds get the plain element fill.
                Path rect = new Path();
                rect.addRect(bounds);
                this.canvas.fillPath(PaintUtil.createFill(this.element.getFill(), rect), rect);
            } else {
                // In every case the front rectangle gets the plain fill, the horizontal band gets
                // createShadedFill(…, 1, 20) and the vertical band gets createShadedFill(…, 0.8,
                // 0). A shapeType outside 1–4 matches no case, so nothing is filled.
                switch (this.element.shapeType) {
                    // Bands run along the top and the left, and the front face is the lower-right
                    // rectangle from (offset, offset) to the far corner. With x = 0, y = 0, w =
                    // 100, h = 100 and offset 24: points[1] = (76, 0), points[2] = (100, 24),
                    // points[3] = (24, 24), points[6] = (0, 76).
                    case 4:
                        points[0] = new Point(startX, this.startY);
                        points[1] = new Point(bounds.getWidth() - headingOffset + this.startX, this.startY);
                        points[2] = new Point(bounds.getWidth() + this.startX, headingOffset + this.startY);
                        points[3] = new Point(this.startX + headingOffset, headingOffset + this.startY);
                        points[4] = new Point(bounds.getWidth() + this.startX, bounds.getHeight() + this.startY);
                        points[5] = new Point(headingOffset + this.startX, bounds.getHeight() + this.startY);
                        points[6] = new Point(startX, bounds.getHeight() - headingOffset + this.startY);
                        // path and shadeS are declared inside this first case, but all cases share
                        // the switch's block scope, so the later cases only assign them. Moving
                        // this case below another would stop those assignments from compiling.
                        Path path = new Path();
                        path.addLine(points[0], points[1]);
                        path.addLine(points[1], points[2]);
                        path.addLine(points[2], points[3]);
                        path.addLine(points[3], points[0]);
                        path.close();
                        // Top band: the quadrilateral from the outer top-left corner across the
                        // top edge, down to the inner corner points[3].
                        FillShape shadeS = PaintUtil.createShadedFill(this.element.getFill(), path, 1, 20);
                        this.canvas.fillPath(shadeS, path);

                        path = new Path();
                        path.addLine(points[3], points[0]);
                        path.addLine(points[0], points[6]);
                        path.addLine(points[6], points[5]);
                        path.addLine(points[5], points[3]);
                        path.close();
                        // Left band, which shares the edge points[3]–points[0] with the top band
                        // and runs down to points[6] and points[5].
                        shadeS = PaintUtil.createShadedFill(this.element.getFill(), path, (float) 0.8, 0);
                        this.canvas.fillPath(shadeS, path);

                        path = new Path();
                        path.addLine(points[3], points[2]);
                        path.addLine(points[2], points[4]);
                        path.addLine(points[4], points[5]);
                        path.addLine(points[5], points[3]);
                        path.close();
                        // Front face drawn last with the unshaded element fill, so it covers any
                        // anti-aliased seam along the edges it shares with the bands.
                        shadeS = PaintUtil.createFill(this.element.getFill(), path);
                        this.canvas.fillPath(shadeS, path);
                        break;
                    // Bands run along the left and the bottom, and the front face is the
                    // upper-right rectangle from (offset, top) to (right, height - offset).
                    case 3:
                        points[0] = new Point(this.startX, this.headingOffset + startY);
                        points[1] = new Point(headingOffset + this.startX, this.startY);
                        points[2] = new Point(bounds.getWidth() + this.startX, this.startY);
                        points[3] = new Point(bounds.getWidth() + this.startX, bounds.getHeight() - headingOffset + this.startY);
                        points[4] = new Point(headingOffset + this.startX, bounds.getHeight() - headingOffset + this.startY);
                        points[5] = new Point(this.startX, bounds.getHeight() + this.startY);
                        points[6] = new Point(bounds.getWidth() - headingOffset + this.startX, bounds.getHeight() + this.startY);
                        path = new Path();
                        path.addLine(points[1], points[2]);
                        path.addLine(points[2], points[3]);
                        path.addLine(points[3], points[4]);
                        path.addLine(points[4], points[1]);
                        path.close();
                        // The front face here is drawn first, and the two shaded bands are laid
                        // against its edges through points[4].
                        shadeS = PaintUtil.createFill(this.element.getFill(), path);
                        this.canvas.fillPath(shadeS, path);

                        path = new Path();
                        path.addLine(points[1], points[4]);
                        path.addLine(points[4], points[5]);
                        path.addLine(points[5], points[0]);
                        path.addLine(points[0], points[1]);
                        path.close();
                        shadeS = PaintUtil.createShadedFill(this.element.getFill(), path, (float) 0.8, 0);
                        this.canvas.fillPath(shadeS, path);

                        path = new Path();
                        path.addLine(points[4], points[5]);
                        path.addLine(points[5], points[6]);
                        path.addLine(points[6], points[3]);
                        path.addLine(points[3], points[4]);
                        path.close();
                        shadeS = PaintUtil.createShadedFill(this.element.getFill(), path, 1, 20);
                        this.canvas.fillPath(shadeS, path);
                        break;
                    // Bands run along the top and the right, and the front face is the lower-left
                    // rectangle from (left, offset) to (width - offset, bottom).
                    case 1:
                        points[0] = new Point(this.startX, headingOffset + this.startY);
                        points[1] = new Point(headingOffset + this.startX, this.startY);
                        points[2] = new Point(bounds.getWidth() + this.startX, this.startY);
                        points[3] = new Point(bounds.getWidth() - headingOffset + this.startX, headingOffset + this.startY);
                        points[4] = new Point(bounds.getWidth() + this.startX, bounds.getHeight() - headingOffset + this.startY);
                        points[5] = new Point(bounds.getWidth() - headingOffset + this.startX, bounds.getHeight() + this.startY);
                        points[6] = new Point(this.startX, bounds.getHeight() + this.startY);
                        path = new Path();
                        path.addLine(points[0], points[1]);
                        path.addLine(points[1], points[2]);
                        path.addLine(points[2], points[3]);
                        path.addLine(points[3], points[0]);
                        path.close();
                        shadeS = PaintUtil.createShadedFill(this.element.getFill(), path, 1, 20);
                        this.canvas.fillPath(shadeS, path);

                        path = new Path();
                        path.addLine(points[0], points[3]);
                        path.addLine(points[3], points[5]);
                        path.addLine(points[5], points[6]);
                        path.addLine(points[6], points[0]);
                        path.close();
                        shadeS = PaintUtil.createFill(this.element.getFill(), path);
                        this.canvas.fillPath(shadeS, path);

                        path = new Path();
                        path.addLine(points[3], points[2]);
                        path.addLine(points[2], points[4]);
                        path.addLine(points[4], points[5]);
                        path.addLine(points[5], points[3]);
                        path.close();
                        shadeS = PaintUtil.createShadedFill(this.element.getFill(), path, (float) 0.8, 0);
                        this.canvas.fillPath(shadeS, path);
                        break;
                    // Bands run along the right and the bottom, and the front face is the
                    // upper-left rectangle from the top-left corner to (width - offset, height -
                    // offset).
                    case 2:
                        points[0] = new Point(startX, bounds.getHeight() - headingOffset + this.startY);
                        points[1] = new Point(startX, this.startY);
                        points[2] = new Point(bounds.getWidth() - headingOffset + this.startX, this.startY);
                        points[3] = new Point(bounds.getWidth() - headingOffset + this.startX, bounds.getHeight() - headingOffset + this.startY);
                        points[4] = new Point(bounds.getWidth() + this.startX, headingOffset + this.startY);
                        points[5] = new Point(bounds.getWidth() + this.startX, bounds.getHeight() + this.startY);
                        points[6] = new Point(headingOffset + this.startX, bounds.getHeight() + this.startY);
                        path = new Path();
                        path.addLine(points[0], points[1]);
                        path.addLine(points[1], points[2]);
                        path.addLine(points[2], points[3]);
                        path.addLine(points[3], points[0]);
                        path.close();
                        shadeS = PaintUtil.createFill(this.element.getFill(), path);
                        this.canvas.fillPath(shadeS, path);

                        path = new Path();
                        path.addLine(points[3], points[2]);
                        path.addLine(points[2], points[4]);
                        path.addLine(points[4], points[5]);
                        path.addLine(points[5], points[3]);
                        path.close();
                        shadeS = PaintUtil.createShadedFill(this.element.getFill(), path, (float) 0.8, 0);
                        this.canvas.fillPath(shadeS, path);

                        path = new Path();
                        path.addLine(points[0], points[3]);
                        path.addLine(points[3], points[5]);
                        path.addLine(points[5], points[6]);
                        path.addLine(points[6], points[0]);
                        path.close();
                        shadeS = PaintUtil.createShadedFill(this.element.getFill(), path, 1, 20);
                        this.canvas.fillPath(shadeS, path);
                        break;
                }
            }
        }

        // Outline every face with the stroke brush
        if (!this.element.getStroke().isNone()) {
            if (headingOffset == 0) {
                // The int casts truncate, so a box at x = 10.7 with width 50.9 is outlined at x =
                // 10 with width 50.
                this.canvas.strokeRect(brush, (int) startX, (int) startY, (int) w, (int) h);
            } else {
                // The corner points are rebuilt here with the same formulas as in the fill
                // section, because that section is skipped when the fill is none and the array
                // would then still be empty.
                switch (this.element.shapeType) {
                    case 3:
                        points[0] = new Point(startX, this.headingOffset + this.startY);
                        points[1] = new Point(headingOffset + this.startX, this.startY);
                        points[2] = new Point(bounds.getWidth() + this.startX, this.startY);
                        points[3] = new Point(bounds.getWidth() + this.startX, bounds.getHeight() - headingOffset + this.startY);
                        points[4] = new Point(headingOffset + this.startX, bounds.getHeight() - headingOffset + this.startY);
                        points[5] = new Point(this.startX, bounds.getHeight() + this.startY);
                        points[6] = new Point(bounds.getWidth() - headingOffset + this.startX, bounds.getHeight() + this.startY);
                        // As in the fill switch, this declaration in the first case gives path its
                        // scope for the cases that follow.
                        Path path = new Path();
                        // The edges of all three faces go into one path and are stroked in a
                        // single call. Shared edges are traced twice, for example
                        // points[1]–points[4] here, so the three outlines match the filled faces.
                        path.addLine(points[1], points[2]);
                        path.addLine(points[2], points[3]);
                        path.addLine(points[3], points[4]);
                        path.addLine(points[4], points[1]);
                        path.addLine(points[1], points[4]);
                        path.addLine(points[4], points[5]);
                        path.addLine(points[5], points[0]);
                        path.addLine(points[0], points[1]);
                        path.addLine(points[4], points[5]);
                        path.addLine(points[5], points[6]);
                        path.addLine(points[6], points[3]);
                        path.addLine(points[3], points[4]);
                        path.close();
                        this.canvas.strokePath(brush, path);
                        break;
                    case 2:
                        // Edges are added in the same face order as the fill for this shapeType:
                        // front face, right band, then bottom band.
                        path = new Path();
                        points[0] = new Point(startX, bounds.getHeight() - headingOffset + this.startY);
                        points[1] = new Point(startX, this.startY);
                        points[2] = new Point(bounds.getWidth() - headingOffset + this.startX, this.startY);
                        points[3] = new Point(bounds.getWidth() - headingOffset + this.startX, bounds.getHeight() - headingOffset + this.startY);
                        points[4] = new Point(bounds.getWidth() + this.startX, headingOffset + this.startY);
                        points[5] = new Point(bounds.getWidth() + this.startX, bounds.getHeight() + this.startY);
                        points[6] = new Point(headingOffset + this.startX, bounds.getHeight() + this.startY);
                        path.addLine(points[0], points[1]);
                        path.addLine(points[1], points[2]);
                        path.addLine(points[2], points[3]);
                        path.addLine(points[3], points[0]);
                        path.addLine(points[3], points[2]);
                        path.addLine(points[2], points[4]);
                        path.addLine(points[4], points[5]);
                        path.addLine(points[5], points[3]);
                        path.addLine(points[0], points[3]);
                        path.addLine(points[3], points[5]);
                        path.addLine(points[5], points[6]);
                        path.addLine(points[6], points[0]);
                        path.close();

                        this.canvas.strokePath(brush, path);
                        break;
                    case 1:
                        points[0] = new Point(startX, headingOffset + this.startY);
                        points[1] = new Point(headingOffset + this.startX, this.startY);
                        points[2] = new Point(bounds.getWidth() + this.startX, this.startY);
                        points[3] = new Point(bounds.getWidth() - headingOffset + this.startX, headingOffset + this.startY);
                        points[4] = new Point(bounds.getWidth() + this.startX, bounds.getHeight() - headingOffset + this.startY);
                        points[5] = new Point(bounds.getWidth() - headingOffset + this.startX, bounds.getHeight() + this.startY);
                        points[6] = new Point(startX, bounds.getHeight() + this.startY);
                        path = new Path();
                        path.addLine(points[0], points[1]);
                        path.addLine(points[1], points[2]);
                        path.addLine(points[2], points[3]);
                        path.addLine(points[3], points[0]);
                        path.addLine(points[0], points[3]);
                        path.addLine(points[3], points[5]);
                        path.addLine(points[5], points[6]);
                        path.addLine(points[6], points[0]);
                        path.addLine(points[3], points[2]);
                        path.addLine(points[2], points[4]);
                        path.addLine(points[4], points[5]);
                        path.addLine(points[5], points[3]);
                        path.close();
                        this.canvas.strokePath(brush, path);
                        break;
                    case 4:
                        // The edge points[3]–points[0] is added twice in a row because the
                        // top-band and left-band outlines both begin with it.
                        path = new Path();
                        points[0] = new Point(startX, this.startY);
                        points[1] = new Point(bounds.getWidth() - headingOffset + this.startX, this.startY);
                        points[2] = new Point(bounds.getWidth() + this.startX, headingOffset + this.startY);
                        points[3] = new Point(this.startX + headingOffset, headingOffset + this.startY);
                        points[4] = new Point(bounds.getWidth() + this.startX, bounds.getHeight() + this.startY);
                        points[5] = new Point(headingOffset + this.startX, bounds.getHeight() + this.startY);
                        points[6] = new Point(startX, bounds.getHeight() - headingOffset + this.startY);
                        path.addLine(points[0], points[1]);
                        path.addLine(points[1], points[2]);
                        path.addLine(points[2], points[3]);
                        path.addLine(points[3], points[0]);
                        path.addLine(points[3], points[0]);
                        path.addLine(points[0], points[6]);
                        path.addLine(points[6], points[5]);
                        path.addLine(points[5], points[3]);
                        path.addLine(points[3], points[2]);
                        path.addLine(points[2], points[4]);
                        path.addLine(points[4], points[5]);
                        path.addLine(points[5], points[3]);
                        path.close();
                        this.canvas.strokePath(brush, path);
                        break;

                }
            }
        }
        // Text is painted after the faces and outlines so it sits on top of them. It runs while
        // the headingOffset set above is current, which paintContent() subtracts from the text
        // box.
        this.paintContent();
        // Restores the state captured at the start of paint(), including the flag set there.
        this.canvas.restoreState(state);
    }

    @Override
    public void paintContent() throws Exception {
        // Text placement starts from the element's bounds, not from startX/startY as the faces do.
        this.canvas.reset();
        Bounds innerBounds = this.element.getBounds();
        // The width loses the band here; the band's height is taken off below, where Y is shifted
        // further down.
        innerBounds.setWidth(innerBounds.getWidth() - headingOffset);
        // With a visible stroke, half its width is taken from every side, so the text stays inside
        // the outline's inner edge.
        if(!this.element.getStroke().isNone()){
            innerBounds.inflate(-(this.element.getStroke().getWidth()/2),-(this.element.getStroke().getWidth()/2));
        }

        float margin;
        // The inset-based margin is applied only when the element's own margin on the matching
        // side truncates to zero.
        margin = PaintUtil.getMargin(this.element.getTextFormat().getInset());
        // For text directions 7 and 9 the inset is added on the left; for directions 0 and 8 it is
        // taken from the right by narrowing the box. Any other direction skips the inset.
        if (this.element.getTextDirection() == 7 ||
                this.element.getTextDirection() == 9) {
            // The cast makes any left margin below 1, such as 0.6, count as zero, so the inset
            // margin still applies.
            if ((int) this.element.getMargins().getLeft() == 0) {
                innerBounds.setX(innerBounds.getX() + margin);
            }
        } else if (this.element.getTextDirection() == 0 || this.element.getTextDirection() == 8) {
            if ((int) this.element.getMargins().getRight() == 0) {
                innerBounds.setWidth(innerBounds.getWidth() - margin);
            }
        }
        // The element's own left and top margins are added on top of any inset shift, and the top
        // also moves down by the band width.
        innerBounds.setX(innerBounds.getX() + (float) element.getMargins().getLeft());
        innerBounds.setY(innerBounds.getY() + (float) element.getMargins().getTop() + headingOffset);
        // A new Bounds is built so the band is removed from the height as well. For example, a
        // height of 100 with offset 24 leaves 76 for text.
        innerBounds = new Bounds(innerBounds.getX(), innerBounds.getY(), innerBounds.getWidth(), innerBounds.getHeight() - headingOffset);

        int textHeight = this.element.getTextFormat().getLineHeight();
        // A box shorter than one text line is grown to exactly one line height, centred on the old
        // box. For example, a height of 10 and a line height of 16 give offset (16 - 10) / 2 = 3,
        // so Y moves up 3 and the height becomes 16.
        if (innerBounds.getHeight() < textHeight) {
            float offset = (textHeight - innerBounds.getHeight()) / 2;
            innerBounds = new Bounds(innerBounds.getX(), innerBounds.getY() - offset, innerBounds.getWidth(), textHeight);
        }
        // Text made of a single line break draws nothing, so the method returns after the bounds
        // are computed but before drawText is called.
        if(this.element.getText().equals("\n")){
            return;
        }
        // The final box, together with the element's text properties, format, alignment, direction
        // and wrapping, is passed to drawText, which draws on this painter's canvas.
        PaintUtil.drawText(this.canvas,this.element, innerBounds, this.element.getText(), this.element.getTextProperties(), this.element.getTextFormat(),
                this.element.getAlignment(), this.element.getTextDirection(), this.element.getWrapping());
    }
}
