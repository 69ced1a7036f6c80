package app.chart;

/** A token walk over the tokens alone; their extra data is left unread. */
public class LightTracker extends ByteScanner {

  public LightTracker() {
    visible = false;
  }
}
