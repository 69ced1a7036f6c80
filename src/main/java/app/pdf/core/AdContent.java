package app.pdf.core;

/**
 * The head and text the full-screen ads screen shows.
 */
public class AdContent {
    private static AdContent instance;

    public String head;
    public String text;

    public static synchronized AdContent getInstance() {
        if (instance == null)
            instance = new AdContent();
        return instance;
    }
}
