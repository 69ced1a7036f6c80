package app.chart;

/** The kind of a key-store entry (certificate or key). */
public class Segent {
}
