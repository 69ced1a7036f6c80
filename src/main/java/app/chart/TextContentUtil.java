package app.chart;

/** Checks on a shape's text. */
public class TextContentUtil {
    /** True when the text holds Hebrew or Arabic letters, which the theme's default Latin fonts lack and Arial has. */
    public static boolean requiresArial(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 0x0590 && c <= 0x06FF) || (c >= 0x0750 && c <= 0x077F) || (c >= 0xFB1D && c <= 0xFDFF)
                    || (c >= 0xFE70 && c <= 0xFEFF)) {
                return true;
            }
        }
        return false;
    }
}
