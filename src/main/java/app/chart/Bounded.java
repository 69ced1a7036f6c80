package app.chart;

/** A frame whose drawn size may be scaled from its set size. */
public interface Bounded {
    /** True when the drawn size differs from the set size. */
    boolean isScaled() throws Exception;
}
