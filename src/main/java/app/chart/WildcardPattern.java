/*
 * Turns wildcard text into a matcher. An unescaped * or ? yields a compiled RegexPattern, text
 * whose only specials are ~* or ~? yields the literal with those tildes removed, and any other
 * text yields null. scanWildcards makes the choice before compileWildcard builds the result.
 */
package app.chart;

import app.biff.util.Values;
import app.chart.runtime.system.io.DataReader;
import app.biff.util.text.regex.RegexPattern;

public class WildcardPattern {
   public static Object compileWildcard(String text, boolean ignoreCase, boolean wholeMatch) {
      char[] chars = text.toCharArray();
      boolean[] flags = scanWildcards(chars);
      boolean hasWildcard = flags[0];
      boolean hasEscaped = flags[1];
      if (hasWildcard) {
         StringBuilder pattern = new StringBuilder(chars.length + chars.length / 2);
         // A wildcard implies the text is non-empty, so chars[0] exists. wholeMatch anchors at the
         // start unless a leading * already matches anything.
         if (wholeMatch && chars[0] != '*') {
            pattern.append('^');
         }

         for(int i = 0; i < chars.length; ++i) {
            char current = chars[i];
            switch(current) {
            case '?':
               pattern.append('.');
               continue;
            case '*':
               // consecutive stars collapse into one
               if (i != 0 && chars[i - 1] == '*' && (i < 2 || chars[i - 2] != '~')) {
                  continue;
               }

               // This '.' plus the star appended below form ".*", so "a*b" with wholeMatch becomes
               // "^a.*b$".
               pattern.append('.');
               break;
            case '~':
               // A tilde right before * or ? makes that character literal.
               if (i + 1 < chars.length && (chars[i + 1] == '*' || chars[i + 1] == '?')) {
                  pattern.append('\\').append(chars[++i]);
                  continue;
               }
               // Any other tilde is copied as an ordinary character.
               break;
            case '$':
            case '.':
            case '(':
            case ')':
            case '+':
            case '[':
            case '\\':
            case ']':
            case '^':
            case '{':
            case '|':
            case '}':
               pattern.append('\\');
               break;
            default:
               break;
            }

            pattern.append(chars[i]);
         }

         // The end anchor is left off only after an unescaped trailing star, so "ab~*" with
         // wholeMatch becomes "^ab\*$".
         if (wholeMatch && (chars[chars.length - 1] != '*' || (chars.length > 1 && chars[chars.length - 2] == '~'))) {
            pattern.append('$');
         }

         String expression = Values.formatValue(pattern);
         return new RegexPattern(expression, ignoreCase ? 66 : 0);
      } else if (hasEscaped) {
         StringBuilder literal = new StringBuilder(chars.length);

         // Only ~* and ~? lose their tilde, so "a~?b" becomes "a?b".
         for(int i = 0; i < chars.length; ++i) {
            if (chars[i] == '~' && i + 1 < chars.length && (chars[i + 1] == '*' || chars[i + 1] == '?')) {
               literal.append(chars[i + 1]);
               ++i;
            } else {
               literal.append(chars[i]);
            }
         }

         return Values.formatValue(literal);
      } else {
         return null;
      }
   }

   public static String readString(DataReader reader, int length, boolean unicode) throws Exception {
      String result;
      if (unicode) {
         // length counts characters: Unicode text reads two bytes per character, and other text
         // one byte each with the default codec.
         byte[] bytes = reader.readBytes(length * 2);
         result = ByteCodec.getUnicode().getString(bytes);
      } else {
         byte[] bytes = reader.readBytes(length);
         result = ByteCodec.defaultCodec().getString(bytes);
      }

      return result;
   }

   public static boolean isBlank(String text) {
      return text == null || "".equals(text);
   }

   public static boolean[] scanWildcards(char[] chars) {
      boolean foundWildcard = false;
      boolean hasEscaped = false;

      boolean hasWildcard;
      // The scan stops at the first unescaped wildcard and skips the character after each escaping
      // tilde, so "~*a?" still finds the ?.
      for(int i = 0; i < chars.length; ++i) {
         char current = chars[i];
         if (current == '*' || current == '?') {
            foundWildcard = true;
            break;
         }

         if (current == '~' && i + 1 < chars.length && (chars[i + 1] == '*' || chars[i + 1] == '?')) {
            ++i;
            hasEscaped = true;
         }
      }

      // A real wildcard forces hasEscaped to false, because the regex branch handles escapes
      // itself.
      if (foundWildcard) {
         hasWildcard = true;
         hasEscaped = false;
      } else {
         hasWildcard = false;
      }

      return new boolean[]{hasWildcard, hasEscaped};
   }
}
