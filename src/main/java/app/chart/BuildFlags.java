package app.chart;

/** Build-time switches: the billing test server and the alternative sites (all off in this build). */
public final class BuildFlags {
    private BuildFlags() {
    }

    public static boolean useTestServer;
    public static boolean secondarySite;
    public static boolean tertiarySite;
}
