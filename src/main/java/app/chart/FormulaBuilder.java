package app.chart;

import app.biff.util.Values;
import app.util.collections.ListUtils;
import com.aspose.cells.CellsException;

/**
 * Builds a formula tree in a flat list. A type 6 node at position 3 is a pending prefix operator
 * waiting for its operand. Each new operand is folded into the pending operators at the end of the
 * list.
 */
public class FormulaBuilder extends NodeList {

    @Override
    public Object get(int index) {
        return tokenAt(index);
    }

    public ParseNode tokenAt(int index) {
        return items.get(index);
    }


    /**
     * Walks back from the end. Each pending operator takes the node as its child, gets position 0
     * and is removed, and then becomes the node. Pending "-" "-" followed by x gives -(-(x)).
     */
    public void addToken(ParseNode node) {
        if (getCount() != 0) {
            for (int i = getCount() - 1; i >= 0; i--) {
                ParseNode previous = items.get(i);
                if (previous.getType() != 6 || previous.position != 3)
                    break;
                previous.addChild(node);
                previous.position = 0;
                removeAt(i);
                node = previous;
            }
        }
        ListUtils.addAndIndex(items, node);
    }

    /**
     * Only the innermost pending operator may merge with the literal. Pending "-" "-" followed by
     * "5" gives an outer minus holding the literal "-5".
     */
    public void addString(String string1) {
        boolean flag = true;
        ParseNode node = new ParseNode();
        node.setName(string1);
        node.setType(1);
        if (getCount() != 0) {
            for (int i = getCount() - 1; i >= 0; i--) {
                ParseNode previous = items.get(i);
                if (previous.getType() != 6 || previous.position != 3)
                    break;
                if (flag) {
                    // A pending unary minus before a number becomes a negative literal
                    if ("-".equals(previous.getName()) && NumberUtil.isNumeric(node.getName())) {
                        previous.setType(1);
                        previous.setName("-" + node.getName());
                        previous.setData((byte[]) null);
                    } else {
                        previous.addChild(node);
                    }
                    flag = false;
                } else {
                    previous.addChild(node);
                }
                previous.position = 0;
                removeAt(i);
                node = previous;
            }
        }
        ListUtils.addAndIndex(items, node);
    }

    /**
     * A prefix form is chosen at the start, after a pending operator, or after a type 2 node.
     * Otherwise the infix form is chosen. flag2 picks between the two variants of each. A
     * non-empty buffer is flushed as an operand first.
     */
    public void addText(StringBuilder bnd, String s, boolean flag2) {
        ParseNode node = new ParseNode();
        node.setType(2);
        node.setName(s);
        node.position = 3;
        if (bnd.length() != 0) {
            addExpression(bnd);
        }
        if (getCount() == 0) {
            node.setType(6);
            if (flag2) {
                node.setOperator(OperatorKind.PREFIX);
            } else {
                node.setOperator(OperatorKind.PREFIX_ALT);
            }
        } else {
            ParseNode last = items.get(getCount() - 1);
            switch (last.getType()) {
                case 6:
                    if (last.position == 3) {
                        node.setType(6);
                        if (flag2) {
                            node.setOperator(OperatorKind.PREFIX);
                        } else {
                            node.setOperator(OperatorKind.PREFIX_ALT);
                        }
                    } else if (flag2) {
                        node.setOperator(OperatorKind.INFIX);
                    } else {
                        node.setOperator(OperatorKind.INFIX_ALT);
                    }
                    break;
                case 2:
                    node.setType(6);
                    if (flag2) {
                        node.setOperator(OperatorKind.PREFIX);
                    } else {
                        node.setOperator(OperatorKind.PREFIX_ALT);
                    }
                    break;
                default:
                    if (flag2) {
                        node.setOperator(OperatorKind.INFIX);
                    } else {
                        node.setOperator(OperatorKind.INFIX_ALT);
                    }
                    break;
            }
        }
        ListUtils.addAndIndex(items, node);
    }

    /**
     * Anything already buffered in s is added first. A reference may not start the list, follow a
     * type 2 node, or follow a pending operator. It returns true or throws.
     */
    public boolean addReference(String s, String string2, int i1,
                                                                   byte[] abyte0) {
        if (s.length() != 0) {
            addString(s);
        } else if (getCount() == 0)
            throw new CellsException(5, "Invalid formula.");
        ParseNode last = items.get(getCount() - 1);
        switch (last.getType()) {
            default:
                break;
            case 2:
                throw new CellsException(5, "Invalid formula.");

            case 6:
                if (last.position == 3)
                    throw new CellsException(5, "Invalid formula.");
                break;

        }
        ParseNode node = new ParseNode();
        node.setName(string2);
        node.setData(abyte0);
        node.setType(2);
        node.position = i1;
        ListUtils.addAndIndex(items, node);
        return true;
    }

    /**
     * Wraps the last node as the operand of a postfix percent. An empty list with nothing
     * buffered, or a type 2 last node, is rejected.
     */
    public boolean addPercent(StringBuilder n) {
        if (n.length() != 0) {
            addExpression(n);
        } else if (getCount() == 0)
            throw new CellsException(5, "Invalid formula.");
        ParseNode last = items.get(getCount() - 1);

        if (last.getType() == 2)
            throw new CellsException(5, "Invalid formula.");
        items.remove(getCount() - 1);
        ParseNode node = new ParseNode();
        node.setType(6);
        node.setName("%");
        node.setOperator(OperatorKind.PERCENT);
        node.addChild(last);
        ListUtils.addAndIndex(items, node);
        return true;
    }

    /**
     * Same rules as addReference, but the buffer is flushed through addExpression, so its text is
     * formatted by Values.formatValue.
     */
    public boolean addReferenceText(StringBuilder k, String string2,
                                                    int i1, byte[] abyte0) {
        if (k.length() != 0) {
            addExpression(k);
        } else if (getCount() == 0)
            throw new CellsException(5, "Invalid formula.");
        ParseNode last = items.get(getCount() - 1);
        switch (last.getType()) {
            default:
                break;
            case 2:
                throw new CellsException(5, "Invalid formula.");

            case 6:
                if (last.position == 3)
                    throw new CellsException(5, "Invalid formula.");
                break;

        }
        ParseNode node = new ParseNode();
        node.setName(string2);
        node.setData(abyte0);
        node.setType(2);
        node.position = i1;
        ListUtils.addAndIndex(items, node);
        return true;
    }

    /**
     * Turns the buffered text into a literal and folds it into pending operators the same way
     * addString does.
     */
    public void addExpression(StringBuilder n) {
        boolean flag2 = true;
        ParseNode node = new ParseNode();
        node.setName(Values.formatValue(n));
        // The buffer is cleared so the next operator or reference does not add it a second time.
        n.delete(0, n.length() + 0);
        node.setType(1);
        if (getCount() != 0) {
            for (int i = getCount() - 1; i >= 0; i--) {
                ParseNode previous = items.get(i);
                if (previous.getType() != 6 || previous.position != 3)
                    break;
                if (flag2) {
                    // A pending unary minus before a number becomes a negative literal
                    if ("-".equals(previous.getName()) && NumberUtil.isNumeric(node.getName())) {
                        previous.setType(1);
                        previous.setName("-" + node.getName());
                        previous.setData((byte[]) null);
                    } else {
                        previous.addChild(node);
                    }
                    flag2 = false;
                } else {
                    previous.addChild(node);
                }
                previous.position = 0;
                removeAt(i);
                node = previous;
            }
        }
        ListUtils.addAndIndex(items, node);
    }
}
