/*
 * Holds one set of numeric profile parameters, with nine shared static presets keyed by the codes
 * 2 to 10. presetFor looks a preset up by code. matches compares every parameter field. chooseBest
 * uses both to report which preset a profile equals, 0 when the profile is enabled, or 1 when it
 * equals none. copyFrom copies every field, including enabled, so a copied preset keeps its
 * identity under chooseBest.
 */
package app.chart;

public class ModeProfile {
  public static ModeProfile preset2;
  
  public static ModeProfile preset3;
  
  public static ModeProfile preset4;
  
  public static ModeProfile preset5;
  
  public static ModeProfile preset6;
  
  public static ModeProfile preset7;
  
  public static ModeProfile preset8;
  
  public static ModeProfile preset9;
  
  public static ModeProfile preset10;
  
  public int baseHeight;
  
  public double centerX;
  
  public int mMode;
  
  public boolean inverted = true;
  
  public int diameter;
  
  public int maxTravel = 100000;
  
  public double centerY;
  
  public boolean enabled = true;
  
  public int phase = 0;
  
  public int feedRate = 100000;
  
  public double tilt;
  
  public int stepSize;
  
  public double offset;
  
  public double limitB = 100000.0D;
  
  public double limitA = 100000.0D;
  
  static {
    // Every preset shares diameter 6350, offset 5400000, limitB -100000, phase 1 and inverted
    // false. They differ only in maxTravel, stepSize, feedRate and baseHeight, and no two are
    // equal in all of these.
    preset2 = new ModeProfile(6350, 52000, 300, 35000, 0, 5400000, -100000, 1, false);
    preset3 = new ModeProfile(6350, 50000, 300, 55000, 0, 5400000, -100000, 1, false);
    preset4 = new ModeProfile(6350, 50000, 300, 90000, 0, 5400000, -100000, 1, false);
    preset5 = new ModeProfile(6350, 50000, 300, 38500, 50800, 5400000, -100000, 1, false);
    preset6 = new ModeProfile(6350, 50000, 300, 55500, 50800, 5400000, -100000, 1, false);
    preset7 = new ModeProfile(6350, 50000, 300, 90000, 50800, 5400000, -100000, 1, false);
    preset8 = new ModeProfile(6350, 50000, 275, 40000, 101600, 5400000, -100000, 1, false);
    preset9 = new ModeProfile(6350, 50000, 300, 55500, 101600, 5400000, -100000, 1, false);
    preset10 = new ModeProfile(6350, 50000, 295, 92000, 101600, 5400000, -100000, 1, false);
  }
  
  /**
   * Argument order differs from field order. The fifth argument is baseHeight, the sixth offset,
   * the seventh limitB and the eighth phase. centerX, centerY, mMode and tilt stay 0 and limitA
   * keeps 100000. Field initializers run first, so enabled ends up false here.
   */
  public ModeProfile(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7, int paramInt8, boolean paramBoolean) {
    this.enabled = false;
    this.diameter = paramInt1;
    this.maxTravel = paramInt2;
    this.stepSize = paramInt3;
    this.feedRate = paramInt4;
    this.offset = paramInt6;
    this.limitB = paramInt7;
    this.phase = paramInt8;
    this.inverted = paramBoolean;
    this.baseHeight = paramInt5;
  }
  
  public void copyFrom(ModeProfile paramModeProfile) {
    this.enabled = paramModeProfile.enabled;
    this.diameter = paramModeProfile.diameter;
    this.offset = paramModeProfile.offset;
    this.baseHeight = paramModeProfile.baseHeight;
    this.stepSize = paramModeProfile.stepSize;
    this.feedRate = paramModeProfile.feedRate;
    this.centerX = paramModeProfile.centerX;
    this.centerY = paramModeProfile.centerY;
    this.inverted = paramModeProfile.inverted;
    this.phase = paramModeProfile.phase;
    this.maxTravel = paramModeProfile.maxTravel;
    this.mMode = paramModeProfile.mMode;
    this.tilt = paramModeProfile.tilt;
    this.limitA = paramModeProfile.limitA;
    this.limitB = paramModeProfile.limitB;
  }
  
  /**
   * Checks every field except enabled, and compares the double fields for exact equality.
   */
  public boolean matches(ModeProfile paramModeProfile) {
    return (this.diameter != paramModeProfile.diameter) ? false : ((this.offset != paramModeProfile.offset) ? false : ((this.baseHeight != paramModeProfile.baseHeight) ? false : ((this.stepSize != paramModeProfile.stepSize) ? false : ((this.feedRate != paramModeProfile.feedRate) ? false : ((this.centerX != paramModeProfile.centerX) ? false : ((this.centerY != paramModeProfile.centerY) ? false : ((this.inverted != paramModeProfile.inverted) ? false : ((this.phase != paramModeProfile.phase) ? false : ((this.maxTravel != paramModeProfile.maxTravel) ? false : ((this.mMode != paramModeProfile.mMode) ? false : ((this.tilt != paramModeProfile.tilt) ? false : ((this.limitA != paramModeProfile.limitA) ? false : ((this.limitB == paramModeProfile.limitB))))))))))))));
  }
  
  /**
   * Returns null for any code outside 2 to 10. Passing that null to matches would throw, so
   * chooseBest only asks for listed codes.
   */
  public static ModeProfile presetFor(int paramInt) {
    switch (paramInt) {
      case 2:
        return preset2;
      case 7:
        return preset7;
      case 3:
        return preset3;
      case 6:
        return preset6;
      case 4:
        return preset4;
      case 5:
        return preset5;
      case 9:
        return preset9;
      case 8:
        return preset8;
      case 10:
        return preset10;
    } 
    return null;
  }
  
  /**
   * An enabled profile returns 0 before any comparison. Because no two presets are equal, the
   * order of the checks does not change the result. A profile that matches none returns 1.
   */
  public int chooseBest() {
    if (this.enabled)
      return 0; 
    if (matches(presetFor(7)))
      return 7; 
    if (matches(presetFor(10)))
      return 10; 
    if (matches(presetFor(4)))
      return 4; 
    if (matches(presetFor(6)))
      return 6; 
    if (matches(presetFor(9)))
      return 9; 
    if (matches(presetFor(3)))
      return 3; 
    if (matches(presetFor(5)))
      return 5; 
    if (matches(presetFor(8)))
      return 8; 
    if (matches(presetFor(2)))
      return 2; 
    return 1;
  }
  
  /**
   * Keeps the field initializers, so enabled is true and chooseBest returns 0 for such a profile.
   */
  public ModeProfile() {}
}
