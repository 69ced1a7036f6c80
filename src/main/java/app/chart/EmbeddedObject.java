package app.chart;

public class EmbeddedObject {
}
