package app.chart;

/** The colour adjustments of a text run (hue, saturation, luminance, alpha, base colour, contrast, brightness, gamma). */
public interface ColorSettings {

    float getHue();

    float getSaturation();

    float getLuminance();

    float getAlpha();

    Color getBaseColor();

    float getContrast();

    float getBrightness();

    float getGamma();
}
