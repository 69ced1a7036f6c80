package app.chart;

public class DocumentElement {
}
