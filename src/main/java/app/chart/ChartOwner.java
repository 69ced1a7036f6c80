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

    // The rule's fields as its record (463, RecordEncoder) writes them.
    public int getKind() {
        return condition.type;
    }

    /** The operator of a cell value rule. */
    public int getStyle() {
        return condition.getOperator();
    }

    public int getFormat() {
        return condition.timePeriod;
    }

    public TopRule getOptions() {
        return condition.top10;
    }

    public OutlineState getOutline() {
        return condition.aboveAverage;
    }

    /** The formula data (colour and fill slots of the record). */
    public byte[] getColor() {
        return condition.getFormula1();
    }

    public byte[] getFillColor() {
        return condition.getFormula2();
    }

    /** The rule's text (a text rule's string). */
    public String getMacro() {
        return condition.getText();
    }

    /** The differential format's index. */
    public int getId() {
        return condition.dxfIndex;
    }

    public int getParentId() {
        return condition.getPriority();
    }

    /** Stop if true. */
    public boolean isSelected() {
        return condition.isStopIfTrue();
    }

    /** The workbook of the rule's sheet; null when the rule belongs to no sheet. */
    public Workbook4 getDocument() {
        return anchor == null || anchor.sheet == null ? null : anchor.sheet.getWorkbook();
    }
}
