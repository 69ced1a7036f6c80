/*
 * Holds a drawing anchor as doubles for its start (x, y) and end (endX, endY), plus line weight,
 * style, arrow type, fill index, visibility and a mode value; a DrawingContainer owns it. Integer
 * setters store coordinates as doubles, and integer getters round them back. An optional
 * CropBounds shape style supplies getMode when set, otherwise getMode gives 2, and copyFrom
 * deep-copies that style.
 */
package app.chart;

public class RectBounds {
    /** The largest row offset of an anchor corner, in 1/256 of the row height: a corner there lies on the next row's top edge. */
    public static final int MAX_OFFSET = 255;

    public static double largeUnit = 1024.0D;
    public static double smallUnit = 256.0D;
    public CropBounds shapeStyle;
    public double x;
    public double y;
    public double endY;
    public double endX;
    public int weight;
    public int lineStyle;
    public int arrowType;
    public int fillIndex;
    public boolean hidden;
    public DrawingContainer owner;
    public int modeValue;

    public RectBounds(DrawingContainer owner) {
        this.owner = owner;
        // A new instance starts with mode value 2, which is also what getMode reports while no
        // shape style is set.
        this.modeValue = 2;
    }

    public int getMode() {
        if (this.getShapeStyle() == null) {
            return 2;
        }
        return this.getShapeStyle().mode;
    }

    public void setY(double y) {
        this.y = y;
    }

    public void setModeValue(int mode) {
        if (this.modeValue == mode) {
            return;
        }
        this.modeValue = mode;
    }

    /** Takes the line style and end points that a copied drawing container carries. */
    public void setBounds(CropBounds bounds) {
        setModeValue(bounds.modeValue);
        setLineStyle(bounds.lineStyle);
        setArrowType(bounds.arrowType);
        setFillIndex(bounds.fillIndex);
        setWeight(bounds.weight);
        // Coordinates go through the int setters, so they arrive here as whole numbers.
        setXInt(bounds.xInt);
        setYInt(bounds.yInt);
        setEndXInt(bounds.endXInt);
        setEndYInt(bounds.endYInt);
    }

    public void setBounds(int x, int y, int endX, int endY) {
        // Explicit coordinates switch the mode value to 0. Hidden state, line settings and the
        // shape style keep their values.
        this.modeValue = 0;
        this.y = y;
        this.x = x;
        this.endX = endX;
        this.endY = endY;
    }

    public void copyFrom(RectBounds source) {
        this.modeValue = source.modeValue;
        this.hidden = source.hidden;
        this.x = source.x;
        this.y = source.y;
        this.endX = source.endX;
        this.endY = source.endY;
        this.weight = source.weight;
        this.lineStyle = source.lineStyle;
        this.arrowType = source.arrowType;
        this.fillIndex = source.fillIndex;
        // The style is cloned into a new CropBounds rather than shared, so later edits to one copy
        // do not reach the other. If the source has no style, this object's own style is left as
        // it was.
        if (source.getShapeStyle() != null) {
            this.setShapeStyle(new CropBounds());
            this.getShapeStyle().copyFrom(source.getShapeStyle());
        }
    }

    public void setShapeStyle(CropBounds shapeStyle) {
        this.shapeStyle = shapeStyle;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setVisible(boolean visible) {
        this.hidden = !visible;
    }

    public CropBounds getShapeStyle() {
        return this.shapeStyle;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setArrowType(int arrowType) {
        this.arrowType = arrowType;
    }

    public void setEndY(double endY) {
        this.endY = endY;
    }

    public void setYInt(int y) {
        this.setY((double) y);
    }

    public boolean isHidden() {
        return this.hidden;
    }

    /**
     * Gives 24 when the owner's sheet is visible and 26 otherwise; the owner and its sheet must be
     * non-null.
     */
    public int getDashCode() {
        return this.isSheetVisible() ? 24 : 26;
    }

    public void setEndX(double endX) {
        this.endX = endX;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setXInt(int x) {
        this.setX((double) x);
    }

    public boolean isSheetVisible() {
        return this.owner.getSheet().isVisible();
    }

    public int getModeValue() {
        return this.modeValue;
    }

    public void setFillIndex(int fillIndex) {
        this.fillIndex = fillIndex;
    }

    public int getArrowType() {
        return this.arrowType;
    }

    public void setEndYInt(int endY) {
        this.setEndY((double) endY);
    }

    public int getYInt() {
        // Adding 0.5 then truncating rounds half up for non-negative y, so 3.5 gives 4. For
        // negative y truncation moves toward zero, so -2.4 gives -1.
        return (int) (this.getY() + 0.5D);
    }

    public void setLineStyle(int lineStyle) {
        this.lineStyle = lineStyle;
    }

    public double getY() {
        return this.y;
    }

    public void setEndXInt(int endX) {
        this.setEndX((double) endX);
    }

    public int getWeight() {
        return this.weight;
    }

    public int getXInt() {
        return (int) (this.getX() + 0.5D);
    }

    public double getX() {
        return this.x;
    }

    public int getFillIndex() {
        return this.fillIndex;
    }

    public int getEndYInt() {
        // value and rounded hold the same number. Negatives are truncated without the 0.5, so -2.4
        // gives -2 where getYInt's rule would give -1, while 2.5 still gives 3.
        double value = this.getEndY();
        double rounded = this.getEndY();
        return value < 0.0D ? (int) rounded : (int) (rounded + 0.5D);
    }

    public double getEndY() {
        return this.endY;
    }

    public int getLineStyle() {
        return this.lineStyle;
    }

    public int getEndXInt() {
        double value = this.getEndX();
        double rounded = this.getEndX();
        return value < 0.0D ? (int) rounded : (int) (rounded + 0.5D);
    }

    public double getEndX() {
        return this.endX;
    }

    /**
     * The order is x, y, endX, endY, matching the parameter order of setBounds(int, int, int,
     * int).
     */
    public double[] toArray() {
        return new double[]{this.x, this.y, this.endX, this.endY};
    }

}
