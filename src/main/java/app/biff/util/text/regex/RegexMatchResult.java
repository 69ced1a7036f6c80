/*
 * Keeps matches in a public list in the order they are added. size and count, like get and group,
 * are aliases that read that same list.
 */
package app.biff.util.text.regex;

import java.util.ArrayList;

/** The matches of a RegexPattern in a text. */
public class RegexMatchResult {
    public ArrayList<Match> matches = new ArrayList<>();

    public int size() {
        return matches.size();
    }

    public Match get(int index) {
        return matches.get(index);
    }

    public int count() {
        return matches.size();
    }

    /**
     * Returns the index-th whole match, not a capture group; an index out of range throws from the
     * list.
     */
    public Match group(int index) {
        return matches.get(index);
    }

    /** One match: where it starts and its text. */
    public static class Match {
        public int start;
        public String text;

        public Match(int start, String text) {
            this.start = start;
            this.text = text;
        }

        public int getStart() {
            return start;
        }

        public String getText() {
            return text;
        }

        public int start() {
            return start;
        }

        public String text() {
            return text;
        }
    }
}
