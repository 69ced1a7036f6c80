package app.chart;

public class ObjectFormat {
}
