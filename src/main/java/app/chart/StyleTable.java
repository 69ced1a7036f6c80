/*
 * Keeps a workbook's list of named SheetData styles and supplies predefined styles by number.
 * addStyle and appendStyle create a style owned by this table, append it and return its position;
 * get and findStyle read the list back by position or by name. styleAt and tableStyleAt are two
 * separate numbered catalogues. They delegate to StyleFactory and StyleFactoryAlt with the owning
 * workbook and return the result without storing it. rawValue and styleName are independent
 * settings, with rawValue kept either as text or as an Integer code translated through TypeCodes.
 */
package app.chart;

import app.util.collections.ListUtils;
import app.chart.TextUtil;

/**
 * Extends ItemList11 typed to SheetData, whose items list and getCount are used throughout.
 */
public class StyleTable extends ItemList11<SheetData>
{
    /**
     * Passed to every factory call, so predefined styles are built for this workbook; getOwner
     * returns it.
     */
    public Workbook4	            workbook;
    /**
     * Starts as the boxed Integer 30 and later holds either an Integer code or the raw text given
     * to setRawValue. getRawValue converts codes back to names through TypeCodes.
     */
    public Object rawValue = 30;
    /**
     * Default style name, which setStyleName replaces without any check.
     */
    public String styleName = "PivotStyleLight16";

    /**
     * Only the owner is stored here; the items list comes from ItemList11.
     */
    public StyleTable (Workbook4 workbook)
    {
        this.workbook = workbook;
    }

    /**
     * Creates a style owned by this table, marks it as not built in, appends it and returns
     * getCount() minus one. Names are not checked, so a repeated name adds a second entry, and
     * findStyle keeps returning the first.
     */
    public int addStyle (String name)
    {
        SheetData sd = new SheetData (this, name);
        sd.setBuiltIn (false);
        ListUtils.addAndIndex (items, sd);
        return this.getCount () - 1;
    }

    /**
     * Maps numbers 0 to 84 to the matching StyleFactory builder for this workbook. The result is
     * returned but not appended to items, so get and findStyle do not see it.
     */
    public SheetData styleAt (int p)
    {
        // Case n calls styleN, so the number passed is the builder's suffix, and the cases run
        // from 0 to 84 with no gaps.
        switch (p)
        {
            // Case 0 exists here but not in tableStyleAt, so the same number can reach different
            // builders in the two methods.
            case 0:
                return StyleFactory.style0 (this.workbook);
            case 1:
                return StyleFactory.style1 (this.workbook);
            case 2:
                return StyleFactory.style2 (this.workbook);
            case 3:
                return StyleFactory.style3 (this.workbook);
            case 4:
                return StyleFactory.style4 (this.workbook);
            case 5:
                return StyleFactory.style5 (this.workbook);
            case 6:
                return StyleFactory.style6 (this.workbook);
            case 7:
                return StyleFactory.style7 (this.workbook);
            case 8:
                return StyleFactory.style8 (this.workbook);
            case 9:
                return StyleFactory.style9 (this.workbook);
            case 10:
                return StyleFactory.style10 (this.workbook);
            case 11:
                return StyleFactory.style11 (this.workbook);
            case 12:
                return StyleFactory.style12 (this.workbook);
            case 13:
                return StyleFactory.style13 (this.workbook);
            case 14:
                return StyleFactory.style14 (this.workbook);
            case 15:
                return StyleFactory.style15 (this.workbook);
            case 16:
                return StyleFactory.style16 (this.workbook);
            case 17:
                return StyleFactory.style17 (this.workbook);
            case 18:
                return StyleFactory.style18 (this.workbook);
            case 19:
                return StyleFactory.style19 (this.workbook);
            case 20:
                return StyleFactory.style20 (this.workbook);
            case 21:
                return StyleFactory.style21 (this.workbook);
            case 22:
                return StyleFactory.style22 (this.workbook);
            case 23:
                return StyleFactory.style23 (this.workbook);
            case 24:
                return StyleFactory.style24 (this.workbook);
            case 25:
                return StyleFactory.style25 (this.workbook);
            case 26:
                return StyleFactory.style26 (this.workbook);
            case 27:
                return StyleFactory.style27 (this.workbook);
            case 28:
                return StyleFactory.style28 (this.workbook);
            case 29:
                return StyleFactory.style29 (this.workbook);
            case 30:
                return StyleFactory.style30 (this.workbook);
            case 31:
                return StyleFactory.style31 (this.workbook);
            case 32:
                return StyleFactory.style32 (this.workbook);
            case 33:
                return StyleFactory.style33 (this.workbook);
            case 34:
                return StyleFactory.style34 (this.workbook);
            case 35:
                return StyleFactory.style35 (this.workbook);
            case 36:
                return StyleFactory.style36 (this.workbook);
            case 37:
                return StyleFactory.style37 (this.workbook);
            case 38:
                return StyleFactory.style38 (this.workbook);
            case 39:
                return StyleFactory.style39 (this.workbook);
            case 40:
                return StyleFactory.style40 (this.workbook);
            case 41:
                return StyleFactory.style41 (this.workbook);
            case 42:
                return StyleFactory.style42 (this.workbook);
            case 43:
                return StyleFactory.style43 (this.workbook);
            case 44:
                return StyleFactory.style44 (this.workbook);
            case 45:
                return StyleFactory.style45 (this.workbook);
            case 46:
                return StyleFactory.style46 (this.workbook);
            case 47:
                return StyleFactory.style47 (this.workbook);
            case 48:
                return StyleFactory.style48 (this.workbook);
            case 49:
                return StyleFactory.style49 (this.workbook);
            case 50:
                return StyleFactory.style50 (this.workbook);
            case 51:
                return StyleFactory.style51 (this.workbook);
            case 52:
                return StyleFactory.style52 (this.workbook);
            case 53:
                return StyleFactory.style53 (this.workbook);
            case 54:
                return StyleFactory.style54 (this.workbook);
            case 55:
                return StyleFactory.style55 (this.workbook);
            case 56:
                return StyleFactory.style56 (this.workbook);
            case 57:
                return StyleFactory.style57 (this.workbook);
            case 58:
                return StyleFactory.style58 (this.workbook);
            case 59:
                return StyleFactory.style59 (this.workbook);
            case 60:
                return StyleFactory.style60 (this.workbook);
            case 61:
                return StyleFactory.style61 (this.workbook);
            case 62:
                return StyleFactory.style62 (this.workbook);
            case 63:
                return StyleFactory.style63 (this.workbook);
            case 64:
                return StyleFactory.style64 (this.workbook);
            case 65:
                return StyleFactory.style65 (this.workbook);
            case 66:
                return StyleFactory.style66 (this.workbook);
            case 67:
                return StyleFactory.style67 (this.workbook);
            case 68:
                return StyleFactory.style68 (this.workbook);
            case 69:
                return StyleFactory.style69 (this.workbook);
            case 70:
                return StyleFactory.style70 (this.workbook);
            case 71:
                return StyleFactory.style71 (this.workbook);
            case 72:
                return StyleFactory.style72 (this.workbook);
            case 73:
                return StyleFactory.style73 (this.workbook);
            case 74:
                return StyleFactory.style74 (this.workbook);
            case 75:
                return StyleFactory.style75 (this.workbook);
            case 76:
                return StyleFactory.style76 (this.workbook);
            case 77:
                return StyleFactory.style77 (this.workbook);
            case 78:
                return StyleFactory.style78 (this.workbook);
            case 79:
                return StyleFactory.style79 (this.workbook);
            case 80:
                return StyleFactory.style80 (this.workbook);
            case 81:
                return StyleFactory.style81 (this.workbook);
            case 82:
                return StyleFactory.style82 (this.workbook);
            case 83:
                return StyleFactory.style83 (this.workbook);
            case 84:
                return StyleFactory.style84 (this.workbook);
            // Numbers below 0 or above 84 return null instead of throwing, so callers need a null
            // check.
            default:
                return null;
        }
    }

