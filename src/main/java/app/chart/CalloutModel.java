/*
 * Holds the state of one drawing shape as public, mutable fields that painters read directly or
 * through getters. Many getters are aliases: the box getters return the one bounds object, and the
 * fill, line, text-format and margin getters each return one shared object. The adjust values sit
 * in a single list that thirteen fields reference. paint hands the model to an AnnotationPainter
 * anchored at the box's top-left corner, and that painter reads the rest of this state. The
 * constructor sets only parent and position; every other field keeps its default until a caller
 * assigns it.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.graphics.Matrix;
import app.biff.util.graphics.Font;

/**
 * A drawing shape as its painters see it: the box, rotation and flips, shape type, fill, line,
 * text and its layout, and the adjust values (drawing properties 327 on) its geometry reads. The
 * adjust values are one list, reached under each of the names the painters use.
 */
public class CalloutModel {

    public final Object parent;
    /**
     * The index given to the constructor. getPosition does not read it; it returns the horizontal
     * alignment.
     */
    public final int position;
    /**
     * Every position and size getter reads this field on each call, so assigning a new Bounds here
     * is seen by all of them. The alias getters return this object itself, so a change made
     * through any one of them shows in the others.
     */
    public Bounds bounds = new Bounds();
    /**
     * A separate box that only getFallbackBounds returns; no other member here reads it.
     */
    public Bounds fallbackBounds = new Bounds();
    public int rotation;
    public int shapeType;
    public boolean flipped;
    public boolean pivoted;
    public boolean mirrored;
    public boolean reversed;
    public boolean verticalText;
    public boolean locked;
    public boolean lockedForEditing;
    public int orientation;
    public int baseOrientation;
    public int direction;
    public int flipType;
    public int corner;
    public int style;
    public int offsetX;
    public SheetShape sheetShape;
    public Point lineStart;
    public Point lineEnd;

    public AreaFormat fill = new AreaFormat();
    public LineFormat line = new LineFormat();
    public TextFrameFormat textFormat = new TextFrameFormat();
    public ShapeBounds2 margins = new ShapeBounds2();
    public String text = "";
    /**
     * Text defaults are the default text colour, Arial at 11 and wrapping on, until a caller
     * assigns otherwise.
     */
    public Color textColor = Color.getDefaultTextColor();
    public Font font = new Font("Arial", 11.0F);
    public int horizontalAlignment;
    public int verticalAlignment;
    public int anchor;
    public boolean wrapped = true;
    public Matrix transform;
    public PathContainer pathContainer;
    public int[] data;
    public int options;
    public int renderOptions;
    public int flip;
    public int effects;
    public float cornerRadius;
    public float depth;

    /**
     * This is the one list behind all the adjust-value names. Field initialisers run top to
     * bottom, so it must be created before the aliases below copy its reference; an alias declared
     * above it would stay null.
     */
    public EntryList3<DataPoint2> adjustments = new EntryList3<DataPoint2>();
    /**
     * Each alias keeps the reference it took at construction. Assigning a new list to adjustments
     * later does not update the aliases, so change the list's contents rather than replacing any
     * of these fields.
     */
    public EntryList3<DataPoint2> modifiers = adjustments;
    public EntryList3<DataPoint2> labelItems = adjustments;
    public EntryList3<DataPoint2> dataList = adjustments;
    public EntryList3<DataPoint2> items = adjustments;
    public EntryList3<DataPoint2> values = adjustments;
    public EntryList3<DataPoint2> entries = adjustments;
    public EntryList3<DataPoint2> extraPort = adjustments;
    public EntryList3<DataPoint2> itemList = adjustments;
    public EntryList3<DataPoint2> index = adjustments;
    public EntryList3<DataPoint2> points = adjustments;
    public EntryList3<DataPoint2> properties = adjustments;
    public EntryList3<DataPoint2> adjustValues = adjustments;

    /**
     * Only parent and position are set here; index is stored as position.
     */
    public CalloutModel(Object parent, int index) {
        this.parent = parent;
        this.position = index;
    }

    /** Paints the shape with the generic painter: fill, outline and text in its box. */
    public void paint(Canvas3 canvas, boolean clip) throws Exception {
        // The painter receives the box's top-left corner and this model. Any exception it throws
        // passes to the caller.
        new AnnotationPainter(canvas, getX(), getY(), this).paint();
    }

    public Bounds getBounds() {
        return bounds;
    }

    public Bounds getFallbackBounds() {
        return fallbackBounds;
    }

    /**
     * getExtent, getFrame, getRect, getSize and getTargetBounds all return the same bounds object
     * as getBounds.
     */
    public Bounds getExtent() {
        return bounds;
    }

