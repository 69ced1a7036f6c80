package app.chart;

public class ActiveXControl {
}
