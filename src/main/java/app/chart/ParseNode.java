/*
 * Forms a tree of formula tokens. Each node may carry raw token bytes, a name, a type and
 * operator, and a list of children that know their parent. getResultType walks the children and
 * uses the first byte of each token to decide a result type code, descending into group tokens.
 */
package app.chart;

import app.util.collections.ListUtils;
import java.util.ArrayList;

public class ParseNode {
    public String label;
    public byte[] data;
    public int position;
    public String name;
    public ArrayList children;
    public ParseNode parent;
    /**
     * Defaults to 1 in the constructor.
     */
    public int count;

    public ParseNode() {
        this.count = 1;
    }

    /** What the node is while a formula is built: 1 a literal, 2 an operand or reference, 6 an operator. */
    public int type;

    /** How an operator node takes its operands (OperatorKind). */
    public int operator;

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOperator() {
        return this.operator;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ParseNode getParent() {
        return this.parent;
    }

    public void setParent(ParseNode parent) {
        this.parent = parent;
    }

    /**
     * Creates the child list on first use and points the child back at this node.
     */
    public void addChild(ParseNode child) {
        if (this.children == null) {
            this.children = new ArrayList();
        }

        ListUtils.addAndIndex(this.children, child);
        child.setParent(this);
    }

    public void addChildArray(ParseNode[][] nodes) {
        if (this.children == null) {
            this.children = new ArrayList();
        }

        // Unlike addChild, no parent link is set here.
        ListUtils.addAndIndex(this.children, nodes);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList getChildren() {
        return this.children;
    }

    public void setChildren(ArrayList children) {
        this.children = children;
    }

    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public boolean isGroupToken() {
        // Only the first byte of data is checked: 15, 16 and 17 make a group token, and a node
        // without data is never one.
        if (this.data != null) {
            switch(this.data[0]) {
                case 15:
                case 16:
                case 17:
                    return true;
            }
        }

        return false;
    }

    // The first child whose token decides the type wins; group tokens are searched recursively.
    public int getResultType() {
        for(int i = 0; i < this.children.size(); ++i) {
            ParseNode child;
            byte[] childData;
            if ((childData = (child = (ParseNode)this.children.get(i)).data) != null) {
                switch(childData[0]) {
                    case 28:
                        return 7;
                    case 33:
                    case 34:
                    case 35:
                    case 57:
                    case 58:
                    case 59:
                    case 65:
                    case 66:
                    case 67:
                    case 89:
                    case 90:
                    case 91:
                    case 97:
                    case 98:
                    case 99:
                    case 121:
                    case 122:
                    case 123:
                        return 9;
                    case 42:
                    case 43:
                    case 60:
                    case 61:
                        return 7;
                    case 74:
                    case 75:
                    case 92:
                    case 93:
                    case 106:
                    case 107:
                    case 124:
                    case 125:
                        return 7;
                    default:
                        // Any other non-group token ends the scan with 6.
                        if (child.isGroupToken()) {
                            int childType;
                            if ((childType = child.getResultType()) != 6) {
                                return childType;
                            }
                        } else {
                            return 6;
                        }
                }
            }
        }

        // 6 is also the answer when no child decides.
        return 6;
    }
}
