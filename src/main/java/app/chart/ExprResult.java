package app.chart;

/** What an ExprBuilder yields once its rules and settings are added. */
public class ExprResult {
}
