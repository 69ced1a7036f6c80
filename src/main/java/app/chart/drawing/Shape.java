package app.chart.drawing;

/** A piece of a drawn outline (a polyline, an arc); contours are made of them. */
public abstract class Shape extends ContentElement {
}
