/*
 * Holds thirteen shared Guid values in public static fields, each set once by the static
 * initializer when the class first loads.
 */
package app.chart;

import app.biff.util.Guid;

public class OleGuids {
    /**
     * These fields are not final, so any class can replace a value and every later reader sees the
     * replacement.
     */
    public static Guid guidOne;
    public static Guid guidTwo;
    public static Guid guidThree;
    public static Guid guidFour;
    public static Guid guidFive;
    public static Guid guidSix;
    public static Guid guidSeven;
    public static Guid guidEight;
    public static Guid guidNine;
    public static Guid guidTen;
    public static Guid guidEleven;
    public static Guid guidTwelve;
    public static Guid guidThirteen;

    static {
        new Guid("0003000d-0000-0000-c000-000000000046");
        // The assignments run in source order before code outside the class can read any field.
        OleGuids.guidOne = new Guid("0003000c-0000-0000-c000-000000000046");
        OleGuids.guidTwo = new Guid("cf4f55f4-8f87-4d47-80bb-5808164bb3f8");
        OleGuids.guidThree = new Guid("f4754c9b-64f5-4b40-8af4-679732ac0607");
        OleGuids.guidFour = new Guid("18a06b6b-2f3f-4e2b-a611-52be631b2d22");
        OleGuids.guidFive = new Guid("912abc52-36e2-4714-8e62-a8b73ca5e390");
        OleGuids.guidSix = new Guid("8a624388-aa27-43e0-89f8-2a12bff7bccd");
        OleGuids.guidSeven = new Guid("b801ca65-a1fc-11d0-85ad-444553540000");
        OleGuids.guidEight = new Guid("0003000a-0000-0000-c000-000000000046");
        OleGuids.guidNine = new Guid("00021a14-0000-0000-c000-000000000046");
        OleGuids.guidTen = new Guid("00020906-0000-0000-c000-000000000046");
        OleGuids.guidEleven = new Guid("00020d09-0000-0000-c000-000000000046");
        OleGuids.guidTwelve = new Guid("64818d10-4f9b-11cf-86ea-00aa00b929e8");
        OleGuids.guidThirteen = new Guid("00020820-0000-0000-c000-000000000046");
    }
}
