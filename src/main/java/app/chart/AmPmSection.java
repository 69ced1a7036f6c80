/*
 * Format token that appends the morning or afternoon text for a segment, picking it by the
 * segment's hour.
 */
package app.chart;

public class AmPmSection
extends FormatToken {
    public String amText;
    public String pmText;

    public AmPmSection(Domain domain, String amSubstitute, String pmSubstitute, String amText, String pmText) {
        super(domain, amSubstitute, pmSubstitute);
        this.amText = amText;
        this.pmText = pmText;
    }

    @Override
    public void appendText(Context2 context, Segment segment, double value, StringBuilder builder) {
        // Hours below 12 give amText and all others give pmText, so hour 11 yields amText and hour
        // 12 yields pmText.
        builder.append(segment.getHour() < 12 ? this.amText : this.pmText);
    }
}
