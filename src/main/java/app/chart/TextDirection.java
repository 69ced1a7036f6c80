/*
 * Finds a text's direction from its first strongly directional character, read from the start;
 * neutral characters such as digits, spaces and punctuation are passed over.
 */
package app.chart;

/** Text direction. */
public class TextDirection {
    /** True when the first strongly directional character is right-to-left. */
    public static boolean isRightToLeft(String text) {
        if (text == null)
            return false;
        for (int i = 0; i < text.length(); i++) {
            byte d = Character.getDirectionality(text.charAt(i));
            if (d == Character.DIRECTIONALITY_RIGHT_TO_LEFT || d == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC)
                return true;
            if (d == Character.DIRECTIONALITY_LEFT_TO_RIGHT)
                return false;
        }
        // Null text, or text with no strong character at all, counts as left-to-right.
        return false;
    }
}
