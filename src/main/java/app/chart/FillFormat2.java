/*
 * Holds a fill's settings (visibility, fill type, transparency, gradient stops, shape type and
 * angle) and turns them into a paint for a path. createFillShape measures the path and gets a
 * colour blend from buildGradientFill, which works from the stops. It then picks a solid, linear
 * or path-gradient paint by fill type. Path-gradient types 1 and 2 take their outline from
 * buildGeometry, which places it by shape type.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.Point;
import app.biff.util.graphics.SolidPaint;
import app.chart.platform.common.drawing.drawing2d.ColorBlend;
import app.chart.platform.common.drawing.drawing2d.LinearGradientPaint;
import app.biff.util.geom.path.Path;
import app.chart.convert.PathConverter;
import app.chart.drawing.BrushPaint;
import app.chart.model.drawing.PathGradientPaint;
import app.util.collections.ListUtils;

import java.util.ArrayList;
import java.util.Collections;

public class FillFormat2 {
    public boolean visible;
    /**
     * In createFillShape, 0 selects a linear gradient, 1 and 2 a path gradient on buildGeometry's
     * outline, and any other value a path gradient on the path itself; every value but 0 also
     * reverses the blend.
     */
    public int fillType;
    public float transparency;
    public GradientStops stops;
    /**
     * A value of 4 centres buildGeometry's outline on the bounds; every other value anchors it on
     * a corner.
     */
    public int shapeType;
    
    public FillFormat2() {
        // Defaults are visible, fill type 0, no stops (so no blend) and the centred shape type 4.
        this.visible = true;
        this.fillType = 0;
        this.transparency = 0.0f;
        this.stops = new GradientStops();
        this.shapeType = 4;
    }
    
    public final ColorBlend buildGradientFill(final float brightness, final boolean reverse) {
        // With no stops there is no blend, and createFillShape then falls back to a solid default
        // colour.
        if (this.stops.getCount() == 0) {
            return null;
        }
        final ArrayList<SourceWeight> stopList = new ArrayList<SourceWeight>();
        for (int i = 0; i < this.stops.getCount(); ++i) {
            // Sorting this separate list leaves the order inside stops unchanged.
            ListUtils.addAndIndex(stopList, this.stops.getStop(i));
        }
        Collections.sort(stopList, new NodeValueComparator());
        final int size = stopList.size();
        final ArrayList<Color> colors = new ArrayList<Color>();
        // holds Float stop positions and Integer end positions
        final ArrayList<Object> positions = new ArrayList<Object>();
        for (int j = 0; j < size; ++j) {
            final SourceWeight sourceWeight = stopList.get(j);
            // Red, green and blue are scaled by brightness and truncated, while alpha is kept;
            // brightness 0.5 turns a red of 200 into 100.
            final Color color = Color.fromArgb(sourceWeight.getSource().getAlpha() & 0xFF, (int)((sourceWeight.getSource().getRed() & 0xFF) * brightness), (int)((sourceWeight.getSource().getGreen() & 0xFF) * brightness), (int)((sourceWeight.getSource().getBlue() & 0xFF) * brightness));
            // The weight is divided by 100, so weight 25 becomes position 0.25.
            final float position = sourceWeight.getWeight() / 100.0f;
            ListUtils.addAndIndex(colors, color);
            ListUtils.addAndIndex(positions, position);
            // stretch the first and last stop to the ends of the gradient
            if (j == 0 && position != 0.0f) {
                colors.add(0, color);
                positions.add(0, 0);
            }
            if (j == size - 1 && position != 1.0f) {
                ListUtils.addAndIndex(colors, color);
                ListUtils.addAndIndex(positions, 1);
            }
        }
        final Color[] colorArray = new Color[colors.size()];
        final float[] positionArray = new float[positions.size()];
        boolean reversed = reverse;
        if (this.getFillType() != 0) {
            // Every fill type but 0 reads the blend backwards, whatever reverse says.
            reversed = true;
        }
        for (int k = 0; k < colors.size(); ++k) {
            final int index = reversed ? (colors.size() - 1 - k) : k;
            final Color stopColor = colors.get(index);
            float stopPosition = (float)DataUtil.toDouble(positions.get(index));
            if (reversed) {
                // Mirroring the positions keeps them ascending: colours A, A, B, B at 0, 0.2, 0.8,
                // 1 become B, B, A, A at 0, 0.2, 0.8, 1.
                stopPosition = 1.0f - stopPosition;
            }
            colorArray[k] = stopColor;
            positionArray[k] = stopPosition;
        }
        final ColorBlend gradient = new ColorBlend();
        gradient.setColors(colorArray);
        gradient.setPositions(positionArray);
        return gradient;
    }
    
    public final Path buildGeometry(final Bounds bounds) {
        final Path path = new Path();
        // With shape type 4, fill type 1 uses the bounds themselves and other fill types use a
        // circle through the four corners.
        if (this.getShapeType() == 4) {
            if (this.getFillType() == 1) {
                path.addRectangle(bounds);
            }
            else {
                // The radius is half the diagonal: a 60 by 80 box gives sqrt(900 + 1600) = 50.
                final float radius = (float)Math.sqrt(bounds.getWidth() / 2.0f * bounds.getWidth() / 2.0f + bounds.getHeight() / 2.0f * bounds.getHeight() / 2.0f);
                final Point center = new Point(bounds.getLeft() + bounds.getWidth() / 2.0f, bounds.getTop() + bounds.getHeight() / 2.0f);
                final float left = center.getX() - radius;
                final float top = center.getY() - radius;
                final float diameter = radius * 2.0f;
                path.addEllipse(left, top, diameter, diameter);
            }
        }
        else {
            Point.empty();
            Point corner;
            // Shape type 2 anchors on the bottom-left corner, 3 on the bottom-right, 0 on the
            // top-left, and any other value on the top-right.
            if (this.getShapeType() == 2) {
                corner = new Point(bounds.getLeft(), bounds.getBottom());
            }
            else if (this.getShapeType() == 3) {
                corner = new Point(bounds.getRight(), bounds.getBottom());
            }
            else if (this.getShapeType() == 0) {
                corner = new Point(bounds.getLeft(), bounds.getTop());
            }
            else {
                corner = new Point(bounds.getRight(), bounds.getTop());
            }
            if (this.getFillType() == 1) {
                // This box is twice the size of the bounds and centred on the corner, so the
                // bounds fill one quarter of it.
                final Bounds area = Bounds.empty();
                area.setX(corner.getX() - bounds.getWidth());
                area.setY(corner.getY() - bounds.getHeight());
                area.setWidth(bounds.getWidth() * 2.0f);
                area.setHeight(bounds.getHeight() * 2.0f);
                path.addRectangle(area);
            }
            else {
                // The radius is the full diagonal, so the circle around the corner reaches the
                // opposite corner; 60 by 80 gives 100.
                final float radius = (float)Math.sqrt(bounds.getWidth() * bounds.getWidth() + bounds.getHeight() * bounds.getHeight());
                final float left = corner.getX() - radius;
                final float top = corner.getY() - radius;
                final float diameter = radius * 2.0f;
                path.addEllipse(left, top, diameter, diameter);
            }
        }
        return path;
    }
    
    /**
     * reverse and brightness are passed on to buildGradientFill.
     */
    public FillShape createFillShape(final Path path, final BrushPaint drawPaint, final boolean reverse, final float brightness) {
        final Bounds pathBounds = PathConverter.getBounds(path);
        // A path with no area gets a solid empty colour before any blend is built.
        if (pathBounds.getWidth() <= 0.0f || pathBounds.getHeight() <= 0.0f) {
            return new SolidPaint(Color.emptyColor());
        }
        final ColorBlend gradient = this.buildGradientFill(brightness, reverse);
        FillShape fillShape;
        if (gradient == null) {
            fillShape = new SolidPaint(Color.defaultColor());
        }
        else if (this.getFillType() == 0) {
            // The gradient spans the path's bounds at getAngle and then takes the stop blend as
            // its interpolation colours.
            final LinearGradientPaint linearFill = new LinearGradientPaint(pathBounds, Color.startColor(), Color.endColor(), this.getAngle());
            if (gradient != null) {
                linearFill.setInterpolationColors(gradient);
            }
            fillShape = linearFill;
        }
        else if (this.getFillType() == 1) {
            // Types 1 and 2 differ only in the mode number given to PathGradientPaint; both use
            // buildGeometry's outline around the path's bounds.
            final Path geometry = this.buildGeometry(pathBounds);
            final PathGradientPaint shapeFill = new PathGradientPaint(geometry, 1);
            if (gradient != null) {
                shapeFill.setInterpolationColors(gradient);
            }
            fillShape = shapeFill;
        }
        else if (this.getFillType() == 2) {
            final Path geometry = this.buildGeometry(pathBounds);
            final PathGradientPaint shapeFill = new PathGradientPaint(geometry, 2);
            if (gradient != null) {
                shapeFill.setInterpolationColors(gradient);
            }
            fillShape = shapeFill;
        }
        else {
            // The remaining types follow the path's own outline rather than a generated one.
            final PathGradientPaint shapeFill = new PathGradientPaint(path, 3);
            if (gradient != null) {
                shapeFill.setInterpolationColors(gradient);
            }
            fillShape = shapeFill;
        }
        return fillShape;
    }
    
    /**
     * getLine, getBorder, getAngle and setAngle all share this object, so all four read or change
     * the same value.
     */
    public AngleValue angle = new AngleValue();

    public int getStopCount() {
        return stops.getCount();
    }

    /** The gradient line: its angle. */
    public AngleValue getLine() {
        return angle;
    }

    public float getAngle() {
        return angle.getValue();
    }

    public void setAngle(float value) {
        angle.setValue(value);
    }

    public AngleValue getBorder() {
        return angle;
    }

    /**
     * Returns the same value as getFillType.
     */
    public int getMode() {
        return fillType;
    }

    public int getFillType() {
        return this.fillType;
    }
    
    public GradientStops getStops() {
        return this.stops;
    }

    /** A gradient fill: one with stops. */
    public boolean isGradient() {
        return this.stops.getCount() > 0;
    }

    /** A fill set on the item itself rather than the automatic one (fill type 0). */
    public boolean hasCustomFill() {
        return this.fillType != 0;
    }
    
    public float getTransparency() {
        return this.transparency;
    }
    
    public boolean isVisible() {
        return this.visible;
    }
    
    public int getShapeType() {
        return this.shapeType;
    }
    
    public void setFillType(final int fillType) {
        this.fillType = fillType;
    }
    
    public void setShapeType(final int shapeType) {
        this.shapeType = shapeType;
    }
    
    public void setTransparency(final float transparency) {
        this.transparency = transparency;
    }
    
    public void setVisible(final boolean visible) {
        this.visible = visible;
    }

    /** The fill's colour: its first stop's, or the empty colour when it has no stop. */
    public Color getColor() {
        return this.stops.getCount() > 0 ? this.stops.getStop(0).getSource() : Color.empty();
    }

    /** Makes the fill one visible colour: a single stop of it. */
    public void setColor(final Color color) {
        this.stops.clear();
        // buildGradientFill expands this one stop at 0 to the same colour at positions 0 and 1.
        this.stops.addStop(color, 0.0f);
        this.visible = true;
    }
}
