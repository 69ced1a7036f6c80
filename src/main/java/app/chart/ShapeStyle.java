/*
 * Gathers a shape's drawing state in public fields and exposes most of them through many getters
 * under different names that read the same few objects, so renderers written against different
 * names share one state. The box getters return one mutable bounds object, the line getters one
 * LineFormat and the adjustment getters one EntryList3, so changing what one returns changes what
 * the others see. Only three fields have setters; the rest are assigned directly.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.path.Path;
import app.biff.util.graphics.Font;
import java.util.ArrayList;

/**
 * A drawing shape as the preset-shape renderers see it: its box (x, y, width, height), rotation
 * and flips, preset type and variants, fill and line, text and its layout, and the adjust values
 * its geometry reads (one list, reached under each name the renderers use).
 */
public class ShapeStyle {

    public Bounds bounds = new Bounds();
    public Bounds rawBounds = new Bounds();
    /**
     * outerBounds, sheet, connector, formats, lineStyle, path, customPath and document start null,
     * so their getters return null until something assigns them.
     */
    public Bounds outerBounds;
    /**
     * rotation is the whole-number value that hasRotation and isQuarterTurn test; angle is a
     * separate float that neither of them reads.
     */
    public int rotation;
    public float angle;
    public boolean flipX;
    public boolean flipY;
    public boolean wide;
    public boolean childShape;
    public int shapeType;
    public int type;
    public int presetType;
    public int preset;
    public int rendering;
    public int variant;
    public int direction;
    public int orientation;
    public int flipMode;
    public int flipType;
    public int arrowDirection;
    public int indentLevel;
    public int startState;
    public int endState;
    public boolean verticalText;
    public boolean simpleRotation;
    public boolean absolute;
    public boolean embedded;
    public boolean skipRender;
    public boolean showText;
    public boolean commentVisible;
    public SheetShape sheet;
    public ShapeComment comment = new ShapeComment();
    /**
     * Field initializers run in order, so owner starts as the very same ShapeComment object as
     * comment; assigning a new comment later leaves owner on the old one.
     */
    public ShapeComment owner = comment;
    public Connector connector;
    public LineFormat line = new LineFormat();
    public ShapeFillFormat fill = new ShapeFillFormat();
    public EntryList3 adjustments = new EntryList3();
    public ArrayList formats;
    /** The writer of the shape's own line and fill, scaled with the canvas (ShapeRenderer4.applyScale). */
    public ShapeWriter lineStyle;
    public Path path;
    public Path customPath;
    /**
     * Text starts as an empty string and the font as Arial 11, so getText, getFontSize and
     * getFontStyle work before any text is set.
     */
    public String text = "";
    public Font font = new Font("Arial", 11.0F);
    public Color textColor = Color.getDefaultTextColor();
    public ShapeBounds2 margins = new ShapeBounds2();
    public TextFrameFormat textFormat = new TextFrameFormat();
    public int horizontalAlignment;
    public int verticalAlignment;
    public int textAnchor;
    public int textRotation;
    public int fillIndex;
    public int lineIndex;
    public int effectIndex;
    public int v2;
    public float spacing;
    public float inset;
    /**
     * Wrapping starts on; the four wrap getters below all read this one flag.
     */
    public boolean wrapText = true;
    public boolean vertical;

    /**
     * Every Bounds getter except getRawBounds and getOuterBounds returns this same bounds
     * instance, not a copy, so a caller that moves or resizes the returned box moves the shape.
     */
    public Bounds getBounds() {
        return bounds;
    }

    public Bounds getBox() {
        return bounds;
    }

    public Bounds getContentBounds() {
        return bounds;
    }

    public Bounds getExtent() {
        return bounds;
    }

    public Bounds getFrame() {
        return bounds;
    }

    public Bounds getSize() {
        return bounds;
    }

    public Bounds getOffset() {
        return bounds;
    }

    public Bounds getTextOffset() {
        return bounds;
    }

    public Bounds getRawBounds() {
        return rawBounds;
    }

    public Bounds getOuterBounds() {
        return outerBounds;
    }

    /**
     * The coordinate getters read through to bounds on each call, so they follow later changes to
     * the box.
     */
    public float getX() {
        return bounds.getX();
    }

    public float getLeft() {
        return bounds.getX();
    }

    public float getY() {
        return bounds.getY();
    }

    public float getTop() {
        return bounds.getY();
    }

    public float getWidth() {
        return bounds.getWidth();
    }

    public float getFrameWidth() {
        return bounds.getWidth();
    }

    public float getWidthValue() {
        return bounds.getWidth();
    }

    public float getHeight() {
        return bounds.getHeight();
    }

    public float getFrameHeight() {
        return bounds.getHeight();
    }

    public float getHeightValue() {
        return bounds.getHeight();
    }

    public int getRotation() {
        return rotation;
    }

    public float getAngle() {
        return angle;
    }

    /**
     * Any nonzero rotation counts, including full turns such as 360.
     */
    public boolean hasRotation() {
        return rotation != 0;
    }

    /**
     * Java's remainder keeps the sign of rotation, hence both tests: 270 gives 90 and -90 gives
     * -90, both quarter turns, while 180 gives 0 and does not count.
     */
    public boolean isQuarterTurn() {
        return rotation % 180 == 90 || rotation % 180 == -90;
    }

    public boolean isFlipX() {
        return flipX;
    }

    public boolean isFlipH() {
        return flipX;
    }

    public boolean isFlipHorizontal() {
        return flipX;
    }

    public boolean isFlippedX() {
        return flipX;
    }

    public boolean isMirrored() {
        return flipX;
    }

    public boolean isFlipY() {
        return flipY;
    }

