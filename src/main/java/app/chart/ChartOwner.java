package app.chart;

/** The owner of a conditional format's value list (CFVOs): the rule it belongs to. */
public class ChartOwner {
    public FormatCondition condition;
    /** The formatting the rule belongs to (its sheet and ranges); the rule must already be added to it. */
    public ConditionalFormatting anchor;

    public ChartOwner(FormatCondition condition) {
        this.condition = condition;
        this.anchor = condition == null ? null : condition.conditions;
    }

    /** The rule's first and second formula data; null when it has none. */
    public byte[] getPrimaryData() {
        return condition == null ? null : condition.getFormula1();
    }

    public byte[] getSecondaryData() {
        return condition == null ? null : condition.getFormula2();
    }

    /** The workbook of the rule's sheet; null when the rule belongs to no sheet. */
    public Workbook4 getDocument() {
        return anchor == null || anchor.sheet == null ? null : anchor.sheet.getWorkbook();
    }
}
