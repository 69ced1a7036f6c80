/*
 * Typed list of CellData entries whose get reads straight from the inherited items list.
 */
package app.chart;

public class NodeList2 extends ItemList11<CellData> {
    @Override
    public CellData get(int i) {
        return this.items.get(i);
    }
}
