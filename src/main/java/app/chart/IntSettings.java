package app.chart;

/**
 * Integer settings with a double ratio. Only count and margin can be read back.
 */
public interface IntSettings
{
	void setRatio(double value);

	double getRatio();

	void setCount(int value);
	void setOffset(int value);
	void setMargin(int value);
	void setWidth(int value);
	void setHeight(int value);
	void setDepth(int value);
	void setStep(int value);
	void setScale(int value);
	void setMode(int value);
	void setLevel(int value);

	int getCount();

	int getMargin();

	/** The line width, in points. */
	double getWidth();

	/** The dash type of the line: 0 solid. */
	int getDashType();
}
