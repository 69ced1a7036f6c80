package app.chart;

/**
 * One run placed on a line: the run, its lead (x from the line start), the y of its bottom, its
 * width and height and the distance of the baseline above the bottom (descent).
 */
public class PlacedLine {
    public RichTextRun2 run;
    public float lead;
    public float offsetY;
    public float width;
    public float height;
    public float descent;

    public PlacedLine(RichTextRun2 run, float lead, float offsetY, float width, float height, float descent) {
        this.run = run;
        this.lead = lead;
        this.offsetY = offsetY;
        this.width = width;
        this.height = height;
        this.descent = descent;
    }
}
