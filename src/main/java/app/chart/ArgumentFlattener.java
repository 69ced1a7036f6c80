package app.chart;

import java.util.ArrayList;

/** Turns a list node (a,b,c: ',' operators, type 16) into the arguments of a call, in order. */
public final class ArgumentFlattener {

    private ArgumentFlattener() {
    }

    public static Node4[] flatten(BinaryNode list) {
        ArrayList<Node4> items = new ArrayList<Node4>();
        add(list, items);
        return items.toArray(new Node4[items.size()]);
    }

    private static void add(Node4 node, ArrayList<Node4> items) {
        if (node != null && node.typeCode() == 16 && node instanceof BinaryNode) {
            add(((BinaryNode) node).left, items);
            add(((BinaryNode) node).right, items);
        } else {
            items.add(node);
        }
    }
}
