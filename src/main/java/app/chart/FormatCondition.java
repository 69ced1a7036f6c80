package app.chart;

import app.chart.biff.util.Guid16;

/** One conditional format rule: operator, formulas, text, priority and its data bar, icon set or colour scale. */
public class FormatCondition {
    public ConditionalFormatting conditions;
    public byte[] formulaData;
    private byte[] formula1;
    private byte[] formula2;
    private Guid16 id;
    private String text;
    private int operator;
    private short priority;
    private boolean stopIfTrue;
    private ChartFormat dataBar;
    private StepSequence iconSet;
    private ColorScale colorScale;
    /** The rule's kind as the rule record (463) numbers it: 0 cell value, 1 expression, 2 colour scale, 3 data bar, 4 icon set,
     *  5 top/bottom, 6 unique, 7 duplicate, 8-11 text contains/not contains/begins/ends, 12/13 blanks/no blanks,
     *  14/15 errors/no errors, 16 time period, 17 above/below average. */
    public int type;
    /** Kind 16: the time period, 0 to 9. */
    public int timePeriod;
    /** Kind 5: rank, bottom and percent. */
    public TopRule top10;
    /** Kind 17: standard deviations (level), above (visible) and equal (manual). */
    public OutlineState aboveAverage;
    /** Index of the rule's differential format in the workbook's list; -1 for none. */
    public int dxfIndex = -1;

    public FormatCondition(ConditionalFormatting conditions) {
        this.conditions = conditions;
    }

    public int getOperator() {
        return operator;
    }

    public short getPriority() {
        return priority;
    }

    public boolean isStopIfTrue() {
        return stopIfTrue;
    }

    public byte[] getFormula1() {
        return formula1;
    }

    public void setFormula1(byte[] formula1) {
        this.formula1 = formula1;
    }

    public byte[] getFormula2() {
        return formula2;
    }

    public void setFormula2(byte[] formula2) {
        this.formula2 = formula2;
    }

    public Guid16 getId() {
        return id;
    }

    public void setId(Guid16 id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public void setPriority(short priority) {
        this.priority = priority;
    }

    public void setStopIfTrue(boolean stopIfTrue) {
        this.stopIfTrue = stopIfTrue;
    }

    public ChartFormat getDataBar() {
        return dataBar;
    }

    public void setDataBar(ChartFormat dataBar) {
        this.dataBar = dataBar;
    }

    public ColorScale getColorScale() {
        return colorScale;
    }

    public void setColorScale(ColorScale colorScale) {
        this.colorScale = colorScale;
    }

    public void setIconSet(StepSequence iconSet) {
        this.iconSet = iconSet;
    }
}
