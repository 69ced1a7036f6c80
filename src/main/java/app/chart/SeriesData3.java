package app.chart;

/**
 * One cell value of a sparkline's data range as the renderer reads it: the value and its type
 * (2 text or an error value, "#N/A" being left out; 3 empty; 5 counted as 0; any other a number).
 */
public class SeriesData3 {
    public int type;
    public Object value;
}
