/*
 * A pen that wraps the paint lines are filled with, plus stroke width, dash settings, pattern
 * offsets, rotation, style, mode and transparency, all plain mutable fields with accessors.
 * Passing a colour builds a SolidPaint, and constructors without a width use 1. getColor reads
 * back through the wrapped SolidPaint, apply resets the pattern placement, and close forwards to
 * dispose.
 */
package app.chart.drawing;

import app.biff.util.geom.FillShape;
import app.biff.util.graphics.SolidPaint;
import app.chart.Color;

/** A pen: the paint (or colour) lines are stroked with, their width, dashes, pattern offsets and rotation. */
public class BrushPaint extends FillShape {

    /**
     * Set only by the constructor; the stroke settings below can change afterwards.
     */
    private final FillShape basePaint;
    private float width;
    /**
     * dashStyle, the offsets, rotation, style, mode and transparency start at 0 until set.
     */
    private int dashStyle;
    /**
     * Null until set; the setter stores the caller's array itself, so later changes to that array
     * show through.
     */
    private float[] dashArray;
    private int offsetX;
    private int offsetY;
    private int rotation;
    private int style;
    private int mode;
    private float transparency;

    public BrushPaint(FillShape basePaint, float width) {
        this.basePaint = basePaint;
        this.width = width;
    }

    public BrushPaint(FillShape basePaint) {
        this(basePaint, 1.0F);
    }

    public BrushPaint(Color color, float width) {
        this(new SolidPaint(color), width);
    }

    public BrushPaint(Color color) {
        this(color, 1.0F);
    }

    /** The paint this pen strokes with. */
    public FillShape getBasePaint() {
        return basePaint;
    }

    /** The colour of a one-colour pen; other paints give the empty colour. */
    public Color getColor() {
        return basePaint instanceof SolidPaint ? ((SolidPaint) basePaint).getColor() : Color.empty();
    }

    public float getWidth() {
        return width;
    }

    /**
     * The same value as getWidth, under a second name.
     */
    public float getLineWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public int getDashStyle() {
        return dashStyle;
    }

    public void setDashStyle(int dashStyle) {
        this.dashStyle = dashStyle;
    }

    public float[] getDashArray() {
        return dashArray;
    }

    public void setDashArray(float[] dashArray) {
        this.dashArray = dashArray;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public float getTransparency() {
        return transparency;
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }

    public void close() {
        // dispose is inherited, and close only forwards to it.
        dispose();
    }

    /** Lines the pen's pattern up with the paint it was made from: no offset and no rotation. */
    public void apply() {
        // Width, dashes, style, mode and transparency are left unchanged.
        this.offsetX = 0;
        this.offsetY = 0;
        this.rotation = 0;
    }
}
