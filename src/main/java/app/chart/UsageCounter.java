/*
 * Tallies how often value keys occur, up to a limit, and reports the most frequent one. Tallies
 * exist only for a generic number, the empty value, TRUE, FALSE and a generic error; other keys
 * count toward total alone. select picks the tally that later addWeight and advance calls feed.
 */
package app.chart;

import java.util.HashMap;

public class UsageCounter {
    public Tally currentCount;
    /**
     * A pending value below 0 means weight goes to currentCount. A value of 0 or above means the
     * selected key has no tally, and weight collects in pending instead.
     */
    public int limit, total, pending;
    public Tally defaultCount;
    public HashMap counts;

    public UsageCounter(int limit) {
        this.limit = limit;
        this.total = this.pending = 0;
        this.defaultCount = new Tally();
        counts = new HashMap(8);
        counts.put(NumberValue.GENERIC, defaultCount);
        counts.put(EmptyValue.INSTANCE, new Tally());
        counts.put(BoolResult.TRUE, new Tally());
        counts.put(BoolResult.FALSE, new Tally());
        counts.put(ErrorValue.GENERIC, new Tally());
    }

    // Selects the tally for the key; a generic number maps to NumberValue.GENERIC.
    public Value select(Value key) {
        currentCount = (Tally) counts.get(key);
        if (currentCount != null) {
            pending = -1;
        } else {
            // A number not found directly but reporting isGeneric is counted under
            // NumberValue.GENERIC, and the returned key is replaced to match.
            if (key.getCount() == 3) { // NumericValue
                if (((NumberValue)key).isGeneric()) {
                    key = NumberValue.GENERIC;
                    currentCount = defaultCount;
                }
            }
        }
        // pending is reset to 0 only when it was negative, so weight added for successive
        // untallied keys keeps adding up.
        if (currentCount == null && pending < 0) {
            pending = 0;
        }
        return key;
    }

    public void addWeight(int weight) {
        total += weight;
        if (pending < 0) {
            currentCount.value += weight;
        } else {
            pending += weight;
        }
    }

    public boolean isExhausted() {
        return total >= limit;
    }

    public int getLimit() {
        return limit;
    }

    public Value recordHit(Value n) {
        ++total;
        Tally count = (Tally) counts.get(n);
        if (count != null) {
            ++count.value;
        } else {
            if (n.getCount() == 3) { //NumericValue
                if (((NumberValue)n).isGeneric()) {
                    n = NumberValue.GENERIC;
                    ++defaultCount.value;
                }
            }
        }
        return n;
    }

    public int getCount(Value n) {
        Tally count = (Tally) counts.get(n);
        return (count != null) ? count.value : 0;
    }

    public void advance() {
        ++total;
        if (pending < 0) {
            ++currentCount.value;
        } else {
            ++pending;
        }
    }

    public Value mostFrequent() {
        Value winner;
        Tally best;
        // Returns null when the current tally is not strictly beaten. Because HashMap order is
        // unspecified, which of several tied higher tallies wins is not fixed.
        if (pending < 0) {
            winner = null;
            best = currentCount;
        } else {
            // Start from the empty value's tally
            winner = EmptyValue.INSTANCE;
            best = (Tally) counts.get(winner);
        }
        for (Object key : counts.keySet()) {
            Tally count = (Tally) counts.get(key);
            if (count.value > best.value) {
                best = count;
                winner = (Value)key;
            }
        }
        return winner;
    }
}
