/*
 * Keeps the values whose keys rank highest or lowest, up to a limit, and records which positions
 * held them. entries is a sorted list of buckets: numbers ascending first, then special values
 * ordered by ShapeValidator.getCode. Each bucket lists every index added with its key. When an add
 * pushes the bucket count past capacity, one bucket is dropped from the head or the tail.
 * toLookupMap then turns the surviving indexes into a set-like map.
 */
package app.chart;

import app.util.collections.ListUtils;
import java.util.ArrayList;
import java.util.HashMap;

public class EntryBuffer
{
    public ArrayList entries;
    /**
     * Limits the number of distinct keys, not indexes. A bucket holding several indexes is dropped
     * as a whole.
     */
    public int capacity;
    /**
     * True drops the lowest-ordered bucket when full, keeping the highest keys; false drops the
     * highest.
     */
    public boolean trimHead;

    public EntryBuffer(boolean trimFront, int maxSize)
    {
        this.trimHead = trimFront;
        this.entries = new ArrayList();
        this.capacity = maxSize;
    }

    /**
     * Null and empty strings count as 0. Double and Integer are added as numbers and SpecialValue
     * by its code; any other value is ignored.
     */
    public void addValue(Object val, int valIndex)
    {
        double v = 0.0D;
        if (val != null)
        {
            if (val instanceof Double)
            {
                v = (Double) val;
                this.addNumber(v, valIndex);
            }
            else if (val instanceof Integer)
            {
                v = (double) ((Integer) val);
                this.addNumber(v, valIndex);
            }
            else if (val instanceof SpecialValue)
            {
                this.addRef((SpecialValue) val, valIndex);
            }
            else
            {
                if (!(val instanceof String) || ((String) val).length() != 0)
                {
                    return;
                }

                this.addNumber(v, valIndex);
            }
        }
        else
        {
            this.addNumber(v, valIndex);
        }

    }

    /**
     * Only special-value buckets are compared. An equal code joins that bucket and a lower one is
     * inserted before it. Otherwise a new bucket goes at the end, which keeps it after every
     * number.
     */
    public final void addRef(SpecialValue ref, int idx)
    {
        int refVal = ShapeValidator.getCode(ref);
        boolean put = false;

        for (int i = 0; i < this.entries.size(); ++i)
        {
            EntryBuffer.Bucket e = (Bucket) this.entries.get(i);
            Object k = e.key;
            int eVal;
            if (k instanceof SpecialValue)
            {
                eVal = ShapeValidator.getCode((SpecialValue) k);
                if (refVal == eVal)
                {
                    ListUtils.addAndIndex(e.indexes, idx);
                    put = true;
                    break;
                }

                if (refVal < eVal)
                {
                    EntryBuffer.Bucket entry = new EntryBuffer.Bucket();
                    entry.key = ref;
                    ListUtils.addAndIndex(entry.indexes, idx);
                    this.entries.add(i, entry);
                    put = true;
                    break;
                }
            }
        }

        if (!put)
        {
            EntryBuffer.Bucket entry = new EntryBuffer.Bucket();
            entry.key = ref;
            ListUtils.addAndIndex(entry.indexes, idx);
            ListUtils.addAndIndex(this.entries, entry);
        }

        // Each add creates at most one bucket, so removing one keeps the list at capacity. With
        // capacity 0 nothing survives.
        if (this.entries.size() > this.capacity)
        {
            if (this.trimHead)
            {
                this.entries.remove(0);
            }
            else
            {
                this.entries.remove(this.entries.size() - 1);
            }
        }

    }

    /**
     * Numbers sort before every special value, so reaching the first special bucket inserts the
     * number there.
     */
    public final void addNumber(double val, int pos)
    {
        boolean put = false;

        for (int i = 0; i < this.entries.size(); ++i)
        {
            EntryBuffer.Bucket e = (Bucket) this.entries.get(i);
            if (e.key instanceof SpecialValue)
            {
                EntryBuffer.Bucket entry = new EntryBuffer.Bucket();
                entry.key = val;
                ListUtils.addAndIndex(entry.indexes, pos);
                this.entries.add(i, entry);
                put = true;
                break;
            }

            double eVal = (Double) e.key;
            if (eVal == val)
            {
                ListUtils.addAndIndex(e.indexes, pos);
                put = true;
                break;
            }

            // Example: with buckets 3 and 8, adding 5 inserts between them. With capacity 2 and
            // trimHead true, the 3 is then dropped.
            if (val < eVal)
            {
                EntryBuffer.Bucket entry = new EntryBuffer.Bucket();
                entry.key = val;
                ListUtils.addAndIndex(entry.indexes, pos);
                this.entries.add(i, entry);
                put = true;
                break;
            }
        }

        if (!put)
        {
            EntryBuffer.Bucket entry = new EntryBuffer.Bucket();
            entry.key = val;
            ListUtils.addAndIndex(entry.indexes, pos);
            ListUtils.addAndIndex(this.entries, entry);
        }

        if (this.entries.size() > this.capacity)
        {
            if (this.trimHead)
            {
                this.entries.remove(0);
            }
            else
            {
                this.entries.remove(this.entries.size() - 1);
            }
        }

    }

    /**
     * Maps every surviving index to true, so an index seen more than once yields a single key.
     */
    public HashMap toLookupMap()
    {
        HashMap map = new HashMap();

        for (int i = 0; i < this.entries.size(); ++i)
        {
            EntryBuffer.Bucket e = (Bucket) this.entries.get(i);

            for (int j = 0; j < e.indexes.size(); ++j)
            {
                map.put(e.indexes.get(j), true);
            }
        }

        return map;
    }

    public class Bucket
    {
        public Object key;
        public ArrayList indexes;

        public Bucket()
        {
            this.indexes = new ArrayList();
        }
    }
}