    /**
     * Reads the list directly by position; an index outside the list fails in the list's own get
     * instead of returning null.
     */
    @Override
    public SheetData get (int i)
    {
        return items.get (i);
    }

    /**
     * Handles three cases: null stays null, a String is returned as stored, and an Integer is
     * turned into a name by TypeCodes.nameOf. The initial value 30 therefore comes back as
     * TypeCodes.nameOf(30).
     */
    public String getRawValue ()
    {
        if (this.rawValue == null)
        {
            return null;
        }
        if ( this.rawValue instanceof String)
        {
            return (String)this.rawValue;
        }
        return TypeCodes.nameOf (((Integer) this.rawValue).intValue ());
    }
    
    /**
     * Looks the text up with TypeCodes.codeOf. Results 61 and 0 keep the text itself, and any
     * other code is stored as an Integer, so a later getRawValue goes back through nameOf.
     */
    public void setRawValue (String v)
    {
        int t = TypeCodes.codeOf (v);
        if (t == 61 || t == 0)
        {
            this.rawValue = v;
        }
        else
        {
            // Boxing the code lets getRawValue tell codes from text by their type.
            this.rawValue = Integer.valueOf (t);
        }
    }
    public String getStyleName ()
    {
        return this.styleName;
    }

    public Workbook4 getOwner ()
    {
        return this.workbook;
    }

    /**
     * Stores any value, null included, and getStyleName returns it unchanged.
     */
    public void setStyleName (String p)
    {
        this.styleName = p;

    }
    
    /**
     * Works like addStyle, except the built-in flag is left as the SheetData constructor sets it.
     * It also returns getCount() minus one and allows repeated names.
     */
    public int appendStyle (String name)
    {
        SheetData sd = new SheetData (this, name);
        ListUtils.addAndIndex (items, sd);
        return this.getCount () - 1;
    }
    /**
     * Scans the list linearly in insertion order using TextUtil.isSame, and returns the first
     * match or null.
     */
    public SheetData findStyle (String styleName)
    {
        for (int i = 0; i < items.size(); i++) {
            SheetData sd = items.get (i);
            if (TextUtil.isSame(sd.getName(), styleName))
            {
                return sd;
            }
        }
        return null;
    }
    
