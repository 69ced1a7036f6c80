/*
 * Models one slice of a three-dimensional elliptical pie. It turns a slice given by parametric
 * start and span angles into polar angles, rim points, shaded brushes and side-face painters, then
 * paints the top face, the bottom face, two flat side faces and the curved outer wall. layout is
 * the central step: the geometry constructors and updateLayout call it, and it fills bounds,
 * depth, the polar angles, the brushes, the rim points and the side-face painters in that order.
 * computePrimarySegments and computeSecondarySegments cut the wall into parts. paint draws the
 * parts in 180°–360°, then the side faces, then the parts in 0°–180°, which lie on the lower half
 * because pointAt adds ry·sin. disposeBrushes, release and dispose free the brushes and painters,
 * and the disposed flag lets release run only once.
 */
package app.chart;

import app.biff.util.AxisProperties;
import app.biff.util.RenderRegistry;
import app.util.collections.ListUtils;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.Point;
import app.biff.util.graphics.SolidPaint;
import app.chart.platform.common.drawing.drawing2d.LinearGradientPaint;
import app.chart.GradientStops;
import app.biff.util.geom.path.Path;
import app.chart.convert.PathConverter;
import app.chart.drawing.BrushPaint;

import java.util.ArrayList;

public class PieSlice extends DataPoint3 implements AxisProperties {
    /**
     * Optional data point whose area and line settings change painting: a custom fill replaces the
     * brushes, fill type 0 suppresses wall fills, and an invisible line suppresses wall outlines.
     */
    public DataPoint3 effect;
    /**
     * Start and span in parametric degrees, as fed to pointAt; these differ from the polar angles
     * below whenever the ellipse is not a circle.
     */
    public float angle;
    public float span;
    /**
     * Polar start and sweep derived by layout; the segment, side-face and bounding-box tests
     * compare against these, not against angle and span.
     */
    public float startAngle;
    public float sweepAngle;
    public Color color;
    public int style;
    public int variant;
    /**
     * Box of the top face; the bottom face uses the same box shifted down by depth.
     */
    public Bounds bounds;
    public float depth;
    public Point center;
    public Point outerStart;
    public Point outerEnd;
    /**
     * The Lower points are the centre and rim points moved down by depth, giving the bottom
     * corners of the side faces.
     */
    public Point centerLower;
    public Point outerStartLower;
    public Point outerEndLower;
    /**
     * Fill brushes built by initBrushes; left, right and center are set only for styles 0 to 2.
     */
    public FillShape baseBrush;
    public FillShape edgeBrush;
    public FillShape leftBrush;
    public FillShape rightBrush;
    public FillShape centerBrush;
    public BrushPaint paint;
    /**
     * Side-face painters; BorderPainter.EMPTY marks a face that is not drawn, as split uses for
     * the cut faces.
     */
    public BorderPainter leftSide;
    public BorderPainter rightSide;
    /**
     * Set once release runs, so later release, dispose or finalize calls free nothing again.
     */
    public boolean disposed;
    public String label;
    /**
     * Degrees subtracted from the side-face angles before shading in style 2; it is public and
     * static, so a change affects every slice.
     */
    public static float gapAngle = 20.0F;

    /**
     * Creates a slice with no geometry; bounds, points and the base and side brushes stay null
     * until layout runs, so the painting methods need a geometry constructor first.
     */
    public PieSlice() {
        this.color = Color.empty();
        this.style = 0;
        this.variant = 0;
        this.baseBrush= null;
        this.edgeBrush = null;
        this.leftBrush= null;
        this.rightBrush= null;
        this.centerBrush= null;
        this.paint = null;
        this.leftSide = BorderPainter.EMPTY;
        this.rightSide = BorderPainter.EMPTY;
        this.disposed=false;
        this.effect = null;
    }

    /**
     * Wraps a data value with its shape model; value and yValue both take it, and no geometry is
     * laid out.
     */
    public PieSlice(final Shape model, final double value) {
        this();
        this.model = model;
        this.line = new StyleState(model);
        this.value = value;
        this.yValue = value;
    }

    /**
     * The first two numbers are used as the left and top of the ellipse's box and the next two as
     * its width and height. angle and span must be stored before layout, which reads them. The
     * outline paint uses the palette-resolved colour, while the fill brushes use color unchanged.
     */
    public PieSlice(final float cx, final float cy, final float rx, final float ry, final float depth, final float startAngle, final float sweepAngle, final Color color, final int style, final int variant) {
        this();
        this.angle = startAngle;
        this.span = sweepAngle;
        this.color = color;
        this.style = style;
        this.variant = variant;
        final Color resolveColor = Palette.resolve(variant, color);
        (this.paint = new BrushPaint(resolveColor)).setStyle(2);
        this.layout(cx, cy, rx, ry, depth);
    }

