/*
 * Moves image and fill settings between a shape's numeric property table and an AxisFormat.
 * applyTo reads the properties and writes them to an AxisFormat. loadFrom does the reverse, and
 * both go through the typed getters and setters. Several values are converted on the way. Exposure
 * is stored as a float and exposed inverted as transparency. The offset is stored as an integer
 * and read back divided by 12700. Mode and preset codes pass through translation tables that the
 * paired get methods invert. Every property access goes through getSettings, so the shape must
 * have sheet data before any call.
 */
package app.chart;

import app.chart.MathUtil;
import app.chart.style.color.ColorChecks;

public class ImageSettings {
  /**
   * Supplies the property table, the workbook options and the context used for the default offset.
   * Only tryAutoMode checks it for null.
   */
  public SheetShape shape;

  public ImageSettings(SheetShape paramSheetShape) {
    this.shape = paramSheetShape;
  }
  
  /**
   * Fetched fresh on every call, so each getter and setter works on whatever property table the
   * shape currently holds.
   */
  public ShapeProperties getSettings() {
    return this.shape.getSheetData().getProperties();
  }
  
  public void setExposure(double paramDouble) {
    getSettings().setFloat(449, (float)paramDouble);
  }
  
  /**
   * Fill type comes from two properties. If tryAutoMode is false the type is 1. If it is true and
   * flag 448 is not set, the type is 2 and a gradient is built from the base and end colours.
   * Otherwise the type is 0. If exposure 0.25 is stored under 449, the gradient transparency
   * becomes round(0.75, 2) = 0.75.
   */
  public void applyTo(AxisFormat paramAxisFormat) {
    if (!tryAutoMode()) {
      paramAxisFormat.setFillType(1);
    } else if (!isBaseEnabled()) {
      paramAxisFormat.setFillType(2);
      paramAxisFormat.getGradient().setStartColor(getBaseCurve());
      paramAxisFormat.getGradient().setEndColor(getCurve());
      if (hasFlag(449))
        paramAxisFormat.getGradient().setTransparency(MathUtil.round(getExposureInverse(), 2)); 
    } else {
      paramAxisFormat.setFillType(0);
    } 
    if (hasFlag(461))
      paramAxisFormat.setPreset(getPreset()); 
    // The offset is written even when 459 is absent, so the default offset from getOffset reaches
    // the AxisFormat.
    paramAxisFormat.setOffset(getOffset());
    if (hasFlag(462))
      paramAxisFormat.setMode(getMode()); 
    hasFlag(471);
    hasFlag(470);
    if (hasFlag(464))
      paramAxisFormat.setTone(getTone()); 
    if (hasFlag(467))
      paramAxisFormat.setGain(getGain()); 
    if (hasFlag(466))
      paramAxisFormat.setHue(getHue()); 
    if (hasFlag(465))
      paramAxisFormat.setSaturation(getSaturation()); 
    if (hasFlag(469))
      paramAxisFormat.setSharpness(getSharpness()); 
    if (hasFlag(468))
      paramAxisFormat.setContrast(getContrast()); 
  }
  
