package app.chart;

/** The adjust values of a shape's preset geometry, each a "name" and "val N" formula. */
public class FormulaValues extends ColorModifierList<FormulaValue> {
}