    public PieSlice(final float cx, final float cy, final float rx, final float ry, final float depth, final float startAngle, final float sweepAngle, final Color color, final int style, final int variant, final float transparency) {
        this(cx, cy, rx, ry, depth, startAngle, sweepAngle, color, style, variant);
        this.paint.setTransparency(transparency);
    }

    /**
     * When an effect is given, the outline paint made from the colour is disposed and replaced by
     * one built from the effect's line.
     */
    public PieSlice(final float cx, final float cy, final float rx, final float ry, final float depth, final float startAngle, final float sweepAngle, final Color color, final int style, final int variant, final float transparency, final DataPoint3 effect) {
        this(cx, cy, rx, ry, depth, startAngle, sweepAngle, color, style, variant, transparency);
        this.effect = effect;
        if (effect != null) {
            this.paint.dispose();
            this.paint = LineRenderer.buildStyle(effect.getLine());
        }
    }

    public PieSlice(final Bounds bounds, final float depth, final float startAngle, final float sweepAngle, final Color color, final int style, final int variant) {
        this(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), depth, startAngle, sweepAngle, color, style, variant);
    }

    /**
     * Rebuilds the geometry and brushes from the stored parametric angle and span, then shares the
     * same effect object; setEffect only assigns the field, so the copy's paint comes from the
     * colour path of the constructor.
     */
    public Object copy() {
        final PieSlice dsegment3 = new PieSlice(this.getBounds(), this.getDepth(), this.angle, this.span, this.color, this.style, this.variant);
        dsegment3.setEffect(this.getEffect());
        return dsegment3;
    }

    /**
     * Frees the current brushes and side painters before layout allocates new ones; it needs
     * brushes from an earlier layout, because disposeBrushes frees them directly.
     */
    public void updateLayout(final float left, final float top, final float rx, final float ry, final float depth) {
        this.disposeBrushes();
        this.leftSide.dispose();
        this.rightSide.dispose();
        this.layout(left, top, rx, ry, depth);
    }

    /**
     * Draws the walls behind the centre line first, then the two flat faces, then the front walls,
     * so later strokes cover earlier ones where they overlap.
     */
    public void paint(final Canvas3 graphics3D) throws Exception {
        this.paintPrimary(graphics3D);
        // A start edge between 90° and 270° lies on the left half, since cos is negative there. In
        // that case the end face is drawn first and the start face over it; otherwise the order is
        // reversed.
        if (this.getStartAngle() > 90.0f && this.getStartAngle() < 270.0f) {
            this.paintRightArc(graphics3D);
            this.paintLeftArc(graphics3D);
        }
        else {
            this.paintLeftArc(graphics3D);
            this.paintRightArc(graphics3D);
        }
        this.paintSecondary(graphics3D);
    }

    /**
     * Fills and outlines one wall part. When the effect has a custom fill, baseBrush is replaced
     * for this call only by a brush fitted to the path's bounds, and that temporary brush is freed
     * at the end; the slice's own brushes are not freed here.
     */
    public void paintEdge(final Canvas3 graphics3D, BrushPaint paint, FillShape baseBrush, final float fromAngle, final float toAngle, final Point start, final Point end) throws Exception {
        final Path path = this.buildEdgePath(fromAngle, toAngle, start, end);
        FillShape customBrush = null;
        if (effect != null && effect.getArea().hasCustomFill()) {
            baseBrush = customBrush = ShapeFactory.createBrush(this.effect.getArea(), PathConverter.getBounds(path), 0.5f);
        }
        // Without an effect the wall is always filled and outlined; with one, fill type 0 skips
        // the fill and an invisible line skips the outline.
        if (this.effect == null || this.effect.getArea().getFillType() != 0) {
            graphics3D.fillPath(baseBrush, path);
        }
        if (this.effect == null || this.effect.getLine().isVisible()){
            graphics3D.drawPath(paint, path);
        }
        if (customBrush != null) {
            customBrush.free();
        }
    }

    /**
     * Builds the closed outline of one wall part. It follows the top rim from fromAngle to toAngle, goes down by
     * depth at the end point, follows the lower rim back from toAngle to fromAngle, then goes up at the start
     * point.
     */
    public final Path buildEdgePath(final float fromAngle, final float toAngle, final Point start, final Point end) {
        final Path path = new Path();
        path.addArc(this.bounds, fromAngle, toAngle - fromAngle);
        path.addLine(end.getX(), end.getY(), end.getX(), end.getY() + this.depth);
        path.addArc(this.bounds.getX(), this.bounds.getY() + this.depth, this.bounds.getWidth(), this.bounds.getHeight(), toAngle, fromAngle - toAngle);
        path.addLine(start.getX(), start.getY() + this.depth, start.getX(), start.getY());
        path.closeFigure();
        return path;
    }

    // Point on the ellipse scaled by the given factor at the slice's middle angle; the angle,
    // shifted by angleOffset and normalized to [0, 360), is returned in angleOut[0].
    public Point getOffsetMidPoint(final float scale, final int angleOffset, final float[] angleOut) {
        Point.empty();
        // At 180° or more, the chord midpoint of the two rim points lies at or past the centre, so
        // its direction is no longer the middle of the slice; half the span is added to the angle
        // instead. Below 180°, the polar direction of the chord midpoint is turned back into a
        // parametric angle for pointAt.
        if (this.getSweepAngle() >= 180.0f) {
            angleOut[0] = this.angle + this.span / 2.0f;
        }
        else {
            final float midX = (this.outerStart.getX() + this.outerEnd.getX()) / 2.0f;
            angleOut[0] = this.fromEllipseAngle((float)(Math.atan2((this.outerStart.getY() + this.outerEnd.getY()) / 2.0f - this.center.getY(), midX - this.center.getX()) * 180.0 / Math.PI));
        }
        // The offset is added before pointAt, so the returned point itself is turned; normalizing
        // afterwards changes only the reported angle, since sine and cosine repeat every 360°.
        angleOut[0] += (float) angleOffset;
        // A scale of 0.5 gives radii of half the width and height, which puts the point on the
        // rim; e.g. width 200 at angle 0 gives the centre x plus 100.
        final Point point = this.pointAt(this.center.getX(), this.center.getY(), this.bounds.getWidth() * scale, this.bounds.getHeight() * scale, angleOut[0]);
        angleOut[0] %= 360.0f;
        // Java's % keeps the sign of the dividend, so -30 stays -30 and is moved to 330 here.
        if (angleOut[0] < 0.0f) {
            angleOut[0] += 360.0f;
        }
        return point;
    }

    // Point on the ellipse scaled by the given factor at the slice's middle angle; the angle,
    // normalized to [0, 360), is returned in angleOut[0].
    public Point getMidPoint(final float scale, final float[] angleOut) {
        Point.empty();
        // Picks the middle angle by the same two cases as getOffsetMidPoint.
        if (this.getSweepAngle() >= 180.0f) {
            angleOut[0] = this.angle + this.span / 2.0f;
        }
        else {
            final float midX = (this.outerStart.getX() + this.outerEnd.getX()) / 2.0f;
            angleOut[0] = this.fromEllipseAngle((float)(Math.atan2((this.outerStart.getY() + this.outerEnd.getY()) / 2.0f - this.center.getY(), midX - this.center.getX()) * 180.0 / Math.PI));
        }
        final Point point = this.pointAt(this.center.getX(), this.center.getY(), this.bounds.getWidth() * scale, this.bounds.getHeight() * scale, angleOut[0]);
        angleOut[0] %= 360.0f;
        if (angleOut[0] < 0.0f) {
            angleOut[0] += 360.0f;
        }
        return point;
    }

    /**
     * Builds the base, edge and side brushes from color. Style 0 halves each RGB channel and style
     * 1 darkens by SHADE_STEP; each gives one brush shared by left, right and center. Style 2
     * shades the two side faces by their direction and uses a gradient for the wall. For any other
     * style those three fields stay as they were. Style 2 reads startAngle, sweepAngle and bounds,
     * so layout sets them before calling this.
     */
    public void initBrushes(final Color color, final int style) {
        this.baseBrush = new SolidPaint(color);
        this.edgeBrush = new SolidPaint(ColorUtils.shade(color, ColorUtils.SHADE_STEP));
        switch (style) {
            case 0:
                // e.g. (200, 100, 50) becomes (100, 50, 25).
                final Color shade = Color.fromRgb((color.getRed() & 0xFF) / 2, (color.getGreen() & 0xFF) / 2, (color.getBlue() & 0xFF) / 2);
                final SolidPaint solidPaint = new SolidPaint(shade);
                this.rightBrush = solidPaint;
                final FillShape fillShape = solidPaint;
                this.leftBrush = solidPaint;
                this.centerBrush = fillShape;
                break;
            case 1:
                final FillShape shape;
                final FillShape fillShape2 = (shape = new SolidPaint(ColorUtils.shade(color, -1 * ColorUtils.SHADE_STEP)));
                this.rightBrush = shape;
                final FillShape fillShape3 = fillShape2;
                this.leftBrush = shape;
                this.centerBrush = fillShape3;
                break;
            case 2: {
                // The angle is wrapped once into range; e.g. startAngle 30 gives 30 - 180 - 20 =
                // -170, then 190.
                double degrees = this.startAngle - 180.0f - PieSlice.gapAngle;
                if (degrees < 0.0) {
                    degrees += 360.0;
                }
                this.leftBrush = this.createShadowBrush(color, degrees);
                // Uses the polar end angle. Only negative values are wrapped, so a result above
                // 360 is passed on; the cosine in createShadowBrush treats it the same as its
                // wrapped value.
                degrees = this.startAngle + this.sweepAngle - PieSlice.gapAngle;
                if (degrees < 0.0) {
                    degrees += 360.0;
                }
                this.rightBrush = this.createShadowBrush(color, degrees);
                this.centerBrush = this.createGradientBrush(color);
                break;
            }
        }
    }

    /**
     * Three stops run from half a SHADE_STEP darker at 0, to the base colour at 0.1, to a full
     * step darker at 1. They are spread over the box of the top face and set on the paint after it
     * is constructed.
     */
    public FillShape createGradientBrush(final Color baseColor) {
        final GradientStops gradientStops = new GradientStops();
        gradientStops.setColors(new Color[] { ColorUtils.shade(baseColor, -1f * (ColorUtils.SHADE_STEP / 2)), baseColor, ColorUtils.shade(baseColor, -1f * ColorUtils.SHADE_STEP) });
        gradientStops.setPositions(new float[] { 0.0f, 0.1f, 1.0f });
        final LinearGradientPaint gradientBrush = new LinearGradientPaint(this.bounds, Color.black(), Color.white(), 0);
        gradientBrush.setStops(gradientStops);
        return gradientBrush;
    }

    public FillShape createShadowBrush(Color color, final double angle) {
        // dimness runs from 0.2 at 0°, through 1.0 at 90°, to 1.8 at 180°, so the colour is
        // darkened by between a fifth of SHADE_STEP and almost twice it; e.g. 190° gives about
        // 1.79.
        final double dimness = 1.0 - 0.8 * Math.cos(Math.PI * angle / 180.0);
        final double maxDimness = ColorUtils.SHADE_STEP;
        color = ColorUtils.shade(color, -1.0f * (float)(maxDimness * dimness));
        return new SolidPaint(color);
    }

    public void setEffect(final DataPoint3 effect) {
        this.effect = effect;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    /**
     * With isRelease false the slice is only marked disposed and nothing is freed, as finalize
     * does; with true, the paint, brushes and both side painters are freed. Either way, later
     * calls do nothing.
     */
    public void release(final boolean isRelease) {
        if (!this.disposed) {
            if (isRelease) {
                this.paint.dispose();
                this.disposeBrushes();
                this.leftSide.dispose();
                this.rightSide.dispose();
            }
            this.disposed = true;
        }
    }

    /**
     * Each face is the quad from the top centre to a top rim point, down to the lower rim point
     * and back to the lower centre; a side that is not requested gets EMPTY. The last argument is
     * false only for a sweep of exactly 180°.
     */
    public final void buildSideArcs(final boolean left, final boolean right) {
        this.leftSide = (left ? new BorderPainter(this.center, this.outerStart, this.outerStartLower, this.centerLower, this.sweepAngle != 180.0f) : BorderPainter.EMPTY);
        this.rightSide = (right ? new BorderPainter(this.center, this.outerEnd, this.outerEndLower, this.centerLower, this.sweepAngle != 180.0f) : BorderPainter.EMPTY);
    }

    /**
     * splitAngle is parametric and is turned to polar only to compare it with the edges; a split
     * exactly at the start or end returns one copy. Otherwise part A runs from the start to the
     * split and part B from the split to the end, each rebuilt from parametric angles. E.g. angle
     * 30, span 120, split 100 gives A at 30 with span 70 and B at 100 with span 50.
     */
    public PieSlice[] split(final float splitAngle) {
        final float splitEllipseAngle = this.toEllipseAngle(splitAngle);
        if (this.getStartAngle() == splitEllipseAngle || this.getEndAngle() == splitEllipseAngle) {
            return new PieSlice[] { (PieSlice) this.copy() };
        }
        final float segmentAStart = this.fromEllipseAngle(this.getStartAngle());
        // Adding 360 before % keeps the span in [0, 360) when the split lies past 0° from the
        // start; e.g. start 300, split 20 gives 80.
        final float segmentASpan = (splitAngle - segmentAStart + 360.0f) % 360.0f;
        final PieSlice segmentA = new PieSlice(this.getBounds(), this.getDepth(), segmentAStart, segmentASpan, this.color, this.style, this.variant);
        segmentA.setEffect(this.effect);
        // Replaces the faces from layout, so A keeps only its start face and B only its end face,
        // leaving the cut between them without faces.
        segmentA.buildSideArcs(true, false);
        final float segmentBStart = splitAngle;
        final float segmentBSpan = this.fromEllipseAngle(this.getEndAngle()) - splitAngle;
        final PieSlice segmentB = new PieSlice(this.getBounds(), this.getDepth(), segmentBStart, segmentBSpan, this.color, this.style, this.variant);
        segmentB.setEffect(this.effect);
        segmentB.buildSideArcs(false, true);
        return new PieSlice[] { segmentA, segmentB };
    }

    public float getStartAngle() {
        return this.startAngle;
    }

    /**
     * Polar angle of the rim point at a parametric angle. Scaling sine by the height and cosine by
     * the width matches pointAt, whose radii are half of each. E.g. with width 200 and height 100,
     * 45° gives atan(0.5) ≈ 26.57° and 135° gives ≈ 153.43°. A circle maps each angle to itself,
     * and the result is in [0, 360).
     */
    public float toEllipseAngle(final float angleInDegrees) {
        float angle = (float)(Math.atan2(this.bounds.getHeight() * Math.sin(Math.PI * angleInDegrees / 180.0), this.bounds.getWidth() * Math.cos(Math.PI * angleInDegrees / 180.0)) * 180.0 / Math.PI);
        if (angle < 0.0f) {
            angle += 360.0f;
        }
        return angle;
    }

    /**
     * Parametric point; rx and ry here are radii, so layout passes half the box width and height.
     */
    public Point pointAt(final float cx, final float cy, final float rx, final float ry, final float angleInDegrees) {
        final double angleInRadians = Math.PI * angleInDegrees / 180.0;
        final float x = cx + (float)(rx * Math.cos(angleInRadians));
        final float y = cy + (float)(ry * Math.sin(angleInRadians));
        return new Point(x, y);
    }

    /**
     * A start edge between 90° and 270° uses the shaded leftBrush; otherwise the plain base brush
     * is used.
     */
    public void paintLeftArc(final Canvas3 graphics3D) throws Exception {
        if (this.leftSide != null) {
            if (this.getStartAngle() > 90.0f && this.getStartAngle() < 270.0f) {
                this.leftSide.paintBorders(graphics3D, this.paint, this.leftBrush, this.effect);
            }
            else {
                this.leftSide.paintBorders(graphics3D, this.paint, this.baseBrush, this.effect);
            }
        }
    }

    public float getSweepAngle() {
        return this.sweepAngle;
    }

    /**
     * Inverse of toEllipseAngle, turning a polar angle back into a parametric one; e.g. with width
     * 200 and height 100, 26.57° gives back 45°.
     */
    public float fromEllipseAngle(final float ellipseAngle) {
        final float angle = (float)(Math.atan2(this.bounds.getWidth() * Math.sin(Math.PI * ellipseAngle / 180.0), this.bounds.getHeight() * Math.cos(Math.PI * ellipseAngle / 180.0)) * 180.0 / Math.PI);
        return (angle < 0.0f) ? (angle + 360.0f) : angle;
    }

    /**
     * Order matters: bounds, depth, startAngle and sweepAngle must be set before initBrushes,
     * which reads them in style 2. The points must be set before updateSides, which builds the
     * faces from them.
     */
    public final void layout(final float left, final float top, final float rx, final float ry, final float depth) {
        this.bounds = new Bounds(left, top, rx, ry);
        this.depth = depth;
        this.startAngle = this.toEllipseAngle(this.angle);
        this.sweepAngle = this.span;
        // A span that is a multiple of 180° is kept as given; the mapping sends half turns to half
        // turns, and the difference below would give 0 for a full turn. Any other span becomes the
        // polar difference between end and start, made positive. E.g. with width 200, height 100,
        // angle 45 and span 90: 153.43 - 26.57 = 126.87.
        if (this.span % 180.0f != 0.0f) {
            this.sweepAngle = this.toEllipseAngle(this.angle + this.span) - this.startAngle;
        }
        if (this.sweepAngle < 0.0f) {
            this.sweepAngle += 360.0f;
        }
        this.initBrushes(this.color, this.style);
        this.center = new Point(left + rx / 2.0f, top + ry / 2.0f);
        this.centerLower = new Point(left + rx / 2.0f, top + ry / 2.0f + depth);
        this.outerStart = this.pointAt(left + rx / 2.0f, top + ry / 2.0f, rx / 2.0f, ry / 2.0f, this.angle);
        this.outerStartLower = new Point(this.outerStart.getX(), this.outerStart.getY() + depth);
        this.outerEnd = this.pointAt(left + rx / 2.0f, top + ry / 2.0f, rx / 2.0f, ry / 2.0f, this.angle + this.span);
        this.outerEndLower = new Point(this.outerEnd.getX(), this.outerEnd.getY() + depth);
        this.updateSides();
    }

    /**
     * An end edge between 90° and 270° uses the plain base brush; otherwise the shaded rightBrush
     * is used.
     */
    public void paintRightArc(final Canvas3 graphics3D) throws Exception {
        if (this.rightSide != null) {
            if (this.getEndAngle() > 90.0f && this.getEndAngle() < 270.0f) {
                this.rightSide.paintBorders(graphics3D, this.paint, this.baseBrush, this.effect);
            }
            else {
                this.rightSide.paintBorders(graphics3D, this.paint, this.rightBrush, this.effect);
            }
        }
    }

    public float getEndAngle() {
        // Wrapped to [0, 360), so start 300 with sweep 90 gives 30; tests that must know whether
        // the slice passes 360° use startAngle + sweepAngle instead.
        return (this.startAngle + this.sweepAngle) % 360.0f;
    }

    /**
     * Front wall parts use centerBrush, which for style 2 is the gradient.
     */
    public void paintSecondary(final Canvas3 graphics3D) throws Exception {
        final Segment[] segments = this.computeSecondarySegments();
        for (final Segment segment : segments) {
            this.paintEdge(graphics3D, this.paint, this.centerBrush, segment.getStartAngle(), segment.getEndAngle(), segment.getStartPoint(), segment.getEndPoint());
        }
    }

    @Override
    public void dispose() {
        // Frees resources before removing the slice from the render registry.
        this.release(true);
        RenderRegistry.unregister(this);
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * Back wall parts use the plain base brush.
     */
    public void paintPrimary(final Canvas3 graphics3D) throws Exception {
        final Segment[] segments = this.computePrimarySegments();
        for (final Segment segment : segments) {
            this.paintEdge(graphics3D, this.paint, this.baseBrush, segment.getStartAngle(), segment.getEndAngle(), segment.getStartPoint(), segment.getEndPoint());
        }
    }

    public Bounds getBounds() {
        return this.bounds;
    }

    /**
     * Draws the bottom face: the same pie as the top, moved down by depth. Its outline is always
     * drawn with the slice's paint.
     */
    public void paintOutline(final Canvas3 graphics3D) throws Exception {
        FillShape fillShape = this.baseBrush;
        final BrushPaint brushPaint = this.paint;
        final Path path = new Path();
        path.addPie(this.bounds.getX(), this.bounds.getY() + this.depth, this.bounds.getWidth(), this.bounds.getHeight(), this.startAngle, this.sweepAngle);
        if (this.effect != null && this.effect.getArea().hasCustomFill()) {
            fillShape = ShapeFactory.createBrush(this.effect.getArea(), PathConverter.getBounds(path));
        }
        graphics3D.fillPath(fillShape, path);
        graphics3D.drawPath(brushPaint, path);
        // Only a brush made here for a custom fill is freed; the slice's base brush is kept.
        if (fillShape != this.baseBrush) {
            fillShape.free();
        }
    }

    @Override
    public void finalize() throws Exception {
        this.release(false);
    }

    public float getDepth() {
        return this.depth;
    }

    /**
     * Draws the top face at bounds.
     */
    public void paintBody(final Canvas3 graphics3D) throws Exception {
        FillShape fillShape = this.baseBrush;
        BrushPaint brushPaint = this.paint;
        final Path path = new Path();
        path.addPie(this.bounds.getX(), this.bounds.getY(), this.bounds.getWidth(), this.bounds.getHeight(), this.startAngle, this.sweepAngle);
        if (this.effect != null && this.effect.getArea().hasCustomFill()) {
            fillShape = ShapeFactory.createBrush(this.effect.getArea(), PathConverter.getBounds(path));
        }
        graphics3D.fillPath(fillShape, path);
        // If the outline paint is fully transparent, the outline is drawn with a temporary paint
        // made from the fill shape, and that paint is closed even when drawing throws.
        if (brushPaint.getColor().getAlpha() != 0) {
            graphics3D.drawPath(brushPaint, path);
        }
        else {
            brushPaint = new BrushPaint(fillShape, 1.0f);
            try {
                graphics3D.drawPath(brushPaint, path);
            }
            finally {
                brushPaint.close();
            }
        }
        if (fillShape != this.baseBrush) {
            fillShape.free();
        }
    }

    /**
     * Starts from a zero-size box at the start rim point and widens it to each extreme of the
     * ellipse the slice passes: the right edge at 0°, the bottom plus depth at 90°, the left edge
     * at 180° and the top at 270°. The second test in each case catches slices that wrap past
     * 360°; e.g. start 350 with sweep 100 ends at 450, so both the right edge and the bottom are
     * included. The six corner points then cover the rest.
     */
    public Bounds computeBoundingBox() {
        Bounds result = new Bounds(this.outerStart.getX(), this.outerStart.getY(), 0.0f, 0.0f);
        if (this.startAngle == 0.0f || this.startAngle + this.sweepAngle >= 360.0f) {
            // BoundsUtils takes the box in a one-element array, and the result is read back from
            // it.
            final Bounds[] box = { result };
            BoundsUtils.includeX(box, this.bounds.getRight());
            result = box[0];
        }
        if ((this.startAngle <= 90.0f && this.startAngle + this.sweepAngle >= 90.0f) || this.startAngle + this.sweepAngle >= 450.0f) {
            final Bounds[] box = { result };
            BoundsUtils.includeY(box, this.bounds.getBottom() + this.getDepth());
            result = box[0];
        }
        if ((this.startAngle <= 180.0f && this.startAngle + this.sweepAngle >= 180.0f) || this.startAngle + this.sweepAngle >= 540.0f) {
            final Bounds[] box = { result };
            BoundsUtils.includeX(box, this.bounds.getLeft());
            result = box[0];
        }
        if ((this.startAngle <= 270.0f && this.startAngle + this.sweepAngle >= 270.0f) || this.startAngle + this.sweepAngle >= 630.0f) {
            final Bounds[] box = { result };
            BoundsUtils.includeY(box, this.bounds.getTop());
            result = box[0];
        }
        final Bounds[] box = { result };
        BoundsUtils.include(box, this.center);
        BoundsUtils.include(box, this.centerLower);
        BoundsUtils.include(box, this.outerStart);
        BoundsUtils.include(box, this.outerStartLower);
        BoundsUtils.include(box, this.outerEnd);
        BoundsUtils.include(box, this.outerEndLower);
        result = box[0];
        return result;
    }

    public DataPoint3 getEffect() {
        return this.effect;
    }

    /**
     * The three side brushes are freed only for styles 0 to 2, the same range for which
     * initBrushes creates them.
     */
    public void disposeBrushes() {
        this.baseBrush.free();
        if (this.style >= 0 && this.style <= 2) {
            this.leftBrush.free();
            this.rightBrush.free();
            this.centerBrush.free();
        }
        this.edgeBrush.free();
    }

    // Outer wall parts in the 0°–180° range, painted after the side faces.
    public final Segment[] computeSecondarySegments() {
        final ArrayList<Segment> segments = new ArrayList<Segment>();
        if (this.sweepAngle == 0.0f) {
            return (Segment[]) ListUtils.toTypedArray(segments, Segment.class);
        }
        // A front part exists when the slice starts before 180° or wraps past 360° into the front
        // half again.
        if (this.startAngle < 180.0f || this.startAngle + this.sweepAngle > 360.0f) {
            if (this.getStartAngle() < 180.0f) {
                float sa = this.startAngle;
                final Point sp = new Point(this.outerStart.getX(), this.outerStart.getY());
                float ea = this.getEndAngle();
                final Point ep = new Point(this.outerEnd.getX(), this.outerEnd.getY());
                // The part is cut at 180°, ending at the left rim point on the centre line; e.g.
                // start 120, sweep 90 gives 120 to 180.
                if (this.startAngle + this.sweepAngle > 180.0f) {
                    ep.setX(this.bounds.getX());
                    ep.setY(this.center.getY());
                    ea = 180.0f;
                }
                final Segment firstSegment = new Segment(sa, ea, sp, ep);
                ListUtils.addAndIndex(segments, firstSegment);
            }
            // The wrapped part starts at 0° at the right rim point, and an end beyond 180° is cut
            // there; e.g. start 300, sweep 100 gives 0 to 40.
            if (this.startAngle + this.sweepAngle > 360.0f) {
                final float sa = 0.0f;
                final Point sp = new Point(this.bounds.getRight(), this.center.getY());
                final float ea = this.getEndAngle();
                final Point ep = new Point(this.outerEnd.getX(), this.outerEnd.getY());
                float clippedEnd = ea;
                if (clippedEnd > 180.0f) {
                    ep.setX(this.bounds.getLeft());
                    ep.setY(this.center.getY());
                    clippedEnd = 180.0f;
                }
                final Segment firstSegment = new Segment(sa, clippedEnd, sp, ep);
                ListUtils.addAndIndex(segments, firstSegment);
            }
        }
        return (Segment[]) ListUtils.toTypedArray(segments, Segment.class);
    }

    public final void updateSides() {
        this.buildSideArcs(true, true);
    }

    // Outer wall parts in the 180°–360° range, painted before the side faces.
    public final Segment[] computePrimarySegments() {
        final ArrayList<Segment> segments = new ArrayList<Segment>();
        if (this.sweepAngle == 0.0f) {
            return (Segment[]) ListUtils.toTypedArray(segments, Segment.class);
        }
        // A slice lying wholly within 0°–180° has no back wall.
        if (this.startAngle >= 0.0f && this.startAngle + this.sweepAngle <= 180.0f) {
            return (Segment[]) ListUtils.toTypedArray(segments, Segment.class);
        }
        if (this.startAngle + this.sweepAngle > 180.0f) {
            float sa = this.startAngle;
            final Point sp = new Point(this.outerStart.getX(), this.outerStart.getY());
            float ea = this.startAngle + this.sweepAngle;
            final Point ep = new Point(this.outerEnd.getX(), this.outerEnd.getY());
            // The part is clamped to 180°–360°, moving its ends to the left or right rim point on
            // the centre line; e.g. start 100, sweep 120 gives 180 to 220.
            if (sa < 180.0f) {
                sp.setX(this.bounds.getLeft());
                sp.setY(this.center.getY());
                sa = 180.0f;
            }
            if (ea > 360.0f) {
                ep.setX(this.bounds.getRight());
                ep.setY(this.center.getY());
                ea = 360.0f;
            }
            final Segment firstSegment = new Segment(sa, ea, sp, ep);
            ListUtils.addAndIndex(segments, firstSegment);
        }
        // A slice that wraps past 540° covers the back half a second time, from 180° to the
        // wrapped end; e.g. start 300, sweep 300 gives 300 to 360 and 180 to 240.
        if (this.startAngle < 360.0f && this.startAngle + this.sweepAngle > 540.0f) {
            final float sa = 180.0f;
            final Point sp = new Point(this.bounds.getLeft(), this.center.getY());
            final float ea = this.getEndAngle();
            final Point ep = new Point(this.outerEnd.getX(), this.outerEnd.getY());
            final Segment firstSegment = new Segment(sa, ea, sp, ep);
            ListUtils.addAndIndex(segments, firstSegment);
        }
        return (Segment[]) ListUtils.toTypedArray(segments, Segment.class);
    }

    /**
     * One wall part: polar start and end angles with the matching top-rim points, as paintEdge
     * consumes them.
     */
    public final class Segment
    {
        public float startAngle;
        public float endAngle;
        public Point startPoint;
        public Point endPoint;

        public float getStartAngle() {
            return this.startAngle;
        }

        public Segment(final float sa, final float ea, final Point sp, final Point ep) {
            this.startAngle = sa;
            this.endAngle = ea;
            this.startPoint = sp;
            this.endPoint = ep;
        }

        public float getEndAngle() {
            return this.endAngle;
        }

        public Point getStartPoint() {
            return this.startPoint;
        }

        public Point getEndPoint() {
            return this.endPoint;
        }
    }
}
