package app.chart;

/** Small checks on text: emptiness, name equality and the kinds of text a run can hold. */
public class TextUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Names compare without regard to case; two nulls are the same. */
    public static boolean isSame(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /** Text made only of symbol-font characters (U+F000 to U+F0FF). */
    public static boolean isSymbolText(String s) {
        if (isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0xF000 || c > 0xF0FF) {
                return false;
            }
        }
        return true;
    }

    /** Text holding right-to-left letters or characters outside the basic plane. */
    public static boolean isSpecialText(String s) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            byte d = Character.getDirectionality(c);
            if (Character.isSurrogate(c) || d == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                    || d == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
                return true;
            }
        }
        return false;
    }
}
