package app.chart;

/** One run of a rich data label's text. */
public class RunPlain {
    public String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
