package app.chart;


public class AreaFormat {
}
