package app.chart;

/** The cell comment a shape shows, if any. */
public class ShapeComment {

    public CommentText comment;

    public CommentText getComment() {
        return comment;
    }

    public CommentText getCommentText() {
        return comment;
    }
}
