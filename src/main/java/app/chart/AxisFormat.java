/*
 * Holds the format values of one chart element in public fields with getters, and extends
 * ChartContext2 so getPicture can hand back its pattern fill. The picture adjustment setters
 * record a bit per property key in setMask for isSet to test; setFillType, the colour fields and
 * the line settings leave no such mark. Colour fields begin as Color.empty() and auto begins true.
 */
package app.chart;

import app.chart.drawing.ChartContext2;

/**
 * Format values of a chart element (fill type, picture adjustments, pattern and fill colour indexes,
 * number value and colour). Each picture adjustment setter marks its property as set; isSet and
 * hasProperty read those marks.
 */
public class AxisFormat extends ChartContext2 {
    /**
     * Property marks: setOffset sets bit 0 (value 1), setPreset bit 1 (2), setMode bit 2 (4) and
     * setTone bit 5 (32), so after setOffset and setTone the mask reads 33.
     */
    public int setMask;
    public int fillType;
    public int preset;
    public double offset;
    public int mode;
    public int tone;
    public int gain;
    public int hue;
    public int saturation;
    public int sharpness;
    public int contrast;
    /**
     * Starts as Color.empty() rather than null, so getSolidColor has a value before anything is
     * assigned.
     */
    public Color solidColor = Color.empty();
    public int patternColor;
    public int fillColor;
    /**
     * Starts true; nothing in this class clears it.
     */
    public boolean auto = true;
    public double number;
    public Color format = Color.empty();
    public double rawValue;
    public int flag;
    public int type;
    public boolean explicit;
    /** Line settings: dash, join, cap and compound types, weight in points, colour and its tint. */
    public int dashType;
    public int joinType;
    public int capType;
    public int compoundType;
    public double weight;
    public Color color = Color.empty();
    public double tint;

    public int getDashType() {
        return dashType;
    }

    public int getJoinType() {
        return joinType;
    }

    public int getCapType() {
        return capType;
    }

    public int getCompoundType() {
        return compoundType;
    }

    public double getWeight() {
        return weight;
    }

    public Color getColor() {
        return color;
    }

    public double getTint() {
        return tint;
    }

    /**
     * Tests bit key of setMask: with the mask at 33, isSet(0) and isSet(5) are true and isSet(1)
     * false. Java keeps only the low five bits of a shift count, so key 32 tests bit 0.
     */
    public boolean isSet(int key) {
        return (setMask & (1 << key)) != 0;
    }

    /**
     * Gives the same answer as isSet for every key.
     */
    public boolean hasProperty(int key) {
        return isSet(key);
    }

    public int getFillType() {
        return fillType;
    }

    /**
     * Stores the type but sets no bit in setMask, unlike the adjustment setters below.
     */
    public void setFillType(int fillType) {
        this.fillType = fillType;
    }

    public int getPreset() {
        return preset;
    }

    public void setPreset(int preset) {
        this.preset = preset;
        setMask |= 1 << 1;
    }

    public double getOffset() {
        return offset;
    }

    public void setOffset(double offset) {
        this.offset = offset;
        setMask |= 1 << 0;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        setMask |= 1 << 2;
    }

    public int getTone() {
        return tone;
    }

    public void setTone(int tone) {
        this.tone = tone;
        setMask |= 1 << 5;
    }

    public int getGain() {
        return gain;
    }

    public void setGain(int gain) {
        this.gain = gain;
        setMask |= 1 << 6;
    }

    public int getHue() {
        return hue;
    }

    public void setHue(int hue) {
        this.hue = hue;
        setMask |= 1 << 6;
    }

    public int getSaturation() {
        return saturation;
    }

    public void setSaturation(int saturation) {
        this.saturation = saturation;
        setMask |= 1 << 8;
    }

    public int getSharpness() {
        return sharpness;
    }

    public void setSharpness(int sharpness) {
        this.sharpness = sharpness;
        setMask |= 1 << 9;
    }

    public int getContrast() {
        return contrast;
    }

    public void setContrast(int contrast) {
        this.contrast = contrast;
        setMask |= 1 << 9;
    }

    public Color getSolidColor() {
        return solidColor;
    }

    public int getPatternColor() {
        return patternColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public boolean isAuto() {
        return auto;
    }

    public double getNumber() {
        return number;
    }

    public Color getFormat() {
        return format;
    }

    public double getRawValue() {
        return rawValue;
    }

    public int getFlag() {
        return flag;
    }

    public int getType() {
        return type;
    }

    /** The pattern of a pattern line (fill type 5): its colour, transparency and background colour. */
    public SeriesFormatState getPicture() {
        return getPatternFill();
    }

    public boolean isExplicit() {
        return explicit;
    }
}
