package app.chart;

/**
 * Holds the channel tag prefix.
 */
public class ChannelTag {

   /**
    * Channel tag prefix.
    */
    public static String tag =      "ch";
}
