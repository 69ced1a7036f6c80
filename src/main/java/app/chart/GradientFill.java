package app.chart;

/**
 * A path gradient of a fill format: its kind and the fill-to rectangle given as left (B), top
 * (C), right (D) and bottom (E) positions in thousandths of a percent.
 */
public class GradientFill {
    public int kind;
    public int positionB;
    public int positionC;
    public int positionD;
    public int positionE;

    public void copyFrom(GradientFill other) {
        kind = other.kind;
        positionB = other.positionB;
        positionC = other.positionC;
        positionD = other.positionD;
        positionE = other.positionE;
    }

    public boolean equalTo(GradientFill other) {
        return kind == other.kind && positionB == other.positionB && positionC == other.positionC
                && positionD == other.positionD && positionE == other.positionE;
    }
}
