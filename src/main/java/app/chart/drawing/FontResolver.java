package app.chart.drawing;

/** A FontLookup over a fixed list of font sources. */
public interface FontResolver extends FontLookup {
}
