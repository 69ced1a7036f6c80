package app.chart;

/** A phonetic run read with a string: its phonetic text and the characters of the string it reads (index, count). */
public class TextSegment {
    public String text;
    public int index;
    public int count;
}
