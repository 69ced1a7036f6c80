package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.Rect;
import app.biff.util.geom.Size;
import app.biff.util.graphics.Font;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Comparator;
import java.util.regex.Pattern;

/**
 * Number helpers of the chart layout: decimal-exact sums and differences of axis values (so that
 * 0.1 + 0.2 gives 0.3 on a tick), rounding to steps and decimal places, unit conversions, point
 * array set-up and a few text tests.
 */
public final class MathUtil {
    private static final Pattern MARKUP = Pattern.compile("<[A-Za-z/][^<>]*>");

    private MathUtil() {
    }

    private static BigDecimal dec(double v) {
        return new BigDecimal(Double.toString(v));
    }

    // ---- decimal-exact arithmetic of axis values

    public static double add(double a, double b) {
        return dec(a).add(dec(b)).doubleValue();
    }

    public static double addStep(double a, double b) {
        return add(a, b);
    }

    public static double preciseAdd(double a, double b) {
        return add(a, b);
    }

    public static double sum(double a, double b) {
        return add(a, b);
    }

    public static double subtract(double a, double b) {
        return dec(a).subtract(dec(b)).doubleValue();
    }

    public static double difference(double a, double b) {
        return subtract(a, b);
    }

    public static double diff(double a, double b) {
        return subtract(a, b);
    }

    public static double distance(double a, double b) {
        return subtract(a, b);
    }

    /** The remainder of a divided by b, decimal-exact, with the sign of a. */
    public static double remainder(double a, double b) {
        return b == 0 ? Double.NaN : dec(a).remainder(dec(b)).doubleValue();
    }

    public static double max(double a, double b) {
        return Math.max(a, b);
    }

    // ---- decimal places and exponents

    /** Number of decimal places that v is written with (0.25 gives 2, 300 gives 0). */
    public static int decimalPlaces(double v) {
        if (Double.isNaN(v) || Double.isInfinite(v) || v == 0) {
            return 0;
        }
        return Math.max(0, dec(v).stripTrailingZeros().scale());
    }

    public static int getDecimalCount(double v) {
        return decimalPlaces(v);
    }

    public static int precisionOf(double v) {
        return decimalPlaces(v);
    }

    public static int exponentOf(double v) {
        return decimalPlaces(v);
    }

    public static int exponentOf(double a, double b) {
        return Math.max(decimalPlaces(a), decimalPlaces(b));
    }

    public static int exponentOfStep(double a, double b) {
        return exponentOf(a, b);
    }

    /** The power of ten of the leading digit of v (250 gives 2, 0.04 gives -2). */
    public static int orderOfMagnitude(double v) {
        return v == 0 ? 0 : (int) Math.floor(Math.log10(Math.abs(v)));
    }

    /** Number of digits before the decimal point of |v| (at least 1). */
    public static int magnitude(float v) {
        return Math.max(1, orderOfMagnitude(v) + 1);
    }

    public static int ceilLog(double v) {
        return (int) Math.ceil(Math.log10(v));
    }

    public static double log10(double v) {
        return Math.log10(v);
    }

    /** The base-10 logarithm that log-scale axes use. */
    public static double toLog(double v) {
        return Math.log10(v);
    }

    public static double log(double v) {
        return Math.log10(v);
    }

    public static double log(double v, double base) {
        return Math.log(v) / Math.log(base);
    }

    // ---- rounding

