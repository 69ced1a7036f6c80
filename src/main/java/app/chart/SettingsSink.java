/*
 * Extends AxisProperties with getters for primary and secondary values. It also has overloaded
 * setters for primary, secondary and tertiary slots that take int, double or boolean, and, for
 * primary only, a String.
 */
package app.chart;

import app.biff.util.AxisProperties;

public interface SettingsSink extends AxisProperties {

    public AxisBase getPrimaryValue();

    public void setSecondary(int uValue);

    public void setSecondary(double uValue);

    public void setSecondary(boolean bSecondary);    
    
    public LinkedAxis getSecondaryValue();

    public void setPrimary(int uValue);
    
    public void setPrimary(String uValue);

    public void setPrimary(double uValue);

    public void setPrimary(boolean uBitCombine);
    
    public void setTertiary(int uValue);

    public void setTertiary(double uValue);
    
    public void setTertiary(boolean uValue);
    
}
