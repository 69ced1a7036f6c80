package app.chart;

/** A guide formula of a preset geometry: its name, operation and three operand references. */
public class ShapeSegment {

    public String name;
    public byte op;
    public long arg1;
    public long arg2;
    public long arg3;
    public boolean builtIn;

    public ShapeSegment(String name, byte op, long arg1, long arg2, long arg3, boolean builtIn) {
        this.name = name;
        this.op = op;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.builtIn = builtIn;
    }
}
