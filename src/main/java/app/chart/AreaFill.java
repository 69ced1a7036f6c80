package app.chart;


public class AreaFill {
}
