/*
 * Declares getters and setters for a text item's label, index, alignment, Font value, fill and
 * visibility flags, on top of the axis properties it inherits.
 */
package app.chart;

import app.biff.util.AxisProperties;
import app.biff.util.graphics.Font;

public interface TextItem extends AxisProperties
{
	int getOpacity();

	Font getTransform();

	int getAlignment();

	int getIndex();

	boolean isFilled();

	void setColor(Color value);

	void setBorder(Cell2 value);

	String getLabel();

	void setTransform(Font value);

	void setFilled(boolean value);

	void setVisibleFlag(boolean value);

	void setHidden(boolean value);

	void setIndex(int value);

	void setHeight(int value);

	void setWidth(int value);

	void setLabel(String value);

}
