package app.chart;

/** A formula entry handed to RecordVisitor.visitFormula; the visitors read no member of it. */
public class FormulaEntry {
}
