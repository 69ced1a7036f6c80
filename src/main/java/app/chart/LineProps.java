package app.chart;


public interface LineProps {
}
