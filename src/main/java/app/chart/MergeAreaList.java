package app.chart;

public class MergeAreaList {
}
