package app.chart;

/** A cell style of the workbook model; PrintOptions holds one, null when none is set. */
public class Style {
}
