/*
 * Turns a property name into a numeric code and measures that property from the owning path's
 * bounds. codeFor matches the lower-cased name against PROPERTY_NAMES and gives position i the
 * code i + 1; blank or unmatched names get 0. measure then reads the bounds by code. Codes 0 and 6
 * to 9 match no case in measure and measure as 0.
 */
package app.chart;

import app.biff.util.IdentifierCheck;
import app.biff.util.geom.Bounds;
import app.chart.common.text.lookup.ExtensionLookup;

public class ShapeProperty extends ChartPart {
    public int code;
    public static final ExtensionLookup PROPERTY_NAMES;

    public ShapeProperty(SvgPath owner, int c) {
        super(owner);
        this.code = c;
    }

    public ShapeProperty(SvgPath p, String code) {
        this(p, codeFor(code));
    }

    @Override
    public float measure() {
        float rv = 0;
        Bounds b = this.getOwner().bounds;
        switch (this.code) {
            case 1:
                // The float nearest pi.
                rv = 3.14159274f;
                break;
            case 2:
                rv = b.getLeft();
                break;
            case 3:
                rv = b.getTop();
                break;
            case 4:
                rv = b.getRight();
                break;
            case 5:
                rv = b.getBottom();
                break;
            case 10:
                rv = b.getWidth();
                break;
            case 11:
                rv = b.getHeight();
                break;
            case 12:
                // Codes 12 and 13 give the width or height in points, truncated to four decimal
                // places, times 100.
                rv = 100 * roundedPoints(b.getWidth());
                break;
            case 13:
                rv = 100 * roundedPoints(b.getHeight());
        }
        return rv;
    }

    // Converts to points and truncates to four decimal places.
    public static float roundedPoints(float unitValue) {
        // Example: 10 units give 3.5277715 points, and 35277.715 floors to 35277, so the result is
        // 3.5277. Floor moves negative values away from zero, so -10 gives -3.5278.
        return ((float) Math.floor((toPoints(unitValue) * 10000))) / 10000;
    }

    public static float toPoints(float unitValue) {
        return unitValue * 0.35277715f;
    }

    public static int codeFor(String name) {
        if (IdentifierCheck.isBlank(name)) {
            return 0;
        }
        int rv = 0;
        String lower = name.toLowerCase();
        // Index positions 0 to 12 map to codes 1 to 13. Any other index leaves 0.
        switch (PROPERTY_NAMES.indexOf(lower)) {
            case 0:
                rv = 1;
                break;
            case 1:
                rv = 2;
                break;
            case 2:
                rv = 3;
                break;
            case 3:
                rv = 4;
                break;
            case 4:
                rv = 5;
                break;
            case 5:
                rv = 6;
                break;
            case 6:
                rv = 7;
                break;
            case 7:
                rv = 8;
                break;
            case 8:
                rv = 9;
                break;
            case 9:
                rv = 10;
                break;
            case 10:
                rv = 11;
                break;
            case 11:
                rv = 12;
                break;
            case 12:
                rv = 13;
        }
        return rv;
    }

    static {
        // The order here fixes the codes, from "pi" as 1 through "logheight" as 13, so inserting
        // or reordering names changes what measure returns.
        PROPERTY_NAMES = new ExtensionLookup("pi", "left",
                "top", "right", "bottom", "xstretch", "ystretch", "hasstroke", "hasfill",
                "width", "height", "logwidth", "logheight");
    }
}
