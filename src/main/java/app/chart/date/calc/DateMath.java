package app.chart.date.calc;

import app.chart.CalendarDate;

/** Differences and order of calendar dates. */
public final class DateMath {

  private static final double MS_PER_DAY = 86400000.0;

  private DateMath() {
  }

  /** The time from b to a (a - b). */
  public static Span between(CalendarDate a, CalendarDate b) {
    return new Span(a.getTime() - b.getTime());
  }

  public static boolean isBefore(CalendarDate a, CalendarDate b) {
    return a.compareTo(b) < 0;
  }

  /** A length of time. */
  public static final class Span {

    public final long millis;

    public Span(long millis) {
      this.millis = millis;
    }

    /** Whole days, cut toward zero. */
    public int getDays() {
      return (int) (millis / (long) MS_PER_DAY);
    }

    public double getTotalDays() {
      return millis / MS_PER_DAY;
    }
  }
}
