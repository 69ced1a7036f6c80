/*
 * Holds the state of one formatted text run: its text, font, colour and type, plus indents, scale,
 * sizes and a Colorizer filled from ColorSettings at construction. The sizes and the colour
 * reference are created only when first requested through the getOrCreate methods. copyFrom copies
 * the layout state but not the text, font, style, type or alignment. The unit helpers turn indents
 * and sizes into values scaled by the screen DPI.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.graphics.Font;
import app.biff.util.text.regex.RegexPattern;

public class FormatState {
    public String text;
    public Font font;
    public Color style;
    /**
     * The constructor always overwrites this default through setAlignment.
     */
    public int alignment = 7;
    public int type;
    public boolean locked = false;
    public Bounds bounds = new Bounds(0.0f, 0.0f, 0.0f, 0.0f);
    public int index;
    public IntSize startSize;
    public IntSize endSize;
    public int leftIndent;
    public int rightIndent;
    public double scale;
    public ShapeWriter extra;
    public IntSize rawSize;
    public Font displayFont;
    public WorkbookShape shape;
    public ColorRef colorRef;
    public Colorizer colorizer;

    public FormatState(String text, Font font, Color style, ColorSettings tcl, int type, int alignment) {
        // A new state starts with index -1 and scale 0 until set.
        index = -1;
        scale = 0;
        extra = null;
        
        this.text = text;
        this.font = font;
        this.style = style;
        this.type = type;
        // Type 2 without text falls back to type 1.
        if ((type == 2) && (text == null || "".equals(text))) {
            this.type = 1;
        }        
        
        
        setAlignment(alignment);
        // tcl must be non-null. Its settings are read once here, and tcl itself is not kept.
        colorizer = new Colorizer();                       
        colorizer.setHue(tcl.getHue());
        colorizer.setSaturation(tcl.getSaturation());
        colorizer.setLuminance(tcl.getLuminance());
        colorizer.setAlpha(tcl.getAlpha());
        colorizer.setBaseColor(tcl.getBaseColor());
        colorizer.setContrast(tcl.getContrast());
        colorizer.setBrightness(tcl.getBrightness());
        colorizer.setGamma(tcl.getGamma());
    }
    
    /**
     * size.width selects the formula. Width 1 takes height as a percentage scaled by screen DPI /
     * 72 and ignores rawValue: height 100 at 96 DPI gives about 1.333. Any other width scales
     * rawValue by height / 100000 and clamps negative results to 0: height 50000 with rawValue 10
     * gives 5.
     */
    public static float toPoints(IntSize size, float rawValue) {
        int unit = size.width;
        float ratio = (float) size.height;
        if (unit == 1) {
            return ratio / 100 * UnitConverter.getScreenDpi() / 72.0f;
        } else {            
            float value = rawValue * (ratio / 100000);
            return (value < 0.0f) ? 0.0f : value;
        }
    }

    public int getAlignment() {
        return alignment;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setFont(Font f) {
        font = f;
    }

    public void copyFrom(FormatState f) {
        locked = f.locked;
        setIndex(f.getIndex());
        if (f.getRawSize() != null) {
            // A source size is copied only when it is non-null, into an object this state creates
            // or already owns. When the source has none, this state's own size is left unchanged.
            getOrCreateRawSize().copyFrom(f.getOrCreateRawSize());
        }
        if (f.getStartSize() != null) {
            getOrCreateStartSize().copyFrom(f.getOrCreateStartSize());
        }
        if (f.getEndSize() != null) {
            getOrCreateEndSize().copyFrom(f.getOrCreateEndSize());
        }
        if (f.getColorRef() != null) {
            getOrCreateColorRef().copyFrom(f.getColorRef(), null);
        }
        leftIndent = f.leftIndent;
        rightIndent = f.rightIndent;
        scale = f.scale;
        // extra is copied by reference, so both states share the same ShapeWriter.
        extra = f.extra;
    }

    public void setShape(WorkbookShape shape) {
        this.shape = shape;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Font getFont() {
        return font;
    }

    public void setLeftIndent(int leftIndent) {
        this.leftIndent = leftIndent;
    }

    public Color getStyle() {
        return style;
    }

    public void setRightIndent(int rightIndent) {
        this.rightIndent = rightIndent;
    }

    public Colorizer getColorizer() {
        return colorizer;
    }

    public boolean isWrapped() {
        // True only for type 1 whose text starts with a tab. Example: "\tabc" is wrapped, but
        // "a\tb" is not.
        return type == 1 && getText() != null && getText().indexOf('\t') == 0;
    }

    public boolean isPhonetic() {
        // A new pattern is built on each call, matching characters from U+F020 to U+F0FF in the
        // text.
        RegexPattern matcher = new RegexPattern("([\\uF020-\\uF0FF]+)");
        return matcher.isMatch(getText());
    }

    public Font getEffectiveFont() {
        // When displayFont is set, it takes the place of font.
        return displayFont != null ? displayFont : getFont();
    }

    public boolean hasShape() {
        return shape != null;
    }

    public WorkbookShape getShape() {
        return shape;
    }

    public ColorRef getOrCreateColorRef() {
        if (colorRef == null) {
            colorRef = new ColorRef(null);
        }
        return colorRef;
    }

    public ColorRef getColorRef() {
        return colorRef;
    }

    public boolean isLocked() {
        return locked;
    }

    public int getIndex() {
        return index;
    }

    public IntSize getOrCreateStartSize() {
        if (startSize == null) {
            startSize = new IntSize();
        }
        return startSize;
    }

    public IntSize getStartSize() {
        return startSize;
    }

    public IntSize getOrCreateEndSize() {
        if (endSize == null) {
            endSize = new IntSize();
        }
        return endSize;
    }

    public IntSize getEndSize() {
        return endSize;
    }

    public IntSize getOrCreateRawSize() {
        if (rawSize == null) {
            rawSize = new IntSize();
        }
        return rawSize;
    }

    public IntSize getRawSize() {
        return rawSize;
    }

    public int getLeftIndent() {
        return leftIndent;
    }

    public float getLeftInches() {
        // Divides the indent by BaseModel.DPI, then scales by screen DPI / 72, working in double
        // before narrowing to float. Example: an indent equal to BaseModel.DPI at 96 screen DPI
        // gives about 1.333.
        return (float) ((double) getLeftIndent() / BaseModel.DPI * (double) UnitConverter.getScreenDpi() / 72.0);
    }

    public int getRightIndent() {
        return rightIndent;
    }

    public float getRightInches() {
        return (float) ((double) getRightIndent() / BaseModel.DPI * (double) UnitConverter.getScreenDpi() / 72.0);
    }

    public double getScale() {
        return scale;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setDisplayFont(Font f) {
        displayFont = f;
    }
}
