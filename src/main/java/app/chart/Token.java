/*
 * Holds a parsed cell range, its kind, nesting depth and position for an owning worksheet.
 * setPosition also keeps the owner's stats maxPosition at the highest position set so far.
 */
package app.chart;

public class Token {
    public int position;
    public CellRange2 parsed;
    public NamedEntry2 kind;
    public int depth = 0;
    public Worksheet owner;

    public Token(Worksheet pWorkSheet) {
        this.owner = pWorkSheet;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int pPosition) {
        this.position = pPosition;
        // This only raises maxPosition, so lowering a token's position leaves the recorded maximum
        // unchanged.
        if (this.owner.getStats().maxPosition < this.position) {
            this.owner.getStats().maxPosition = this.position;
        }
    }

    public void setKind(NamedEntry2 pKind) {
        this.kind = pKind;
    }

    public void parse(String pText) {
        this.parsed = CellRange2.parse(pText);
    }

    public String getText() {
        // parse must run first; while parsed is still null, this throws NullPointerException.
        return this.parsed.format();
    }

    public void setDepth(int pDepth) {
        this.depth = pDepth;
    }

    public int getDepth() {
        return this.depth;
    }

    public NamedEntry2 getKind() {
        return this.kind;
    }
}
