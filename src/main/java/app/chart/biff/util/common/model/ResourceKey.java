package app.chart.biff.util.common.model;

/** The key a file entry is stored under. */
public class ResourceKey {
}
