/*
 * Interns strings in a chained hash table so that equal text always yields the same String
 * instance. intern and internChars compute the same hash from a seed, the length and each
 * character, search that bucket's chain, and add any missing text through addEntry, which doubles
 * the table when it fills. The seed comes from the time of day when the pool is created, so hashes
 * stay consistent within one pool.
 */
package app.chart;

public class StringPool {
    public class Entry {
        public String text;
        public int hash;
        public Entry next;

        public Entry(String text, int hash, Entry next) {
            this.text = text;
            this.hash = hash;
            this.next = next;
        }
    }

    public Entry[] buckets;
    public int size = 0;
    /**
     * The table size minus one. The size is always a power of two, starting at 32, so h & mask
     * picks a bucket.
     */
    public int mask = 31;
    public int seed;

    public StringPool() {
        buckets = new Entry[mask + 1];
        // Hash seed taken from the fractional part of the day value.
        double dayPart = AddressParser.toDayNumber(Segment.current(), false);
        // The fractional part of the day number times the milliseconds in a day gives milliseconds
        // since the start of the day. Example: 0.5 gives 43,200,000.
        seed = (int) ((dayPart - (long) dayPart) * 24 * 60 * 60 * 1000);
    }

    public String intern(String str) {
        // Null and empty input both return "", and neither is stored.
        if (str == null) return "";
        int length = str.length();
        if (length == 0) return "";

        int h = seed + length;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            h += (h << 7) ^ c;
        }

        // These shifts fold high bits into the low bits that mask selects.
        h -= h >> 17;
        h -= h >> 11;
        h -= h >> 5;

        Entry e = buckets[h & mask];
        while (e != null) {
            if (e.hash == h && e.text.equals(str)) {
                return e.text;
            }
            e = e.next;
        }
        return addEntry(str, h);
    }

    public String internChars(char[] chars, int start, int length) {
        // Empty input returns "" without reading chars.
        if (length == 0) return "";

        int h = seed + length;
        // Handling the first character before the loop gives the same hash as intern for the same
        // text, so each method finds the other's entries.
        h += (h << 7) ^ chars[start];

        for (int i = start + 1, last = start + length; i < last; i++) {
            char c = chars[i];
            h += (h << 7) ^ c;
        }

        h -= h >> 17;
        h -= h >> 11;
        h -= h >> 5;

        Entry e = buckets[h & mask];
        while (e != null) {
            // The characters are compared in place, and a String is created only when no match is
            // found.
            if (e.hash == h && sameChars(e.text, chars, start, length)) {
                return e.text;
            }
            e = e.next;
        }
        return addEntry(new String(chars, start, length), h);
    }

    public static boolean sameChars(String str, char[] chars, int start, int length) {
        if (str.length() != length) return false;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) != chars[start + i]) {
                return false;
            }
        }
        return true;
    }

    public final String addEntry(String str, int hash) {
        int index = hash & mask;
        // The new entry goes at the head of its bucket's chain.
        Entry e = new Entry(str, hash, buckets[index]);
        buckets[index] = e;
        // The table resizes when size reaches mask + 1. Example: the 32nd entry with mask 31
        // doubles the table to 64 buckets with mask 63.
        if (size++ == mask) {
            resize();
        }
        return e.text;
    }

    public final void resize() {
        int newMask = (mask << 1) + 1;
        Entry[] newBuckets = new Entry[newMask + 1];
        Entry[] oldBuckets = buckets;
        for (int i = 0; i < oldBuckets.length; i++) {
            Entry e = oldBuckets[i];
            while (e != null) {
                // Entries are placed again from their stored hash rather than by rehashing the
                // text.
                int index = e.hash & newMask;
                Entry next = e.next;
                e.next = newBuckets[index];
                newBuckets[index] = e;
                e = next;
            }
        }
        buckets = newBuckets;
        mask = newMask;
    }
}
