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
