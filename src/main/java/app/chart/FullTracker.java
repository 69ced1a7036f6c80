package app.chart;

/** A token walk that reads the extra data of the tokens too, so it covers the whole formula. */
public class FullTracker extends ByteScanner {

  public FullTracker() {
    visible = true;
  }
}
