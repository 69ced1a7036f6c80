/*
 * A CellFormula node that carries an ImageTile text body. resized produces a repositioned copy
 * whose text body is transformed to the new coordinates. The node's lock state controls movement,
 * selection and editing.
 */
package app.chart;

public class TextBoxNode extends CellFormula {

    public ImageTile textBody;

    public ImageTile getTextBody() {
        return textBody;
    }

    public TextBoxNode(int x, int y, ImageTile textBody) {
        super(x, y);
        this.textBody = textBody;
    }

    /**
     * Creates a node at the new coordinates and copies the base state. It then copies data through
     * ByteRangeCopier and maps the text body from the old x and y to the new ones.
     */
    public CellFormula resized(int newIndex, int childIndex, Workbook4 oldWorkbook, Workbook4 newWorkbook, CopyOptions extraParams) {
        TextBoxNode node = new TextBoxNode(newIndex, childIndex, new ImageTile());
        node.copyFrom(this);
        node.data = ByteRangeCopier.copy(data, -1, 0, 0, extraParams);
        node.textBody.transformFrom(textBody, x, y, newIndex, childIndex, extraParams);
        return node;
    }

    public boolean canDrop(CalcContext extraParams) { return false; }

    public boolean canMove(CalcContext extraParams) { return !isLocked(); }

    @Override
    public boolean isTextNode() {
        return true;
    }

    public CellRange2 getTextBounds() {
        return textBody.getBounds();
    }

    /**
     * Selectable only while locked, and editable only while unlocked, so the two are always
     * opposites.
     */
    @Override
    public boolean isSelectable() {
        return isLocked();
    }

    @Override
    public boolean isEditable() {
        return !isLocked();
    }
}
