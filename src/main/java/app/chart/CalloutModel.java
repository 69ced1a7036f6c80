package app.chart;


public class CalloutModel {
}
