package app.chart;

/** The options of a top/bottom conditional format rule: its rank, whether it takes the bottom items and whether the rank is a percent. */
public class TopRule {
    public int rank = 10;
    public boolean bottom;
    public boolean percent;

    /** The rank, as the rule record stores it. */
    public int getCode() {
        return rank;
    }

    /** True for the bottom items (flag 0x8 of the rule record). */
    public boolean isLocked() {
        return bottom;
    }

    /** True when the rank is a percent (flag 0x10 of the rule record). */
    public boolean isHidden() {
        return percent;
    }
}
