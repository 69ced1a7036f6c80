package app.chart;

/** The properties block of a database connection, written by ConnectionPropertiesRecord; no member is read yet. */
public class ConnectionProperties {
}
