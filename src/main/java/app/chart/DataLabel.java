package app.chart;

/** A line or fill format of a shape in a chart. */
public class DataLabel implements DataLabelModel {
    public ChartContext2 context;
    public ChartSeries owner;

    public DataLabel(ChartContext2 context, ChartSeries owner) {
        this.context = context;
        this.owner = owner;
    }

    public boolean visible = true;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** How the error amount is given: 0 custom values, 1 fixed value, 2 percentage, 3 standard deviations, 4 standard error. */
    public int type = 1;
    /** Which side is drawn: 0 both, 1 plus, 2 none, 3 minus. */
    public int mode;
    public double value = 1;
    public java.util.List plusValues = new java.util.ArrayList();
    public java.util.List minusValues = new java.util.ArrayList();
    /** Each placed bar: x, y, plus length, minus length. */
    public java.util.List placements = new java.util.ArrayList();

    public int getType() {
        return type;
    }

    public int getMode() {
        return mode;
    }

    public double getValue() {
        return value;
    }

    public java.util.List getPlusValues() {
        return plusValues;
    }

    public java.util.List getMinusValues() {
        return minusValues;
    }

    /** A custom amount as a number: numbers as they are, text parsed, anything else 0. */
    public double resolveValue(Object amount) {
        return app.biff.util.DataUtil.toDouble(amount);
    }

    /** Records a bar at the point, reaching plus and minus from it. */
    public void place(app.biff.util.geom.Point at, float plus, float minus) {
        placements.add(new float[]{at.getX(), at.getY(), plus, minus});
    }
}
