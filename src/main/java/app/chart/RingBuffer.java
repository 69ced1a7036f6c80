/*
 * Keeps a fixed number of object references in arrival order and overwrites the oldest once full.
 * It can also move an item to the newest position and squeeze out nulls. All state lives in head
 * and tail. Head equal to the capacity marks an empty ring, and head equal to tail marks a full
 * one. Otherwise the items run from head up to tail, wrapping past the end of the array, and the
 * iterator walks them from newest to oldest.
 */
package app.chart;

import java.util.Iterator;
import app.chart.util.arrays.ArrayFill;

public class RingBuffer {
    /**
     * Slot of the oldest item, or buffer.length when the ring is empty.
     */
    public int head;
    public Object[] buffer;
    /**
     * Slot the next addLast writes to, one past the newest item.
     */
    public int tail;

    public RingBuffer(int capacity) {
        this.buffer = new Object[capacity];
        this.reset();
    }

    public static int getHead(RingBuffer ring) {
        return ring.head;
    }

    public static Object[] getBuffer(RingBuffer ring) {
        return ring.buffer;
    }

    public static int getTail(RingBuffer ring) {
        return ring.tail;
    }

    public Object get(int index) {
        // Position 0 is the oldest item. The modulo wraps the slot, and on an empty ring head
        // equals the capacity, so the result still lands in range.
        return this.buffer[(index + this.head) % this.buffer.length];
    }

    public void clear() {
        // Only nulls the slots; head and tail keep their values, so size() does not change.
        ArrayFill.fill(this.buffer, 0, this.buffer.length, null);
    }

    public void set(int index, Object item) {
        this.buffer[(index + this.head) % this.buffer.length] = item;
    }

    public void addLast(Object item) {
        this.buffer[this.tail] = item;
        // A full ring overwrites its oldest slot and moves head and tail on together; for example,
        // capacity 3 with both at 0 leaves both at 1.
        if (this.tail == this.head) {
            ++this.head;
            if (this.head == this.buffer.length) {
                this.tail = this.head = 0;
            } else {
                this.tail = this.head;
            }
        } else {
            if (this.head == this.buffer.length) {
                this.head = 0;
            }

            ++this.tail;
            if (this.tail == this.buffer.length) {
                this.tail = 0;
            }
        }

    }

    public int size() {
        // An empty ring gives the capacity minus the capacity, which is 0, and a full ring gives
        // the capacity. For example, capacity 5 with head 3 and tail 2 gives 4.
        return this.tail > this.head ? this.tail - this.head : this.buffer.length - (this.head - this.tail);
    }

    // Moves the given item to the most recent position of the ring.
    public void moveToLast(Object item) {
        // Nothing moves if the item is already the newest. Nothing changes if the item is absent
        // or the ring is empty, because no branch matches head equal to the capacity.
        if (item == this.peekLast()) {
            return;
        }

        int i;
        if (this.head == this.tail) {
            for (i = 0; i < this.buffer.length; ++i) {
                if (this.buffer[i] == item) {
                    // In a full ring the oldest item becomes the newest just by advancing head and
                    // tail past it.
                    if (i == this.head) {
                        ++this.head;
                        if (this.head == this.buffer.length) {
                            this.head = 0;
                        }

                        this.tail = this.head;
                    } else if (i > this.head) {
                        // Shifts the older items up one slot so the item lands at head; advancing
                        // head then makes that slot the newest.
                        System.arraycopy(this.buffer, this.head, this.buffer, this.head + 1, i - this.head);
                        this.buffer[this.head] = item;
                        this.head += 1;
                        this.tail = this.head;
                    } else if ((double) i < (double) this.head - 1.0D) {
                        System.arraycopy(this.buffer, i + 1, this.buffer, i, this.head - 1 - i);
                        this.buffer[this.head - 1] = item;
                    }

                    return;
                }
            }
        } else if (this.head < this.tail) {
            for (i = this.head; i < this.tail; ++i) {
                if (this.buffer[i] == item) {
                    System.arraycopy(this.buffer, i + 1, this.buffer, i, this.tail - 1 - i);
                    this.buffer[this.tail - 1] = item;
                    return;
                }
            }
        } else if (this.head < this.buffer.length) {
            int oldTail;
            for (i = 0; i < this.tail; ++i) {
                if (this.buffer[i] == item) {
                    System.arraycopy(this.buffer, i + 1, this.buffer, i, this.tail - 1 - i);
                    this.buffer[this.tail - 1] = item;
                    return;
                }
            }

            // In a wrapped ring where the item is the oldest, it is copied into the free tail slot
            // and head steps past its old place.
            if (this.buffer[this.head] == item) {
                oldTail = this.tail;
                this.buffer[oldTail] = item;
                this.tail = oldTail + 1;
                ++this.head;
                if (this.head == this.buffer.length) {
                    this.head = 0;
                }

                return;
            }

            for (i = this.head + 1; i < this.buffer.length; ++i) {
                if (this.buffer[i] == item) {
                    oldTail = this.tail;
                    this.buffer[oldTail] = item;
                    this.tail = oldTail + 1;
                    // The item goes to tail, and the items from head up to it shift up one slot,
                    // so advancing head drops the now-duplicate head slot.
                    System.arraycopy(this.buffer, this.head, this.buffer, this.head + 1, i - this.head);
                    ++this.head;
                    return;
                }
            }
        }

    }

