/*
 * Finds an integer target among the increasing offsets of a Seekable and returns its index, or
 * minus the insertion point minus one when it is absent. search clamps the hint into range, checks
 * the hinted index and hands a narrowed span to searchInRange. Both methods rely on offsets rising
 * by at least one per index, so a target that is d above the offset at index i can lie at most d
 * indices past i, and likewise below.
 */
package app.chart;

public abstract class BinarySearch {
    // Looks for target among the offsets, starting near hint; a negative result encodes the insertion point.
    public static int search(Seekable seekable, int target, int hint) {
        // An empty Seekable gives -1, which is insertion point 0.
        int last = seekable.getCount() - 1;
        if (last < 0) {
            return -1;
        } else {
            int start;
            if (hint < 0) {
                start = 0;
            } else if (hint > last) {
                start = last;
            } else {
                start = hint;
            }

            int startOffset = seekable.getOffsetFor(start);
            if (target == startOffset) {
                return start;
            } else if (target < startOffset) {
                if (start == 0) {
                    return -1;
                } else {
                    // Offsets fall by at least one per step back, so the target cannot sit before
                    // start minus the distance from target up to startOffset.
                    int from = Math.max(0, start + target - startOffset);
                    return searchInRange(
                        seekable, target, from, start - 1
                    );
                }
            } else {
                // Past the last offset the result is -last - 2, insertion after last; for offsets
                // 0, 5, 10, 15 with target 12 and hint 1, indices 2 to min(3, 8) = 3 are searched.
                return start == last
                    ? -last - 2
                    : searchInRange(
                        seekable, target, start + 1, Math.min(last, start + target - startOffset)
                    );
            }
        }
    }

    public static int searchInRange(Seekable seekable, int target, int from, int to) {
        int fromOffset = seekable.getOffsetFor(from);
        if (target == fromOffset) {
            return from;
        } else if (target < fromOffset) {
            return -from - 1;
        } else if (from == to) {
            return -to - 2;
        } else {
            // high is the furthest index the target can reach; in the example, from 2 with offset
            // 10 gives min(3, 4) = 3, offset 15 is above 12, low becomes max(3, 0) = 3 and high
            // drops to 2, below low, so the result is -4, insertion point 3.
            int high = Math.min(to, from + target - fromOffset);
            int currentOffset = seekable.getOffsetFor(high);
            if (target == currentOffset) {
                return high;
            } else if (target > currentOffset) {
                // The target is above the offset at the furthest index it could reach, so it
                // belongs right after high.
                return -high - 2;
            } else {
                int low = Math.max(from + 1, high + target - currentOffset);
                if (--high < low) {
                    return -low - 1;
                } else if (high == low) {
                    currentOffset = seekable.getOffsetFor(high);
                    if (target < currentOffset) {
                        return -high - 1;
                    } else {
                        return target == currentOffset ? high : -high - 2;
                    }
                } else {
                    while (true) {
                        // Addition binds tighter than the shift, so this is the midpoint of low
                        // and high.
                        int middle = low + high >> 1;
                        currentOffset = seekable.getOffsetFor(middle);
                        // Once the midpoint equals low, at most low and high remain and each is
                        // checked directly.
                        if (middle == low) {
                            if (target == currentOffset) {
                                return low;
                            }

                            if (target < currentOffset) {
                                return -low - 1;
                            }

                            if (low < high) {
                                int highOffset = seekable.getOffsetFor(high);
                                if (target == highOffset) {
                                    return high;
                                }

                                if (target < highOffset) {
                                    return -high - 1;
                                }
                            }

                            return -high - 2;
                        }

                        if (target >= currentOffset) {
                            if (target > currentOffset) {
                                if (high == ++low) {
                                    currentOffset = seekable.getOffsetFor(low);
                                    if (target == currentOffset) {
                                        return low;
                                    }

                                    if (target > currentOffset) {
                                        return -high - 2;
                                    }

                                    return -low - 1;
                                }

                                // The target is above middle, so low moves past it and high is
                                // capped by the same distance bound that search uses.
                                high = Math.min(high, middle + target - currentOffset);
                                continue;
                            }

                            return middle;
                        }

                        // Below middle, high steps down by one and low is raised to the lowest
                        // index that could still hold the target.
                        if (--high != low) {
                            low = Math.max(low, middle + target - currentOffset);
                            continue;
                        }

                        currentOffset = seekable.getOffsetFor(low);
                        if (target == currentOffset) {
                            return low;
                        }

                        if (target < currentOffset) {
                            return -low - 1;
                        }
                        return -middle - 1;
                    }
                }
            }
        }
    }
}
