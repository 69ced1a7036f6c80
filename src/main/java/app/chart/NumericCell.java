/*
 * Wraps the line format of a sheet state. The state is kept both as owner and as the inherited
 * node, and the count reads and writes the inherited fillType. copyFrom takes over another line's
 * format fields.
 */
package app.chart;

/** The line of a sheet state (its column data); its count is the line's fill type. */
public class NumericCell extends AxisFormat {
    public SheetState owner;

    public NumericCell(SheetState owner) {
        this.owner = owner;
        // The same state also serves as the inherited node link.
        this.node = owner;
    }

    public int getCount() {
        return fillType;
    }

    public void setCount(int count) {
        this.fillType = count;
    }

    /**
     * Copies the fill, colour, number and dash fields one by one but keeps owner and node, so the
     * copy stays tied to its own sheet state.
     */
    public void copyFrom(NumericCell other, CopyOptions options) {
        setMask = other.setMask;
        fillType = other.fillType;
        preset = other.preset;
        offset = other.offset;
        mode = other.mode;
        tone = other.tone;
        gain = other.gain;
        hue = other.hue;
        saturation = other.saturation;
        sharpness = other.sharpness;
        contrast = other.contrast;
        solidColor = other.solidColor;
        patternColor = other.patternColor;
        fillColor = other.fillColor;
        auto = other.auto;
        number = other.number;
        format = other.format;
        rawValue = other.rawValue;
        flag = other.flag;
        type = other.type;
        explicit = other.explicit;
        dashType = other.dashType;
        joinType = other.joinType;
        capType = other.capType;
        compoundType = other.compoundType;
        weight = other.weight;
        color = other.color;
        tint = other.tint;
    }
}
