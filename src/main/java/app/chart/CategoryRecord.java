package app.chart;

public class CategoryRecord {
}
