package app.chart;

/**
 * Colour adjustments applied to text or a shape: hue, saturation, luminance, alpha, contrast,
 * brightness and gamma, relative to a base colour.
 */
public class Colorizer implements TextEffects {
    public float hue;
    public float saturation;
    public float luminance;
    public float alpha;
    public Color baseColor;
    public float contrast;
    public float brightness;
    public float gamma;
    public boolean frozen;

    public void setHue(float hue) {
        this.hue = hue;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public void setLuminance(float luminance) {
        this.luminance = luminance;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setBaseColor(Color baseColor) {
        this.baseColor = baseColor;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public void setGamma(float gamma) {
        this.gamma = gamma;
    }

    /** True while no adjustment and no base colour is set. */
    public boolean isEmpty() {
        return hue == 0 && saturation == 0 && luminance == 0 && alpha == 0 && contrast == 0 && brightness == 0
                && gamma == 0 && baseColor == null;
    }

    public boolean isFrozen() {
        return frozen;
    }
}