    public Bounds getFrame() {
        return bounds;
    }

    public Bounds getRect() {
        return bounds;
    }

    public Bounds getSize() {
        return bounds;
    }

    public Bounds getTargetBounds() {
        return bounds;
    }

    public float getX() {
        return bounds.getX();
    }

    public float getY() {
        return bounds.getY();
    }

    public float getWidth() {
        return bounds.getWidth();
    }

    public float getHeight() {
        return bounds.getHeight();
    }

    public float getLeft() {
        return bounds.getLeft();
    }

    public float getTop() {
        return bounds.getTop();
    }

    public float getRight() {
        return bounds.getRight();
    }

    public float getBottom() {
        return bounds.getBottom();
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getShapeType() {
        return shapeType;
    }

    public boolean isMirrored() {
        return mirrored;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public boolean isReversed() {
        return reversed;
    }

    public boolean isPivoted() {
        return pivoted;
    }

    public boolean isVerticalText() {
        return verticalText;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isLockedForEditing() {
        return lockedForEditing;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getBaseOrientation() {
        return baseOrientation;
    }

    public AreaFormat getFill() {
        return fill;
    }

    public AreaFormat getFillFormat() {
        return fill;
    }

    public AreaFormat getFillInfo() {
        return fill;
    }

    /**
     * getLegend, getStyle and getFormat return the shared fill object as well.
     */
    public AreaFormat getLegend() {
        return fill;
    }

    public AreaFormat getStyle() {
        return fill;
    }

    public AreaFormat getFormat() {
        return fill;
    }

    public LineFormat getLine() {
        return line;
    }

    public LineFormat getLineFormat() {
        return line;
    }

    /**
     * getBorder, getOutline and getStroke return the same line object as getLine.
     */
    public LineFormat getBorder() {
        return line;
    }

    public LineFormat getOutline() {
        return line;
    }

    public LineFormat getStroke() {
        return line;
    }

    public String getText() {
        return text;
    }

    public Color getTextColor() {
        return textColor;
    }

    public Font getFont() {
        return font;
    }

    public Font getTextProperties() {
        return font;
    }

    public TextFrameFormat getTextFormat() {
        return textFormat;
    }

    public TextFrameFormat getTextStyle() {
        return textFormat;
    }

    public TextFrameFormat getMetrics() {
        return textFormat;
    }

    public ShapeBounds2 getMargins() {
        return margins;
    }

    /**
     * getInsets, getPadding and getOffset return the shared margins object.
     */
    public ShapeBounds2 getInsets() {
        return margins;
    }

    public ShapeBounds2 getPadding() {
        return margins;
    }

    public ShapeBounds2 getOffset() {
        return margins;
    }

    public int getAlignment() {
        return horizontalAlignment;
    }

    public int getHorizontalAlign() {
        return horizontalAlignment;
    }

    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public int getTextDirection() {
        return horizontalAlignment;
    }

    /**
     * Returns horizontalAlignment, as getAlignment, getHorizontalAlign and getTextDirection do,
     * and not the position field.
     */
    public int getPosition() {
        return horizontalAlignment;
    }

    public int getVerticalAlign() {
        return verticalAlignment;
    }

    public int getVerticalAlignment() {
        return verticalAlignment;
    }

    public int getAnchor() {
        return anchor;
    }

    /**
     * Reads the dash style of the shared line format, so it follows any change made through
     * getLine or its aliases.
     */
    public int getLineStyle() {
        return line.dashStyle;
    }

    public boolean isWrapped() {
        return wrapped;
    }

    /**
     * getWrap, getWrapMode and getWrapping all read the wrapped flag, which starts true.
     */
    public boolean getWrap() {
        return wrapped;
    }

    public boolean getWrapMode() {
        return wrapped;
    }

    public boolean getWrapping() {
        return wrapped;
    }

    public Matrix getTransform() {
        return transform;
    }

    public PathContainer getPathContainer() {
        return pathContainer;
    }

    /**
     * Returns the text frame format, the same object as getTextFormat, getTextStyle and
     * getMetrics.
     */
    public TextFrameFormat getImage() {
        return textFormat;
    }

    /**
     * Returns the array itself, so changes made by the caller show here; it is null until a caller
     * assigns one.
     */
    public int[] getData() {
        return data;
    }

    public int getOptions() {
        return options;
    }

    public int getRenderOptions() {
        return renderOptions;
    }

    public int getFlip() {
        return flip;
    }

    public int getEffects() {
        return effects;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public float getDepth() {
        return depth;
    }
}
