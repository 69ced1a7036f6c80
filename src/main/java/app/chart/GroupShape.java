package app.chart;


public class GroupShape {
}
