package app.biff.util.text.regex;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A compiled regular expression that lists all its matches in a text. */
public class PatternMatcher {
    public Pattern pattern;

    public PatternMatcher(String regex) {
        this.pattern = Pattern.compile(regex);
    }

    public ArrayList findAll(String text) {
        ArrayList matches = new ArrayList();
        Matcher m = pattern.matcher(text);
        while (m.find())
            matches.add(new PatternMatch(m.start(), m.group()));
        return matches;
    }
}
