/*
 * Sorted map keyed by name (ordered by ContextKeyComparator) whose values are either ByteStream
 * nodes or nested ContextMap instances. It carries a ContextPolicy that defaults to
 * ContextPolicy.DEFAULT.
 */
package app.chart;

import app.biff.util.ContextPolicy;
import app.biff.util.IdentifierCheck;
import app.biff.util.TypeUtil;
import app.util.collections.SortedArrayMap;
import app.biff.util.io.ByteStream;

public class ContextMap extends SortedArrayMap {

    public ContextPolicy policy = ContextPolicy.DEFAULT;

    public ContextMap() {
        super(new ContextKeyComparator());
    }

    public ContextMap(ContextPolicy policy) {
        super(new ContextKeyComparator());
        this.policy = policy;
    }

    /**
     * The stored value goes through TypeUtil.cast, and a non-null node is rewound to position 0.
     * Every lookup therefore reads from the start, even if an earlier reader advanced the stream.
     */
    public ByteStream lookupNode(String name) throws Exception {
        Object v = get2(name);

        ByteStream node = TypeUtil.cast(v, ByteStream.class);
        if (node != null) {
            node.setPosition(0L);
        }
        return node;
    }

    public void putNode(String name, ByteStream node) {
        if (!IdentifierCheck.isInvalid(name)) {
            super.put(name, node);
        }
    }

    public void putContext(String name, ContextMap ctx) {
        super.add2(name, ctx);
    }

    public ContextMap getContext(String name) {
        // A value of another type stored under this name makes this cast throw ClassCastException.
        return (ContextMap) get2(name);
    }

    public ContextPolicy getPolicy() {
        return this.policy;
    }

    public void setPolicy(ContextPolicy policy) {
        this.policy = policy;
    }

}
