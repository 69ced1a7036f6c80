/*
 * Typed accessor over a host shape's property set, addressed by numeric property ids. Every call
 * refetches the properties from host.getRecord(), so setters write straight into the host record
 * and nothing is cached here. Property 575 packs two flags: slot 0 holds hidden and slot 1 holds
 * locked.
 */
package app.chart;

public class ShapeFormat4 {
    public SheetShape host;

    public ShapeFormat4(SheetShape host) {
        this.host = host;
    }

    public ShapeProperties getFormat() {
        return this.host.getRecord().getProperties();
    }

    public void setAlphaThreshold(double v) {
        // The double is narrowed to float, so any precision beyond float is lost when stored.
        getFormat().setFloat(516, (float) v);
    }

    public void setFillColor(Color v) {
        getFormat().setProperty(513, 1, v);
    }

    public void setLocked(boolean v) {
        getFormat().setBoolean(575, 1, v);
    }

    public int getPattern() {
        return getFormat().getInt(512, 0);
    }

    public void setHidden(boolean v) {
        getFormat().setBoolean(575, 0, v);
    }

    public Color getFillColor() {
        Color def = Color.fromRgb(8421504);
        return getFormat().getColor(513, def);
    }

    public Color getBorderColor() {
        Color def = Color.fromRgb(13355979);
        return getFormat().getColor(514, def);
    }

    public double getAlphaThreshold() {
        return getFormat().getFloat(516, 1.0F);
    }

    public double getLeftMargin() {
        // Margins are stored as integers with 25400 as fallback and divided by
        // BooleanFlag.unitScale. A stored 50800 therefore returns twice the default margin.
        double px = getFormat().getInt(517, 25400);
        return px / BooleanFlag.unitScale;
    }

    public double getRightMargin() {
        double px = getFormat().getInt(518, 25400);
        return px / BooleanFlag.unitScale;
    }

    public double getTopMargin() {
        double px = getFormat().getInt(519, 25400);
        return px / BooleanFlag.unitScale;
    }

    public double getBottomMargin() {
        double px = getFormat().getInt(520, 25400);
        return px / BooleanFlag.unitScale;
    }

    public double getScaleX() {
        // Scales and alpha fall back to 1.0, offsets and skews to 0.0; all are read as floats and
        // widened to double.
        return getFormat().getFloat(521, 1.0F);
    }

    public double getOffsetX() {
        return getFormat().getFloat(522, 0.0F);
    }

    public double getOffsetY() {
        return getFormat().getFloat(523, 0.0F);
    }

    public double getScaleY() {
        return getFormat().getFloat(524, 1.0F);
    }

    public double getSkewX() {
        return getFormat().getFloat(525, 0.0F);
    }

    public double getSkewY() {
        return getFormat().getFloat(526, 0.0F);
    }

    public double getResolution() {
        // Unlike the size getters, resolution is returned unscaled, with 256 as fallback.
        return getFormat().getInt(527, 256);
    }

    public double getWidth() {
        // Width and height fall back to 0, so an unset size still reads as 0 after scaling.
        double px = getFormat().getInt(528, 0);
        return px / BooleanFlag.unitScale;
    }

    public double getHeight() {
        double px = getFormat().getInt(529, 0);
        return px / BooleanFlag.unitScale;
    }

    public boolean isLocked() {
        return getFormat().getBoolean(575, 1, false);
    }

    public boolean isHidden() {
        return getFormat().getBoolean(575, 0, false);
    }
}
