package app.chart;

public class DialogModel {
}
