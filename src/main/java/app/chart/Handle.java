package app.chart;

/** A control handle of a drawn element. */
public interface Handle {
}
