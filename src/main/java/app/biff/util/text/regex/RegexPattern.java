package app.biff.util.text.regex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A compiled regular expression (flags as java.util.regex.Pattern's). */
public class RegexPattern {
    public Pattern pattern;

    public RegexPattern(String expression) {
        this(expression, 0);
    }

    public RegexPattern(String expression, int flags) {
        pattern = Pattern.compile(expression, flags);
    }

    public String[] split(String text) {
        return pattern.split(text, -1);
    }

    /** Whether the expression matches anywhere in text. */
    public boolean isMatch(String text) {
        return text != null && pattern.matcher(text).find();
    }

    /** Every match in text, in order. */
    public RegexMatchResult match(String text) {
        RegexMatchResult result = new RegexMatchResult();
        Matcher m = pattern.matcher(text);
        while (m.find()) {
            result.matches.add(new RegexMatchResult.Match(m.start(), m.group()));
        }
        return result;
    }
}
