package app.chart;

/** The sheet's cell comments, each held by the cell area it is attached to. */
public class CommentList extends MergedCells {
    public Worksheet sheet;

    public CommentList(Worksheet sheet) {
        this.sheet = sheet;
    }
}
