/*
 * An ordered list of RecordResult nodes that sets each node's parent on add and can walk them with
 * a ShapeWalker. visit dispatches on node type. Type 1 may replace extraData with the walker's
 * result, type 2 visits formula values, and types 8 and 11 recurse into nested lists. Every other
 * type is skipped.
 */
package app.chart;

import app.util.collections.ListUtils;

public class ObjectList extends ColorModifierList {
    public Object model;

    public ObjectList(Object _model) {
        model = _model;
    }

    public int add(RecordResult node) {
        // The parent is set before the node is added, and the returned value is items.size() - 1
        // after the add.
        node.parent = this;
        ListUtils.addAndIndex(items, node);
        return items.size() - 1;
    }

    public RecordResult getNode(int i) {
        return (RecordResult) items.get(i);
    }

    public void visit(ShapeWalker v) {
        for (RecordResult node : (Iterable<RecordResult>) this) {
            switch (node.getType()) {
                case 1: {
                ChartRecord2 fmt = (ChartRecord2) node;
                // extraData is replaced only when it is non-null and the walker's visit returns
                // true.
                if (fmt.extraData != null && v.visit(fmt.extraData, 0, -1)) {
                    fmt.extraData = v.getResult();
                }
                break;
            }
                case 2: {
                CellBlockRecord cell = (CellBlockRecord) node;
                // Only values of type 5 are cast to CellFormula and visited, the previous value
                // before the current one.
                if (cell.previousValue != null && cell.previousValue.type == 5) {
                    CellFormula f = (CellFormula) cell.previousValue.value;
                    f.accept(v);
                }
                if (cell.currentValue != null && cell.currentValue.type == 5) {
                    CellFormula f = (CellFormula) cell.currentValue.value;
                    f.accept(v);
                }
                break;
            }
                case 8: {
                PaneState inner = (PaneState) node;
                if (inner.children != null) {
                    // Nested lists are walked depth-first with the same walker.
                    inner.children.visit(v);
                }
                break;
            }
                case 11: {
                ExtendedRecord block = (ExtendedRecord) node;
                if (block.detail != null) {
                    block.detail.visit(v);
                }
                break;
            }
                default:
                    break;
            }
        }
    }

    @Override
    public Object get(int i) {
        // Each item is cast to RecordResult through getNode, so an item of another type throws
        // ClassCastException.
        return getNode(i);
    }
}
