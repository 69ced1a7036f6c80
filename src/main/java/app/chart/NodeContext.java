package app.chart;

import java.util.ArrayList;
import java.util.List;

/** The context a reader works in: the chart node it reads into, and the hit map of the parts drawn in it. */
public class NodeContext {
    public ChartContext2 node;
    /** The parts drawn for hit testing, each under the colour it was drawn in on the hit map. */
    public ArrayList hitColors = new ArrayList();
    public ArrayList hitParts = new ArrayList();

    public NodeContext(ChartContext2 node) {
        this.node = node;
    }

    public void addHit(Color color, Object part) {
        hitColors.add(color);
        hitParts.add(part);
    }

    /** Adds to hits each part drawn in one of colors[start] to colors[start + count - 1], once. */
    public void collectHits(Color[] colors, int start, int count, List hits) {
        for (int i = start; i < start + count && i < colors.length; i++) {
            for (int j = 0; j < hitColors.size(); j++) {
                if (hitColors.get(j).equals(colors[i]) && !hits.contains(hitParts.get(j))) {
                    hits.add(hitParts.get(j));
                }
            }
        }
    }
}