    /**
     * A second catalogue that starts at 1: numbers 1 to 60 map to the matching StyleFactoryAlt
     * builder, and 0, unlike in styleAt, falls through to null. As with styleAt, the result is not
     * added to the list.
     */
    public SheetData tableStyleAt (int p)
    {
        switch (p)
        {
            // Case n calls StyleFactoryAlt.styleN, with no gaps up to 60.
            case 1:
                return StyleFactoryAlt.style1 (this.workbook);
            case 2:
                return StyleFactoryAlt.style2 (this.workbook);
            case 3:
                return StyleFactoryAlt.style3 (this.workbook);
            case 4:
                return StyleFactoryAlt.style4 (this.workbook);
            case 5:
                return StyleFactoryAlt.style5 (this.workbook);
            case 6:
                return StyleFactoryAlt.style6(workbook);
            case 7:
                return StyleFactoryAlt.style7(workbook);
            case 8:
                return StyleFactoryAlt.style8(workbook);
            case 9:
                return StyleFactoryAlt.style9(workbook);
            case 10:
                return StyleFactoryAlt.style10(workbook);
            case 11:
                return StyleFactoryAlt.style11(workbook);
            case 12:
                return StyleFactoryAlt.style12(workbook);
            case 13:
                return StyleFactoryAlt.style13(workbook);
            case 14:
                return StyleFactoryAlt.style14(this.workbook);
            case 15:
                return StyleFactoryAlt.style15(this.workbook);
            case 16:
                return StyleFactoryAlt.style16(this.workbook);
            case 17:
                return StyleFactoryAlt.style17(this.workbook);
            case 18:
                return StyleFactoryAlt.style18(this.workbook);
            case 19:
                return StyleFactoryAlt.style19(this.workbook);
            case 20:
                return StyleFactoryAlt.style20(this.workbook);
            case 21:
                return StyleFactoryAlt.style21(this.workbook);
            case 22:
                return StyleFactoryAlt.style22(this.workbook);
            case 23:
                return StyleFactoryAlt.style23(this.workbook);
            case 24:
                return StyleFactoryAlt.style24(this.workbook);
            case 25:
                return StyleFactoryAlt.style25(this.workbook);
            case 26:
                return StyleFactoryAlt.style26(this.workbook);
            case 27:
                return StyleFactoryAlt.style27 (this.workbook);
            case 28:
                return StyleFactoryAlt.style28 (this.workbook);
            case 29:
                return StyleFactoryAlt.style29(this.workbook);
            case 30:
                return StyleFactoryAlt.style30 (this.workbook);
            case 31:
                return StyleFactoryAlt.style31(this.workbook);
            case 32:
                return StyleFactoryAlt.style32(this.workbook);
            case 33:
                return StyleFactoryAlt.style33(this.workbook);
            case 34:
                return StyleFactoryAlt.style34(this.workbook);
            case 35:
                return StyleFactoryAlt.style35 (this.workbook);
            case 36:
                return StyleFactoryAlt.style36 (this.workbook);
            case 37:
                return StyleFactoryAlt.style37(this.workbook);
            case 38:
                return StyleFactoryAlt.style38(this.workbook);
            case 39:
                return StyleFactoryAlt.style39(this.workbook);
            case 40:
                return StyleFactoryAlt.style40(this.workbook);
            case 41:
                return StyleFactoryAlt.style41(this.workbook);
            case 42:
                return StyleFactoryAlt.style42 (this.workbook);
            case 43:
                return StyleFactoryAlt.style43(this.workbook);
            case 44:
                return StyleFactoryAlt.style44(this.workbook);
            case 45:
                return StyleFactoryAlt.style45(this.workbook);
                
            // These one-line cases follow the same mapping from n to styleN; only the layout
            // differs.
            case 46:return StyleFactoryAlt.style46(this.workbook);
            case 47:return StyleFactoryAlt.style47(this.workbook);
            case 48:return StyleFactoryAlt.style48(this.workbook);
            case 49:return StyleFactoryAlt.style49(this.workbook);
            case 50:return StyleFactoryAlt.style50(this.workbook);
            case 51:return StyleFactoryAlt.style51(this.workbook);
            
            case 52:
                return StyleFactoryAlt.style52(this.workbook);
                
            case 53:return StyleFactoryAlt.style53(this.workbook);
            case 54:return StyleFactoryAlt.style54(this.workbook);
            case 55:return StyleFactoryAlt.style55(this.workbook);
            case 56:return StyleFactoryAlt.style56(this.workbook);
            case 57:return StyleFactoryAlt.style57(this.workbook);
            case 58:return StyleFactoryAlt.style58(this.workbook);
            case 59:return StyleFactoryAlt.style59(this.workbook);
            case 60:return StyleFactoryAlt.style60(this.workbook);
            // Any number outside 1 to 60 yields null.
            default:
                return null;
        }
    }
}
