package app.chart;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The metered usage not yet reported, with the failure bookkeeping of the reporting. usageLock
 * guards the usage, backOffStart and errorCount; stateLock guards lastFailureTime.
 */
public class UsageTracker {
    public static UsageTracker instance = new UsageTracker();

    public final ReentrantLock usageLock = new ReentrantLock();
    public final ReentrantLock stateLock = new ReentrantLock();
    public double usage;
    public long lastFailureTime = -1;
    public long backOffStart = -1;
    public int errorCount;

    public static UsageTracker getInstance() {
        return instance;
    }

    /** Takes the unreported usage: it is returned and the tracker starts again from 0. */
    public double getPrice() {
        usageLock.lock();
        try {
            double taken = usage;
            usage = 0;
            return taken;
        } finally {
            usageLock.unlock();
        }
    }

    /** Puts usage that could not be reported back; replace drops what was tracked meanwhile. */
    public void restore(double amount, boolean replace) {
        usageLock.lock();
        try {
            usage = replace ? amount : usage + amount;
        } finally {
            usageLock.unlock();
        }
    }
}