  /**
   * A grouped shape with no columnData field returns with nothing changed. Otherwise getColumnData
   * supplies the format and the shape is marked active before the fill type is read.
   */
  public void loadFrom(SheetState paramSheetState) {
    if (this.shape.grouped) {
      AxisFormat axisFormat = paramSheetState.columnData;
      if (axisFormat == null)
        return; 
    } 
    AxisFormat axisFormat = paramSheetState.getColumnData();
    setActive(true);
    // Fill types 3, 2 and 5 copy the base colour, which also reactivates the shape through
    // setBaseCurve. Type 1 turns it off. Any other type leaves it active.
    switch (axisFormat.getFillType()) {
      case 3:
        setBaseCurve(axisFormat.getSolidColor());
        break;
      case 2:
        setBaseCurve(axisFormat.getGradient().getStartColor());
        setExposureInverse(axisFormat.getGradient().getTransparency());
        break;
      case 5:
        setBaseCurve(axisFormat.getPicture().getColor());
        setExposureInverse(axisFormat.getPicture().getTransparency());
        setProfile(axisFormat.getPicture().getRecolor());
        break;
      case 1:
        setActive(false);
        break;
    } 
    if (axisFormat.isSet(1))
      setPreset(axisFormat.getPreset()); 
    if (axisFormat.isSet(0))
      setOffset(axisFormat.getOffset()); 
    if (axisFormat.isSet(2))
      setMode(axisFormat.getMode()); 
    axisFormat.isSet(3);
    axisFormat.isSet(4);
    if (axisFormat.isSet(5))
      setTone(axisFormat.getTone()); 
    // Flag 6 carries gain and hue together, and flag 9 carries sharpness and contrast, so each
    // pair is copied as a unit.
    if (axisFormat.isSet(6)) {
      setGain(axisFormat.getGain());
      setHue(axisFormat.getHue());
    } 
    if (axisFormat.isSet(8))
      setSaturation(axisFormat.getSaturation()); 
    if (axisFormat.isSet(9)) {
      setSharpness(axisFormat.getSharpness());
      setContrast(axisFormat.getContrast());
    } 
  }
  
  /**
   * Writes property 450, the same id getCurve reads as the gradient end colour.
   */
  public void setProfile(Color paramColor) {
    getSettings().setProperty(450, 1, paramColor);
  }
  
  public void setActive(boolean paramBoolean) {
    getSettings().setBoolean(511, 3, paramBoolean);
  }
  
  public boolean hasFlag(int paramInt) {
    return getSettings().hasProperty(paramInt);
  }
  
  /**
   * Stores the complement. A transparency of 0.3 is kept as exposure 0.7 under 449.
   */
  public void setExposureInverse(double paramDouble) {
    setExposure(1.0D - paramDouble);
  }
  
  public void setTone(int paramInt) {
    getSettings().setProperty(464, 0, Integer.valueOf(paramInt));
  }
  
  /**
   * Setting a base colour always marks the settings active as well.
   */
  public void setBaseCurve(Color paramColor) {
    getSettings().setProperty(448, 1, paramColor);
    setActive(true);
  }
  
  public boolean isBaseEnabled() {
    return getSettings().isFlagSet(448);
  }
  
  /**
   * Defaults to 1.0 when 449 is absent, so getExposureInverse then yields 0.
   */
  public double getExposure() {
    return getSettings().getFloat(449, 1.0F);
  }
  
  public void setOffset(double paramDouble) {
    // Converted to an integer by adding 0.5 and truncating, which rounds non-negative values to
    // the nearest unit. getOffset divides the stored value by 12700.
    getSettings().setProperty(459, 0, Integer.valueOf((int)(paramDouble * Config.emuPerPoint + 0.5D)));
  }
  
  public void setHue(int paramInt) {
    getSettings().setProperty(466, 0, Integer.valueOf(paramInt));
  }
  
  public int getTone() {
    return getSettings().getInt(464, 0);
  }
  
  public void setGain(int paramInt) {
    getSettings().setProperty(467, 0, Integer.valueOf(paramInt));
  }
  
  public int getHue() {
    return getSettings().getInt(466, 1);
  }
  
  public void setSaturation(int paramInt) {
    getSettings().setProperty(465, 0, Integer.valueOf(paramInt));
  }
  
  public int getGain() {
    return getSettings().getInt(467, 1);
  }
  
  public void setContrast(int paramInt) {
    getSettings().setProperty(468, 0, Integer.valueOf(paramInt));
  }
  
  public int getSaturation() {
    return getSettings().getInt(465, 0);
  }
  
  public void setSharpness(int paramInt) {
    getSettings().setProperty(469, 0, Integer.valueOf(paramInt));
  }
  
  public Color getCurve() {
    return getSettings().getColor(450, Color.defaultEndColor());
  }
  
