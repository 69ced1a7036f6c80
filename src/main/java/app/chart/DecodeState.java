package app.chart;

/** Position of a block decoder in its input and output. */
public class DecodeState {
    public int inputPosition;
    public int outputPosition;
}
