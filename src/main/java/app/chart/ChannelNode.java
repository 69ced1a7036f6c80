/*
 * A SheetShape tied to a ShapeCollection; process copies another node through copyFrom with the
 * given options.
 */
package app.chart;

public class ChannelNode extends SheetShape {

    public ChannelNode(ShapeCollection sc) {
        super(sc,1,sc);
    }

    public void process(ChannelNode node, CopyOptions options) throws Exception {
        super.copyFrom(node,options);
    }

}
