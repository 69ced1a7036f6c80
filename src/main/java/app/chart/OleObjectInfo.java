package app.chart;

public class OleObjectInfo {
}
