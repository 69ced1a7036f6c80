package app.chart;

/** The data a SettingsHolder was read from. */
public class SourceData {
}
