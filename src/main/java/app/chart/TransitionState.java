package app.chart;

public class TransitionState
extends ParserState {
    public TransitionState(TextLayouter textLayouter) {
        this.layouter = textLayouter;
    }

    @Override
    public int nextState(String[] sArray) {
        ParserState next;
        TextLayouter textLayouter;
        if (sArray[0].length() == 0) {
            return -1;
        }
        char c = sArray[0].charAt(0);
        if (c == '\n' || c == '\r') {
            next = this.layouter.numberState;
            textLayouter = this.layouter;
        } else if (c == '&') {
            next = this.layouter.rangeState;
            textLayouter = this.layouter;
        } else {
            next = this.layouter.quoteState;
            textLayouter = this.layouter;
        }
        textLayouter.currentState = next;
        return 1;
    }
}
