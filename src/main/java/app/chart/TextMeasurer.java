package app.chart;

/** Counts how many characters fit into the width a measurer has available. */
public interface TextMeasurer {
    int measureCapped(String text, boolean decrement);

    /** How many ch fit after text. */
    int measureCharWidth(String text, char ch);

    /** How many unitText fit after text. */
    int measureStringWidth(String text, String unitText);
}
