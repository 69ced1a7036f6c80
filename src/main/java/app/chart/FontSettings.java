package app.chart;

/** Font settings of the output; PrintOptions holds the owner's, null when none is set. */
public class FontSettings {
}
