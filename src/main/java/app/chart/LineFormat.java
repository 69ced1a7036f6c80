package app.chart;


public class LineFormat {
}
