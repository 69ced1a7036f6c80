package app.chart;

public class Message {
}