  /**
   * Removes 471 first, so a marker left from an earlier mode 5 cannot make a later mode 7 read
   * back as 5. Codes outside 0 to 5 and 7 store nothing. setMode(6) removes 462, and getMode then
   * reports 6 from the default 0.
   */
  public void setMode(int paramInt) {
    getSettings().removeProperty(471);
    // Modes 5 and 7 share stored code 2; mode 5 is told apart by property 471.
    switch (paramInt) {
      case 0:
        paramInt = 6;
        break;
      case 1:
        paramInt = 8;
        break;
      case 2:
        paramInt = 10;
        break;
      case 3:
        paramInt = 7;
        break;
      case 7:
        paramInt = 2;
        break;
      case 4:
        paramInt = 9;
        break;
      case 5:
        paramInt = 2;
        getSettings().setProperty(471, 0, Integer.valueOf(1));
        break;
      default:
        paramInt = 0;
        break;
    } 
    if (paramInt == 0) {
      getSettings().removeProperty(462);
    } else {
      getSettings().setProperty(462, 0, Integer.valueOf(paramInt));
    } 
  }
  
  /**
   * Inverts setMode's table. An absent 462 reads as 0 and returns mode 6. A stored 6 returns mode
   * 0, and any unknown stored code also returns 0.
   */
  public int getMode() {
    int i = getSettings().getInt(462, 0);
    switch (i) {
      case 0:
        return 6;
      case 8:
        return 1;
      case 10:
        return 2;
      case 7:
        return 3;
      case 9:
        return 4;
      case 2:
        return (getSettings().getInt(471, 0) == 1) ? 5 : 7;
      case 6:
        return 0;
    } 
    return 0;
  }
  
  /**
   * Swaps 2 and 3 and swaps 1 and 4. Preset 0 and any out-of-range code remove 461 rather than
   * storing 0. getPreset applies the same swaps, so setPreset(1) then getPreset() returns 1.
   */
  public void setPreset(int paramInt) {
    switch (paramInt) {
      case 3:
        paramInt = 2;
        break;
      case 2:
        paramInt = 3;
        break;
      case 4:
        paramInt = 1;
        break;
      case 0:
        paramInt = 0;
        break;
      case 1:
        paramInt = 4;
        break;
      default:
        paramInt = 0;
        break;
    } 
    if (paramInt == 0) {
      getSettings().removeProperty(461);
    } else {
      getSettings().setProperty(461, 0, Integer.valueOf(paramInt));
    } 
  }
  
  /**
   * Falls back to the default start colour both when 448 is absent and when the stored colour
   * counts as unset for ColorChecks.
   */
  public Color getBaseCurve() {
    Color color = getSettings().getColor(448, Color.defaultStartColor());
    if (ColorChecks.isUnset(color))
      color = Color.defaultStartColor(); 
    return color;
  }
  
  public int getPreset() {
    switch (getSettings().getInt(461, 0)) {
      case 4:
        return 1;
      case 3:
        return 2;
      case 2:
        return 3;
      case 1:
        return 4;
    } 
    return 0;
  }
  
  public double getExposureInverse() {
    return 1.0D - getExposure();
  }
  
  /**
   * The raw default is 9525, which divided by 12700 gives 0.75. When the workbook option is
   * enabled and the shape has a context, the context's default offset replaces 9525.
   */
  public double getOffset() {
    int i = 9525;
    if (this.shape.getWorkbook().getOptions().isEnabled() && this.shape.getContext() != null)
      i = this.shape.getContext().getDefaultOffset(); 
    return (getSettings().getInt(459, i) / 12700.0F);
  }
  
  public int getContrast() {
    return getSettings().getInt(468, 1);
  }
  
  public int getSharpness() {
    return getSettings().getInt(469, 1);
  }
  
  /**
   * The default is true unless the shape type is 8 or 24. A boolean stored under 511 bit 3, the
   * same slot setActive writes, overrides that default.
   */
  public boolean tryAutoMode() {
    boolean bool = true;
    if (this.shape != null) {
      int i = this.shape.getShapeType();
      if (i == 8 || i == 24)
        bool = false; 
    } 
    return getSettings().getBoolean(511, 3, bool);
  }
}
