package app.chart.drawing;

/** The object a named PDF entry belongs to. */
public class ObjectOwner {
}
