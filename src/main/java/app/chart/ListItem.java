package app.chart;

public class ListItem {
}
