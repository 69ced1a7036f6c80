package app.chart;

/**
 * A date group of a values filter (record 175): year, month, day, hour, minute and second, and
 * the grouping (which of those parts the group keeps).
 */
public class TerminalNode {
    public int first;
    public int second;
    public int third;
    public int fourth;
    public int fifth;
    public int sixth;
    public int seventh;

    public void setFirst(int year) {
        this.first = year;
    }

    public void setSecond(int month) {
        this.second = month;
    }

    public void setThird(int day) {
        this.third = day;
    }

    public void setFourth(int hour) {
        this.fourth = hour;
    }

    public void setFifth(int minute) {
        this.fifth = minute;
    }

    public void setSixth(int second) {
        this.sixth = second;
    }

    public void setSeventh(int grouping) {
        this.seventh = grouping;
    }
}
