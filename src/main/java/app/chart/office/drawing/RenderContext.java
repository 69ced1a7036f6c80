package app.chart.office.drawing;

/** The target drawn content is rendered for. */
public abstract class RenderContext {
}
