package app.chart;

/** A state of a text layouter's parser that picks the state for the next input. */
public abstract class ParserState {
    public TextLayouter layouter;

    /** Returns 1 to go on, -1 at the end of the input. */
    public abstract int nextState(String[] input);
}