    /** v rounded half away from zero to the given number of decimal places. */
    public static double roundTo(double v, int decimals) {
        if (Double.isNaN(v) || Double.isInfinite(v)) {
            return v;
        }
        return dec(v).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    public static double round(double v, int decimals) {
        return roundTo(v, decimals);
    }

    public static float round(float v, int decimals) {
        return (float) roundTo(v, decimals);
    }

    public static double stepValue(double v, int decimals) {
        return roundTo(v, decimals);
    }

    /** v rounded to a multiple of 10 to the power exp. */
    public static double alignToStep(double v, int exp) {
        return roundTo(v, -exp);
    }

    public static int round(double v) {
        return (int) Math.round(v);
    }

    public static int round(float v) {
        return Math.round(v);
    }

    public static int roundToInt(double v) {
        return (int) Math.round(v);
    }

    /** Rounds half to even, as a conversion of a number to an integer does. */
    public static int toInt(double v) {
        return (int) Math.rint(v);
    }

    public static int toInt(float v) {
        return (int) Math.rint(v);
    }

    public static int ceil(double v) {
        return (int) Math.ceil(v);
    }

    public static int ceilInt(float v) {
        return (int) Math.ceil(v);
    }

    /** The largest multiple of step not above v. */
    public static double roundDown(double v, double step) {
        return dec(step).multiply(dec(v).divide(dec(step), 0, RoundingMode.FLOOR)).doubleValue();
    }

    /** The smallest multiple of step not below v. */
    public static double roundUp(double v, double step) {
        return dec(step).multiply(dec(v).divide(dec(step), 0, RoundingMode.CEILING)).doubleValue();
    }

    public static int roundDown(float v) {
        return (int) Math.floor(v);
    }

    public static int roundUp(float v) {
        return (int) Math.ceil(v);
    }

    public static double clamp(double v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    public static double clampMin(float v, double min) {
        return Math.max(v, min);
    }

    /** Throws when v is NaN or infinite. */
    public static void ensureFinite(float v) {
        if (Float.isNaN(v) || Float.isInfinite(v)) {
            throw new ArithmeticException("Value is not a finite number.");
        }
    }

    public static void requireFinite(float v) {
        ensureFinite(v);
    }

    // ---- conversions

    public static double toRadians(double degrees) {
        return degrees * Math.PI / 180.0;
    }

    public static float toFloat(double v) {
        return (float) v;
    }

    public static float convert(double v) {
        return (float) v;
    }

    public static float toCoordinate(double v) {
        return (float) v;
    }

    public static float toExtent(double v) {
        return (float) v;
    }

    public static int toPixels(double v) {
        return (int) Math.round(v);
    }

    public static float toLayoutCoord(float v) {
        return v;
    }

    public static float toLayoutSize(float v) {
        return v;
    }

    /** Screen pixels (96 per inch) to points (72 per inch). */
    public static float pixelsToPoints(int pixels) {
        return pixels * 72f / 96f;
    }

    public static float pointsToPixels(float points) {
        return points * 96f / 72f;
    }

    /** A length in points as whole pixels at the given resolution in dots per inch. */
    public static int scale(int dpi, float points) {
        return Math.round(points * dpi / 72f);
    }

    /** (scale - t) to the power n. */
    public static double powerTerm(double t, double scale, int n) {
        return Math.pow(scale - t, n);
    }

    public static double linearTerm(double t, double scale) {
        return scale - t;
    }

    public static Segment toDate(double serial, boolean date1904) {
        return NumberUtil.toSegment(serial, date1904);
    }

    public static double toSerial(CalendarDate date, boolean date1904) {
        return NumberUtil.toSerial(date, date1904);
    }

    // ---- geometry values

    public static Point copy(Point p) {
        return new Point(p.getX(), p.getY());
    }

    public static Point copyPoint(Point p) {
        return copy(p);
    }

    public static Bounds copyBounds(Bounds b) {
        return new Bounds(b.getX(), b.getY(), b.getWidth(), b.getHeight());
    }

    public static Bounds convertRect(Rect r) {
        return new Bounds(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    /** A font sized in another unit than points (unit 3), whose measured height is converted. */
    public static boolean needsScaling(Font font) {
        return font.getUnit() != 3;
    }

    public static boolean isEmpty(Rect r) {
        return r.getWidth() == 0 && r.getHeight() == 0;
    }

    public static boolean isEmptyRange(Rect r) {
        return isEmpty(r);
    }

    public static boolean isEmptyRect(Rect r) {
        return isEmpty(r);
    }

    /** Fills every slot of the array with a new point at the origin. */
    public static void initPoints(Point[] points) {
        for (int i = 0; i < points.length; i++) {
            points[i] = new Point(0, 0);
        }
    }

    public static void allocate(Point[] points) {
        initPoints(points);
    }

    public static void clearPoints(Point[] points) {
        initPoints(points);
    }

    public static void fillPoints(Point[] points) {
        initPoints(points);
    }

    public static void fillWithOrigin(Point[] points) {
        initPoints(points);
    }

    public static void initElements(Point[] points) {
        initPoints(points);
    }

    public static void initialize(Point[] points) {
        initPoints(points);
    }

    public static void reset(Point[] points) {
        initPoints(points);
    }

    /** Sorts by x, then y; empty slots go last. */
    public static void sort(Point[] points) {
        Arrays.sort(points, new Comparator<Point>() {
            @Override
            public int compare(Point a, Point b) {
                if (a == null || b == null) {
                    return a == null ? (b == null ? 0 : 1) : -1;
                }
                int c = Float.compare(a.getX(), b.getX());
                return c != 0 ? c : Float.compare(a.getY(), b.getY());
            }
        });
    }

    // ---- fonts and text measurement

    /** A copy of the font. */
    public static Font createFont(Font font) {
        return new Font(font.getName(), font.getSize(), font.getStyle());
    }

    public static Font createFont(String name, float size, int style) {
        return new Font(name, size, style);
    }

    /** The size of the text; vertical text has width and height swapped. */
    public static Size measureText(Canvas3 canvas, boolean vertical, String text, Font font) {
        Size s = canvas.measure(text, font);
        return vertical ? new Size(s.getHeight(), s.getWidth()) : s;
    }

    /**
     * The size of the text broken into lines at spaces so that each line fits the width of area
     * (a single word wider than that keeps its own line): the widest line by the sum of heights.
     */
    public static Size measureWrapped(Canvas3 canvas, String text, Font font, Size area) {
        float maxWidth = 0;
        float height = 0;
        for (String paragraph : text.split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ", -1)) {
                String candidate = line.isEmpty() ? word : line + " " + word;
                if (!line.isEmpty() && canvas.measureString(candidate, font).getWidth() > area.getWidth()) {
                    Size done = canvas.measureString(line, font);
                    maxWidth = Math.max(maxWidth, done.getWidth());
                    height += done.getHeight();
                    line = word;
                } else {
                    line = candidate;
                }
            }
            Size last = canvas.measureString(line.isEmpty() ? " " : line, font);
            maxWidth = Math.max(maxWidth, line.isEmpty() ? 0 : last.getWidth());
            height += last.getHeight();
        }
        return new Size(maxWidth, height);
    }

    // ---- text tests

    /** True when the text holds a markup tag such as &lt;b&gt;. */
    public static boolean containsMarkup(String text) {
        return text != null && MARKUP.matcher(text).find();
    }

    public static boolean isRichText(String text) {
        return containsMarkup(text);
    }

    public static boolean isRightToLeft(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            byte d = Character.getDirectionality(text.charAt(i));
            if (d == Character.DIRECTIONALITY_RIGHT_TO_LEFT || d == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
                return true;
            }
        }
        return false;
    }

    /** True when the text needs complex-script shaping (right-to-left or combining marks). */
    public static boolean isComplex(String text) {
        if (isRightToLeft(text)) {
            return true;
        }
        for (int i = 0; text != null && i < text.length(); i++) {
            int t = Character.getType(text.charAt(i));
            if (t == Character.NON_SPACING_MARK || t == Character.COMBINING_SPACING_MARK) {
                return true;
            }
        }
        return false;
    }

    /**
     * The rectangle a chart's background and border take in a box of the given size: inset by half
     * the line width when the border is visible, so the whole line falls inside the box.
     */
    public static app.biff.util.geom.Bounds computeBounds(ChartContext2 chart, app.biff.util.geom.Size size, float lineWidth, boolean lineVisible) {
        float inset = lineVisible ? lineWidth / 2.0f : 0.0f;
        float shrink = lineVisible ? lineWidth : 0.0f;
        return new app.biff.util.geom.Bounds(inset, inset, size.getWidth() - shrink, size.getHeight() - shrink);
    }

    /** The size the text takes wrapped in the box, cut to the box's height. */
    public static app.biff.util.geom.Size fitText(Canvas3 canvas, String text, app.biff.util.graphics.Font font, app.biff.util.geom.Size box) {
        app.biff.util.geom.Size size = LabelDrawer.measureText(canvas, text, 0, font, box, 1, 1, 1);
        return new app.biff.util.geom.Size(size.getWidth(), Math.min(size.getHeight(), box.getHeight()));
    }

    /**
     * The runs of a label's rich text: the pieces between its markup tags, the tags dropped (empty
     * pieces kept only with keepEmpty); plain text has none. The runs are the same in every wrap
     * and writing mode: those place the runs, not cut them.
     */
    public static java.util.ArrayList splitLines(String text, int wrapMode, int writingMode, boolean keepEmpty) {
        java.util.ArrayList runs = new java.util.ArrayList();
        if (!containsMarkup(text)) {
            return runs;
        }
        for (String piece : MARKUP.split(text, -1)) {
            if (keepEmpty || piece.length() > 0) {
                runs.add(piece);
            }
        }
        return runs;
    }

    /** Adds each run to the list in the font and colour, in order. */
    public static void fillLabels(java.util.ArrayList runs, LabelList list, Font font, Color color, Object effects) {
        for (int i = 0; i < runs.size(); i++) {
            list.addEntry((String) runs.get(i), font, color, null, i);
        }
    }

    /** The size in whole pixels: each side rounded up. */
    public static app.biff.util.geom.Size toSize(app.biff.util.geom.Size size) {
        return new app.biff.util.geom.Size((float) Math.ceil(size.getWidth()), (float) Math.ceil(size.getHeight()));
    }

    public static app.biff.util.graphics.IntSize toIntSize(app.biff.util.geom.Size size) {
        return new app.biff.util.graphics.IntSize((int) Math.ceil(size.getWidth()), (int) Math.ceil(size.getHeight()));
    }
}
