package app.chart;

/** One operand of a comparison group: its kind and value. */
public class ComparisonOperand {
    public int type;
    public Object value;

    public void copyFrom(ComparisonOperand other) {
        this.type = other.type;
        this.value = other.value;
    }

    public boolean isSameAs(ComparisonOperand other) {
        return type == other.type && java.util.Objects.equals(value, other.value);
    }
}
