/*
 * Builds a formula parse tree step by step from a left-to-right stream of literals, ready-made
 * nodes, operators, references and percent signs, keeping the partly built tree as a flat list of
 * ParseNode items. An operator node of type 6 with position 3 is pending: it still waits for its
 * operand. Whenever an operand is appended, every pending operator at the tail is popped,
 * innermost first, nests the operand under itself, and gets position 0. Operand text collected by
 * the caller is flushed as a literal before an operator, reference or percent sign is added. A
 * misplaced reference or percent throws CellsException with code 5.
 */
package app.chart;

import app.biff.util.Values;
import app.util.collections.ListUtils;
import com.aspose.cells.CellsException;

public class FormulaBuilder extends NodeList {

    @Override
    public Object get(int index) {
        return tokenAt(index);
    }

    public ParseNode tokenAt(int index) {
        return items.get(index);
    }


    /**
     * Appends a ready-made node, first letting every pending operator at the tail claim it. Each
     * such operator takes the node as its child, is marked complete (position 0), is removed, and
     * becomes the node offered to the operator before it. Example: [x, -, -] with both minus signs
     * pending, plus y, leaves [x, -(-(y))].
     */
    public void addToken(ParseNode node) {
        if (getCount() != 0) {
            // i is always the last index, because each pass removes items[i] before stepping down;
            // the first node that is not pending ends the folding.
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
     * Folds a type 1 literal named text into the pending operators at the tail, as addToken does,
     * except that a minus directly before a number merges with it.
     */
    public void addString(String text) {
        boolean innermost = true;
        ParseNode node = new ParseNode();
        node.setName(text);
        node.setType(1);
        if (getCount() != 0) {
            for (int i = getCount() - 1; i >= 0; i--) {
                ParseNode previous = items.get(i);
                if (previous.getType() != 6 || previous.position != 3)
                    break;
                // Only the operator nearest the literal can merge; outer operators take the result
                // as a child. Example: pending + then pending - then 5 gives a + node whose child
                // is the literal -5.
                if (innermost) {
                    // A pending unary minus before a number becomes a negative literal
                    if ("-".equals(previous.getName()) && NumberUtil.isNumeric(node.getName())) {
                        // The minus node is reused as the literal itself, so its operator data is
                        // cleared.
                        previous.setType(1);
                        previous.setName("-" + node.getName());
                        previous.setData((byte[]) null);
                    } else {
                        previous.addChild(node);
                    }
                    innermost = false;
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
     * Otherwise the infix form is chosen. firstVariant picks between the two variants of each. A
     * non-empty buffer is flushed as an operand first.
     */
    public void addText(StringBuilder buffer, String symbol, boolean firstVariant) {
        ParseNode node = new ParseNode();
        node.setType(2);
        node.setName(symbol);
        // Every new operator starts pending; infix ones keep type 2 while prefix ones are switched
        // to type 6 below.
        node.position = 3;
        // Flushing first means the checks below see the buffered operand rather than whatever came
        // before it.
        if (buffer.length() != 0) {
            addExpression(buffer);
        }
        if (getCount() == 0) {
            node.setType(6);
            if (firstVariant) {
                node.setOperator(OperatorKind.PREFIX);
            } else {
                node.setOperator(OperatorKind.PREFIX_ALT);
            }
        } else {
            ParseNode last = items.get(getCount() - 1);
            // Example: in a-b the literal a (type 1) makes the minus infix; in a--b the second
            // minus follows a type 2 infix node and becomes a type 6 prefix.
            switch (last.getType()) {
                case 6:
                    if (last.position == 3) {
                        node.setType(6);
                        if (firstVariant) {
                            node.setOperator(OperatorKind.PREFIX);
                        } else {
                            node.setOperator(OperatorKind.PREFIX_ALT);
                        }
                    } else if (firstVariant) {
                        node.setOperator(OperatorKind.INFIX);
                    } else {
                        node.setOperator(OperatorKind.INFIX_ALT);
                    }
                    break;
                case 2:
                    node.setType(6);
                    if (firstVariant) {
                        node.setOperator(OperatorKind.PREFIX);
                    } else {
                        node.setOperator(OperatorKind.PREFIX_ALT);
                    }
                    break;
                default:
                    if (firstVariant) {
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
     * Anything already buffered is added first. A reference may not start the list, follow a
     * type 2 node, or follow a pending operator. It returns true or throws.
     */
    public boolean addReference(String buffered, String name, int position,
                                                                   byte[] data) {
        // Buffered text goes in through addString, which may fold it into pending operators, so
        // the checks below see the folded result.
        if (buffered.length() != 0) {
            addString(buffered);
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
        // The reference itself is type 2 with the caller's position, so it never counts as a
        // pending operator.
        ParseNode node = new ParseNode();
        node.setName(name);
        node.setData(data);
        node.setType(2);
        node.position = position;
        ListUtils.addAndIndex(items, node);
        return true;
    }

    /**
     * Wraps the last item in a postfix % node of type 6 that holds it as its only child. Example:
     * buffered 50 followed by % leaves one % node whose child is the literal for 50; a % right
     * after a type 2 node throws.
     */
    public boolean addPercent(StringBuilder buffer) {
        if (buffer.length() != 0) {
            addExpression(buffer);
        } else if (getCount() == 0)
            throw new CellsException(5, "Invalid formula.");
        ParseNode last = items.get(getCount() - 1);

        if (last.getType() == 2)
            throw new CellsException(5, "Invalid formula.");
        // The operand is removed first so that it exists only inside the % node.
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
     * Same checks and result as addReference, but the buffered text comes from a StringBuilder, is
     * flushed through addExpression and is left empty.
     */
    public boolean addReferenceText(StringBuilder buffer, String name,
                                                    int position, byte[] data) {
        if (buffer.length() != 0) {
            addExpression(buffer);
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
        node.setName(name);
        node.setData(data);
        node.setType(2);
        node.position = position;
        ListUtils.addAndIndex(items, node);
        return true;
    }

    /**
     * Same folding as addString, with the literal named by Values.formatValue of the buffer. The
     * buffer is emptied before folding, so the caller can keep filling it for the next operand.
     */
    public void addExpression(StringBuilder buffer) {
        boolean innermost = true;
        ParseNode node = new ParseNode();
        node.setName(Values.formatValue(buffer));
        buffer.delete(0, buffer.length() + 0);
        node.setType(1);
        if (getCount() != 0) {
            for (int i = getCount() - 1; i >= 0; i--) {
                ParseNode previous = items.get(i);
                if (previous.getType() != 6 || previous.position != 3)
                    break;
                if (innermost) {
                    // A pending unary minus before a number becomes a negative literal
                    if ("-".equals(previous.getName()) && NumberUtil.isNumeric(node.getName())) {
                        previous.setType(1);
                        previous.setName("-" + node.getName());
                        previous.setData((byte[]) null);
                    } else {
                        previous.addChild(node);
                    }
                    innermost = false;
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
