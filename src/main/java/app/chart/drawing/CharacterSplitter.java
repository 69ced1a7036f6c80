/*
 * Splits a string into CharInfo entries, one per single char or one per surrogate pair combined
 * into a code point, and each entry keeps its start index. When the surrogate pattern compiles,
 * splitCharacters walks its matches; otherwise every char stands alone. toChars and
 * codePointToString convert a code point back into chars.
 */
package app.chart.drawing;

import java.util.ArrayList;
import java.util.Iterator;

import app.biff.util.Values;
import app.util.collections.ListUtils;
import app.biff.util.text.regex.PatternMatch;
import app.biff.util.text.regex.PatternMatcher;

public class CharacterSplitter {
    public static CharacterSplitter INSTANCE = new CharacterSplitter();

    public PatternMatcher surrogatePattern;

    /**
     * Set only if the pattern compiles; when false, a surrogate pair comes back as two separate
     * entries.
     */
    public boolean surrogatesSupported;

    public CharacterSplitter() {
        surrogatesSupported = false;

        try {
            surrogatePattern = new PatternMatcher("[\uD800\uDC00-\uDBFF\uDFFF]");
            surrogatesSupported = true;
        } catch (Exception e) {
            surrogatesSupported = false;
        }
    }

    public static CharacterSplitter getInstance() {
        return INSTANCE;
    }

    // Implementación manual de Character.toChars
    public char[] toChars(int codePoint) {
        if (codePoint < 0x10000) {
            // Caso BMP (1 char)
            return new char[] { (char) codePoint };
        } else {
            // Caso Surrogate Pair (2 chars)
            codePoint -= 0x10000;
            // Example: 0x1F600 minus 0x10000 is 62976, giving high 0xD800 + 61 = 0xD83D and low
            // 0xDC00 + 512 = 0xDE00.
            char high = (char) ((codePoint / 1024) + 0xD800);
            char low = (char) ((codePoint % 1024) + 0xDC00);
            return new char[] { high, low };
        }
    }

    public CharInfo[] splitCharacters(String text) {
        // Null and empty text both give an empty array.
        if (text == null || text.length() == 0) {
            return new CharInfo[0];
        }

        ArrayList characters = new ArrayList();
        int processedIndex = 0;

        if (surrogatesSupported) {
            for (Iterator iterator = surrogatePattern.findAll(text).iterator(); iterator.hasNext();) {
                PatternMatch match = (PatternMatch) iterator.next();

                // Copies the chars between the previous match and this one, each with its own
                // index.
                while (processedIndex < match.getStart()) {
                    ListUtils.addAndIndex(characters, new CharInfo(text.charAt(processedIndex), processedIndex));
                    ++processedIndex;
                }

                // Code unit alto (High Surrogate)
                int high = match.getText().charAt(0);

                // Code unit bajo (Low Surrogate)
                int low = match.getText().charAt(1);

                // Fórmula para convertir el par de surrogados a CodePoint
                int codePoint = ((high - 0xD800) * 0x400) + (low - 0xDC00) + 0x10000;

                // Each match is read as two units. The entry takes the index of the high unit, and
                // the cursor skips both units. Example: 0xD83D, 0xDE00 gives 61 * 0x400 + 512 +
                // 0x10000 = 0x1F600.
                ListUtils.addAndIndex(characters, new CharInfo(codePoint, match.getStart()));
                processedIndex = match.getStart() + 2;
            }
        }

        // Copies the tail after the last match, or the whole string when surrogates are
        // unsupported.
        while (processedIndex < text.length()) {
            ListUtils.addAndIndex(characters, new CharInfo(text.charAt(processedIndex), processedIndex));
            ++processedIndex;
        }

        CharInfo[] result = new CharInfo[characters.size()];

        for (int i = 0; i < characters.size(); ++i) {
            result[i] = (CharInfo) characters.get(i);
        }

        return result;
    }

    public String codePointToString(int codePoint) {
        StringBuilder builder = new StringBuilder();

        // Usamos el metodo manual en lugar de Character.toChars
        char[] pair = toChars(codePoint);

        for (char item : pair) {
            builder.append(item);
        }

        return Values.formatValue(builder);
    }
}