    public Object peekLast() {
        Object last;
        // When tail is 0 in a non-empty ring, the newest item sits in the last array slot.
        if (this.tail > 0) {
            last = this.buffer[this.tail - 1];
        } else if (this.head < this.buffer.length) {
            last = this.buffer[this.buffer.length - 1];
        } else {
            last = null;
        }

        return last;
    }

    public void reset() {
        this.tail = 0;
        this.head = this.buffer.length;
    }

    // Removes null slots, packing the remaining items together.
    public void compact() {
        int write;
        int read;
        if (this.tail > this.head) {
            // When the items form one run, live items are packed toward head; if none remain,
            // control falls through to reset.
            write = this.head;

            for (read = this.head; read < this.tail; ++read) {
                if (this.buffer[read] != null) {
                    if (write < read) {
                        this.buffer[write] = this.buffer[read];
                    }

                    ++write;
                }
            }

            if (write != this.head) {
                this.tail = write;
                return;
            }
        } else {
            // When the ring is wrapped or full, the upper run is packed toward the array end so
            // its first kept slot becomes head, and the lower run is packed toward slot 0 so its
            // count becomes tail.
            write = this.buffer.length - 1;

            for (read = write; read >= this.head; --read) {
                if (this.buffer[read] != null) {
                    if (write > read) {
                        this.buffer[write] = this.buffer[read];
                    }

                    --write;
                }
            }

            write += 1;
            this.head = write;
            write = 0;

            for (read = 0; read < this.tail; ++read) {
                if (this.buffer[read] != null) {
                    if (write < read) {
                        this.buffer[write] = this.buffer[read];
                    }

                    ++write;
                }
            }

            this.tail = write;
            // Equal here means nothing was removed from a full ring, so it stays full.
            if (this.head == this.tail) {
                return;
            }

            // No upper items remain, so the ring starts at 0; if tail is also 0, nothing was kept
            // and the ring is reset.
            if (this.head == this.buffer.length) {
                this.head = 0;
            }

            if (this.head != this.tail) {
                return;
            }
        }

        this.reset();
    }

    public Iterator iterator() {
        return new RingBuffer.RingIterator(this);
    }

    public class RingIterator implements Iterator {
        public boolean ascending;
        public int index;
        public RingBuffer owner;

        public RingIterator(RingBuffer ring) {
            this.owner = ring;
            this.reset();
        }

        public void reset() {
            this.index = RingBuffer.getTail(this.owner);
            // True when the items form one run or the ring is empty. Otherwise the walk goes down
            // through 0 and continues with negative indices counted from the array end.
            this.ascending = RingBuffer.getHead(this.owner) == RingBuffer.getBuffer(this.owner).length || RingBuffer.getTail(this.owner) > RingBuffer.getHead(this.owner);
        }

        @Override
        public boolean hasNext() {
            // Decrements before testing, so hasNext must be called exactly once before each next.
            // For example, capacity 5 with head 3 and tail 2 visits slots 1, 0, 4 and 3.
            --this.index;
            boolean available;
            if (this.ascending) {
                available = this.index >= RingBuffer.getHead(this.owner);
            } else {
                available = this.index >= 0 || RingBuffer.getBuffer(this.owner).length + this.index >= RingBuffer.getHead(this.owner);
            }

            return available;
        }

        @Override
        public Object next() {
            return this.index < 0 ? RingBuffer.getBuffer(this.owner)[RingBuffer.getBuffer(this.owner).length + this.index] : RingBuffer.getBuffer(this.owner)[this.index];
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
