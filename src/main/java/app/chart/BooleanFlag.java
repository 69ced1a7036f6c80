package app.chart;

/** Shared constants: boxed booleans, chart and shape scales, date anchors and CJK AM/PM marks. */
public final class BooleanFlag {
    public static final Boolean TRUE = Boolean.TRUE;
    public static final Boolean FALSE = Boolean.FALSE;

    /** The 100 % scale that shape size defaults are computed from. */
    public static final double scale = 100.0;

    /** EMUs per point. */
    public static final double unitScale = 12700.0;

    /** Size of the chart coordinate space. */
    public static final int size = 4000;

    /** 1 March 1900: serials before it count the 29 February 1900 that never was. */
    public static final Segment LEAP_BUG_DATE = new Segment(1900, 3, 1);

    /** Monday 1 January 1900, the start of ISO week one for years up to 1900. */
    public static final Segment ISO_WEEK_BASE = new Segment(1900, 1, 1);

    public static final char[] amMarker = {'\u4e0a', '\u5348'};
    public static final char[] pmMarker = {'\u4e0b', '\u5348'};

    private BooleanFlag() {
    }
}
