package app.chart.render.output;

/** A page of a written document, by its size in points. */
public interface PageDescriptor {
}
