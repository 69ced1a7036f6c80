package app.chart;

/** One drawing command of a path figure built by GraphicsTarget and replayed by SvgPath. */
public abstract class HairCommand {
}
