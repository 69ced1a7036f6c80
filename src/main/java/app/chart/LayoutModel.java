package app.chart;

/** The layout applied to rendered output; FormatSettings holds one, null when none is set. */
public interface LayoutModel {
}
