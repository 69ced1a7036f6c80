package app.chart;

/** A path vertex: first is x (the column), second is y (the row). */
public class ValuePair implements ReferencePoint {
    public int first;
    public int second;

    public ValuePair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    @Override
    public int getColumn() {
        return first;
    }

    @Override
    public int getRow() {
        return second;
    }
}
