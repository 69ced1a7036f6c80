package app.chart;

/** The link of a point or series format to its source data; a format that has one has a source. */
public class FormatLink {
}
