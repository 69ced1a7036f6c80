/*
 * Chooses the layouter's next parse state from the first character of the first token: a line
 * break leads to plain text, & to command, and anything else to quote. An empty token returns -1
 * and leaves the state unchanged; otherwise the method returns 1.
 */
package app.chart;

public class TransitionState
extends ParseState {
    public TransitionState(TextLayouter textLayouter) {
        this.layouter = textLayouter;
    }

    @Override
    public int process(String[] sArray) {
        ParseState next;
        TextLayouter textLayouter;
        if (sArray[0].length() == 0) {
            return -1;
        }
        char c = sArray[0].charAt(0);
        if (c == '\n' || c == '\r') {
            next = this.layouter.plainTextState;
            textLayouter = this.layouter;
        } else if (c == '&') {
            next = this.layouter.commandState;
            textLayouter = this.layouter;
        } else {
            next = this.layouter.quoteState;
            textLayouter = this.layouter;
        }
        textLayouter.state = next;
        return 1;
    }
}