    public boolean isFlipV() {
        return flipY;
    }

    public boolean isFlipVertical() {
        return flipY;
    }

    public boolean isFlippedY() {
        return flipY;
    }

    /**
     * isFlipped reads flipY, the vertical flip, while isMirrored above reads flipX.
     */
    public boolean isFlipped() {
        return flipY;
    }

    public boolean isWide() {
        return wide;
    }

    public boolean isChildShape() {
        return childShape;
    }

    public int getShapeType() {
        return shapeType;
    }

    public int getStartState() {
        return startState;
    }

    public int getEndState() {
        return endState;
    }

    public LineFormat getLine() {
        return line;
    }

    /**
     * Border, outline, stroke, formatting and brush are further names for the one line object;
     * getTheme below returns it too.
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

    public LineFormat getFormatting() {
        return line;
    }

    public LineFormat getBrush() {
        return line;
    }

    public ShapeFillFormat getFill() {
        return fill;
    }

    /**
     * getStyle returns the fill, not a text or shape style.
     */
    public ShapeFillFormat getStyle() {
        return fill;
    }

    public ShapeFillFormat getFillStyle() {
        return fill;
    }

    /**
     * All six adjustment getters return the one adjustments list, so entries added through any
     * name are seen by all.
     */
    public EntryList3 getAdjustments() {
        return adjustments;
    }

    public EntryList3 getAdjustValues() {
        return adjustments;
    }

    public EntryList3 getAdjust() {
        return adjustments;
    }

    public EntryList3 getEntries() {
        return adjustments;
    }

    public EntryList3 getItems() {
        return adjustments;
    }

    public EntryList3 getModifiers() {
        return adjustments;
    }

    public ArrayList getFormats() {
        return formats;
    }

    public Path getCustomPath() {
        return customPath;
    }

    public String getText() {
        return text;
    }

    public Font getFont() {
        return font;
    }

    public float getFontSize() {
        return font.getSize();
    }

    public int getFontStyle() {
        return font.getStyle();
    }

    public Color getTextColor() {
        return textColor;
    }

    public Color getFontColor() {
        return textColor;
    }

    /**
     * getColor and getFontColor return the text colour; the fill's colour comes from
     * getTextBackground.
     */
    public Color getColor() {
        return textColor;
    }

    public ShapeBounds2 getMargins() {
        return margins;
    }

    public ShapeBounds2 getPadding() {
        return margins;
    }

    public ShapeBounds2 getTextInsets() {
        return margins;
    }

    /**
     * The five alignment getters from here read horizontalAlignment; vertical alignment is read by
     * getVerticalAlignment and getAnchor.
     */
    public int getAlign() {
        return horizontalAlignment;
    }

    public int getAlignment() {
        return horizontalAlignment;
    }

    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public int getTextAlignment() {
        return horizontalAlignment;
    }

    public int getTextAlign() {
        return horizontalAlignment;
    }

    public int getVerticalAlignment() {
        return verticalAlignment;
    }

    /**
     * getAnchor reads verticalAlignment, not textAnchor, which has its own getter.
     */
    public int getAnchor() {
        return verticalAlignment;
    }

    public int getTextAnchor() {
        return textAnchor;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * getTextDirection reads orientation, which is separate from textRotation.
     */
    public int getTextDirection() {
        return orientation;
    }

    public int getTextRotation() {
        return textRotation;
    }

    public int getFillIndex() {
        return fillIndex;
    }

    public int getLineIndex() {
        return lineIndex;
    }

    public int getEffectIndex() {
        return effectIndex;
    }

    public int getV2() {
        return v2;
    }

    public float getSpacing() {
        return spacing;
    }

    public float getInset() {
        return inset;
    }

    public float getWidthAdjustment() {
        return inset;
    }

    public boolean isWrapText() {
        return wrapText;
    }

    public boolean isWrapped() {
        return wrapText;
    }

    public boolean getTextWrap() {
        return wrapText;
    }

    public boolean getWrapMode() {
        return wrapText;
    }

    /**
     * getFormatter is the only reader of vertical; it is not one of the wrap getters.
     */
    public boolean getFormatter() {
        return vertical;
    }

    /** The shorter side of the box, the length adjust values in 100000ths scale by. */
    public float getScale() {
        // For a 200 by 50 box the scale is 50, so a length given as 50000 in 100000ths comes to
        // 25.
        return Math.min(bounds.getWidth(), bounds.getHeight());
    }

    public Bounds getDisplay() {
        return bounds;
    }

    /** The workbook the shape belongs to. */
    public com.aspose.cells.Workbook document;

    public com.aspose.cells.Workbook getDocument() {
        return document;
    }

    /**
     * The fill is returned under its AreaFormat type, so ShapeFillFormat must be usable wherever
     * an AreaFormat is expected.
     */
    public AreaFormat getSettings() {
        return fill;
    }

    public LineFormat getTheme() {
        return line;
    }

    public Bounds getPageBounds() {
        return bounds;
    }

    /**
     * Asks the fill for its colour on each call, so the result follows the fill's current colour
     * rather than a stored text background.
     */
    public Color getTextBackground() {
        return fill.getColor();
    }

    public String getTextRuns() {
        return text;
    }

    public TextFrameFormat getTextFormat() {
        return textFormat;
    }

    public TextFrameFormat getTextStyle() {
        return textFormat;
    }

    /**
     * Setters exist only for flipX, rotation and path; other fields, flipY among them, are
     * assigned directly.
     */
    public void setFlipX(boolean flipX) {
        this.flipX = flipX;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /** Keeps the outline path last built for the shape. */
    public void setPath(Path path) {
        // Replaces the stored path and leaves customPath untouched.
        this.path = path;
    }
}
