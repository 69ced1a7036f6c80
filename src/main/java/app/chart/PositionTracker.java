package app.chart;

/** A stream position that can be read and moved. */
public interface PositionTracker {
    int getPosition();

    boolean seekTo(int position);
}
