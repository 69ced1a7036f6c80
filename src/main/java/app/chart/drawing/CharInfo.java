package app.chart.drawing;

/** One character of a text: its code point (also as code) and the index of its first UTF-16 unit. */
public class CharInfo {
    public int codePoint;
    public int code;
    public int index;

    public CharInfo(int codePoint, int index) {
        this.codePoint = codePoint;
        this.code = codePoint;
        this.index = index;
    }
}
