package app.chart.io;

/** Engine settings read from system properties. */
public class Settings {
    /** Zip entries of a seekable source are located by offset instead of being cached. */
    public static boolean seekableZip = true;

    public static String getProperty(String name) {
        try {
            return System.getProperty(name);
        } catch (SecurityException e) {
            return null;
        }
    }
}
