/*
 * A mutable holder for the three HSL parts of a colour, set together by the constructor and singly
 * by the setters. No value is checked, clamped or wrapped here, so callers must keep hue in
 * degrees and the other two in the 0..1 range.
 */
package app.chart;

/** A colour as hue (degrees), saturation and lightness (0..1 fractions). */
public class HslValues {
    private double hue;
    private double saturation;
    private double lightness;

    public HslValues(double hue, double saturation, double lightness) {
        this.hue = hue;
        this.saturation = saturation;
        this.lightness = lightness;
    }

    public double getHue() {
        return hue;
    }

    public void setHue(double hue) {
        this.hue = hue;
    }

    public double getSaturation() {
        return saturation;
    }

    public void setSaturation(double saturation) {
        this.saturation = saturation;
    }

    public double getLightness() {
        return lightness;
    }

    public void setLightness(double lightness) {
        this.lightness = lightness;
    }
}
