/*
 * Write-side contract for numeric, flag, index and byte-array properties, extending
 * AxisProperties. getData is the only getter declared here, and it returns the byte array.
 */
package app.chart;

import app.biff.util.AxisProperties;

public interface ValueSink
extends AxisProperties {
    public void setScale(double value);

    public void setIndex(int value);

    public void setVisible(boolean value);

    public void setData(byte[] value);

    public byte[] getData();

    public void setMinimum(double value);

    public void setCount(int value);

    public void setMaximum(double value);

    public void setOrder(int value);

    public void setOffset(double value);

    public void setLevel(int value);

    public void setWidth(double value);

    public void setHeight(double value);

    public void setDepth(double value);

    public void setGap(double value);

    public void setPadding(double value);
}
