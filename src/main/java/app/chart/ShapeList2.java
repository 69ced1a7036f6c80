/*
 * List of CalloutModel shapes with an owner object; addShape builds a model bound to this list and
 * appends it, and paint draws the items in list order.
 */
package app.chart;

import app.util.collections.ListUtils;
import app.biff.util.geom.draw.GraphicsState;

public class ShapeList2
extends ItemList11<CalloutModel>
{
public Object owner;

public ShapeList2(Object owner)
{
	this.owner = owner;
}

public CalloutModel getShape(int index){return items.get(index);}

public void paint(Canvas3 canvas)
                throws Exception {
	Object owner = this.owner;
	if(owner instanceof Shape)
        {
		Shape shape = (Shape) owner;
	}
	for (CalloutModel item : items)
        {
		// Each item is painted between a save and a restore of the canvas state, so settings it
		// changes do not carry over to the next item.
		GraphicsState state = canvas.saveState();
		item.paint(canvas, false);
		canvas.restore(state);
	}
}

public CalloutModel addShape(int i)
{
	CalloutModel calloutModel = new CalloutModel(this, i);
	ListUtils.addAndIndex(this.items, calloutModel);
	return calloutModel;
}

@Override
public CalloutModel get(int index)
{
	return this.getShape(index);
}

}
