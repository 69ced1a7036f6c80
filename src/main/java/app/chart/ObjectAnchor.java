package app.chart;

public class ObjectAnchor {
}
