/*
 * Holds one data-validation rule: its type, operator, mode, prompt and error texts, display flags,
 * compiled formula bytes, and the list of CellRange2 areas it covers. The property setters other
 * than setRank clear isDefault when given a value that differs from the field's initial one;
 * setMode does so only when the mode actually changes. compileFormula turns text into bytes, and
 * for formula text it binds the FormulaContext to this rule with an anchor cell taken from
 * computeTopLeft, so the ranges should be filled before formulas are set. removeRange, insertRows
 * and deleteRows rework the range list, and the row methods then pass the formula bytes to
 * FormatDispatcher.
 */
package app.chart;

import app.biff.util.IdentifierCheck;
import app.util.collections.ListUtils;
import java.util.ArrayList;

public class DataValidation
{

    public DataValidation (ValidationOwner ctx)
    {
        this.ctx = ctx;
    }

    /**
     * Computes the overlap of two ranges from the later first row and column and the earlier last
     * row and column. empty[0] reports that there is no overlap, but the range is returned either
     * way. Example: rows 2-5 and 4-9 give rows 4-5, while rows 2-3 and 5-9 give first row 5 and
     * last row 3, so empty[0] is true.
     */
    public static CellRange2 intersect (CellRange2 r1, CellRange2 r2, boolean[] empty)
    {
    	CellRange2 res = new CellRange2();
    	res.firstRow = r1.firstRow < r2.firstRow ? r2.firstRow : r1.firstRow;
    	res.firstCol = r1.firstCol < r2.firstCol ? r2.firstCol : r1.firstCol;
    	res.lastRow = r1.lastRow >= r2.lastRow ? r2.lastRow : r1.lastRow;
    	res.lastCol = r1.lastCol >= r2.lastCol ? r2.lastCol : r1.lastCol;
    	empty[0] = res.firstRow > res.lastRow || res.firstCol > res.lastCol;
    	return res;
    }

    public boolean isDefault ()
    {
        return isDefault;
    }

    /**
     * Turning emulation on clears isDefault, and turning it off leaves isDefault as it was.
     */
    public void setEmulateFlag (boolean f)
    {
        this.emulateFlag = f;
        if (f)
        {
        	this.isDefault = false;
        }
    }
    
    public boolean isEmulateFlag ()
    {
        return emulateFlag;
    }
    
    public void setFirstTitle (String firstTitle)
    {
        this.firstTitle = firstTitle;
        if ( (firstTitle != null) && !"".equals (firstTitle))
        {
        	this.isDefault = false;
        }
    }
    
    public String getFirstTitle ()
    {
        return firstTitle;
    }
    
    public void setFirstText (String firstText)
    {
        this.firstText = firstText;
        if ( (firstText != null) && !"".equals (firstText))
        {
        	this.isDefault = false;
        }
    }
    
    public String getFirstText ()
    {
        return firstText;
    }
    
    public void setOperator (int operator)
    {
        this.operator = operator;
        if (operator != 1)
        {
        	this.isDefault = false;
        }
    }
    
    public int getOperator ()
    {
        return operator;
    }
    
    public void setValidationType (int validationType)
    {
        this.validationType = validationType;
        if (validationType != 6)
        {
        	this.isDefault = false;
        }
    }
    
    public int getValidationType ()
    {
        return validationType;
    }

    /**
     * Setting the current mode again returns before anything changes. Mode 3 also turns on
     * emulateFlag and clears isDefault. Mode 0 is stored without clearing isDefault, and any other
     * new mode clears it.
     */
    public void setMode (int mode)
    {
    	if(this.mode==mode)
    	{
    		return;
    	}
    	this.mode = mode;
    	if(mode==3)
    	{
    		this.emulateFlag = true;
    	}else if(mode==0)
    	{
    		return;
    	}
        this.isDefault = false;
    }
    
    public int getMode ()
    {
        return mode;
    }
    
    public void setShowInput (boolean showInput)
    {
        this.showInput = showInput;
        if (!showInput)
        {
        	this.isDefault = false;
        }
    }
    
    public boolean isShowInput ()
    {
        return showInput;
    }
    
    public void setShowError (boolean showError)
    {
        this.showError = showError;
        if (!showError)
        {
        	this.isDefault = false;
        }
    }
    
    public boolean isShowError ()
    {
        return showError;
    }
    
    public void setAllowBlank (boolean allowBlank)
    {
        this.allowBlank = allowBlank;
        if (!allowBlank)
        {
        	this.isDefault = false;
        }
    }
    
    public boolean isAllowBlank ()
    {
        return allowBlank;
    }

    public void setSecondTitle (String secondTitle)
    {
        this.secondTitle = secondTitle;
        if (secondTitle != null
            && ! (secondTitle.equals ("")))
        {
        	this.isDefault = false;
        }
    }
    
    public String getSecondTitle ()
    {
        return secondTitle;
    }
    
    public void setSecondText (String secondText)
    {
        this.secondText = secondText;
        if (secondText != null
            && ! (secondText.equals ("")))
        {
        	this.isDefault = false;
        }
    }
    
    public String getSecondText ()
    {
        return secondText;
    }
    
    /**
     * Reads formula1Bytes back through the workbook's shared ParseBuffer. It returns null when
     * nothing can be read, or when anything is left after one readText call, so a string comes
     * back only when a single readText consumes all the bytes.
     */
    public String toText ()
    {
    	ParseBuffer pbuf = this.ctx.getWorkbook().getParent().getParseBuffer();
    	pbuf.reset(formula1Bytes, 0,-1);
        if (!pbuf.hasMore())
        {
            return null;
        }
        String r = pbuf.readText();
        if (pbuf.hasMore())
        {
            return null;
        }
        return r;
    }
    
    /**
     * formula1 is always recompiled and becomes null for blank text. formula2 is compiled only for
     * validation types 0 and 7; for any other type it keeps whatever it held before.
     */
    public void setFormulas (String s1, String s2, FormulaContext context)
    {
    	this.formula1Bytes = this.compileFormula(s1, context);
    	if(this.validationType == 0 || this.validationType == 7)
    	{
    		this.formula2Bytes = this.compileFormula(s2, context);
    	}
    }
    
    /**
     * Blank text yields null. In mode 3, text without a leading '=' is parsed directly by
     * FormulaParser. Otherwise, modes 4 and 5 first try to read the text as a date, and any text
     * that is not a date is compiled as a formula by the context, as in every other mode.
     */
    public byte[] compileFormula(String fmlaStr,FormulaContext context)
    {
        if( IdentifierCheck.isBlank(fmlaStr))
        {
            return null;
        }
        Node4 node;
        if(this.mode==3 && fmlaStr.charAt(0)!='=')
        {
            // Only when the text holds no NUL character is the grouping separator replaced by NUL
            // before parsing. The separator is the workbook's own when the context uses locale
            // separators, and a comma otherwise, so 1,000 reaches the parser with its comma turned
            // into NUL.
            if(  fmlaStr.indexOf(0)<0 )
            {
                char thousandsSeparator =
                            context.localeSeparators
                                ? context.workbook.getSettings().getNumberSymbols().getGroupingSeparator()
                                : ',';
                fmlaStr = fmlaStr.replace(thousandsSeparator, '\0');
            }
            
            node = FormulaParser.parse(fmlaStr);
        }else
        {
            char[] data = fmlaStr.toCharArray();
            if(this.mode==4 || this.mode==5)
            {
                // The date parser starts at index 1 when the text begins with '=', so the sign is
                // not treated as part of the date.
                Object val = this.ctx.getWorkbook()
                .getParent().getSettings().getFormatEngine()
                .getDateParser().parse(data, data[0]=='='?1:0, data.length);

                if(val!=null && val instanceof CalendarDate)
                {
                    CalendarDate d = (CalendarDate)val;
                    // A parsed CalendarDate becomes a serial number in the workbook's date system
                    // and is compiled as a single number token, which skips formula compilation
                    // entirely.
                    double dd = AddressParser.toSerialDate(d,  context.workbook.getSettings().getDateSystem());
                    // Example for mode 5: a serial of 45123.25 loses its whole part and compiles
                    // as 0.25.
                    if(this.mode==5)
                    {
                        // keep only the time-of-day fraction.
                        dd -=  ((int) dd);
                    }
                    node = new NumberToken(dd);
                    return context.compileNode (node, null, false);
                }
            }
            // The context is rebound and its anchor recomputed only when it currently belongs to
            // another rule, so compiling formula2 straight after formula1 reuses the same anchor.
            if(context.validation!=this)
            {
                context.setValidation(this);
                this.computeTopLeft(context);
            }
            return context.compile(fmlaStr);
        }
        return  context.compileNode (node, null, false);
    }
    
    public int getRank ()
    {
        return rank;
    }
    
    public void setRank (int rank)
    {
        this.rank = rank;
    }
    
    /**
     * Writes the anchor cell into the context. With no ranges it uses row and column 0, and with
     * one range it uses that range's first cell. With several, it takes the first cell of the
     * range with the smallest first row, and the earliest such range wins ties. Example: ranges
     * starting at (5,1) and (3,3) give row 3, column 3.
     */
    public void computeTopLeft(FormulaContext adata)
    {
    	int rc = this.ranges.size ();
    	if(rc==0)
    	{
    		adata.row = 0;
    		
    		adata.column = 0;
    		
    		return;
    	}
    	CellRange2 rng = (CellRange2)this.ranges.get (0);
    	if(rc==1)
    	{
    		adata.row =rng.firstRow;
    		
    		adata.column =(short)rng.firstCol;
    		return;
    	}
    	int topRow = rng.firstRow;
    	int leftCol = rng.firstCol;
    	
    	for(Object itemObj: ranges)
    	{
    		rng = (CellRange2)itemObj;
    		if(topRow>rng.firstRow)
    		{
    			topRow = rng.firstRow;
    			leftCol = rng.firstCol;
    		}
    	}
    	
    	adata.row = topRow;
    	
    	adata.column = (short)leftCol;
	}

    /**
     * Cuts the given range out of every overlapping entry. Walking from the end means that pieces
     * appended during the loop are never revisited, and that removing index idx cannot shift
     * entries still to be visited. Each overlapping entry is replaced by up to four pieces:
     * full-width bands above and below the overlap, then left and right pieces limited to the
     * overlap's rows.
     */
    public void removeRange (CellRange2 range)
    {
    	if(this.ranges==null || this.ranges.size()==0)
    	{
    		return;
    	}
    	for(int idx = this.ranges.size ()-1 ;idx>=0;idx --)
    	{
    		CellRange2 cur = (CellRange2)this.ranges.get (idx);
    		boolean [] empty = {false};
    		CellRange2 common = intersect(range, cur, empty);
    		if(empty[0])
    		{
    			continue;
    		}
    		// keep the parts of cur that lie outside the removed range.
    		if(common.firstRow>cur.firstRow)
    		{
    			CellRange2 part = new CellRange2();
    			part.firstRow = cur.firstRow;
    			part.lastRow = common.firstRow-1;
    			part.firstCol = cur.firstCol;
    			part.lastCol = cur.lastCol;
    			ListUtils.addAndIndex (this.ranges, part);
    		}
    		if(common.lastRow<cur.lastRow)
    		{
    			CellRange2 part = new CellRange2();
    			part.firstRow = common.lastRow+1;
    			part.lastRow = cur.lastRow;
    			part.firstCol = cur.firstCol;
    			part.lastCol = cur.lastCol;
    			ListUtils.addAndIndex (this.ranges, part);
    		}
    		// Narrowing cur to the overlap rows first makes the left and right pieces cover only
    		// those rows. Example: cutting rows 3-4, columns 2-5 from rows 0-9, columns 0-9 leaves
    		// rows 0-2 and 5-9 at full width, plus rows 3-4 at columns 0-1 and at columns 6-9.
    		cur.firstRow = common.firstRow;
    		cur.lastRow = common.lastRow;
    		if(common.firstCol>cur.firstCol)
    		{
    			CellRange2 part = new CellRange2();
    			part.firstRow = cur.firstRow;
    			part.lastRow = cur.lastRow;
    			part.firstCol = cur.firstCol;
    			part.lastCol = common.firstCol-1;
    			ListUtils.addAndIndex (this.ranges, part);
    		}
    		if(common.lastCol<cur.lastCol)
    		{
    			CellRange2 part = new CellRange2();
    			part.firstRow = cur.firstRow;
    			part.lastRow = cur.lastRow;
    			part.firstCol = common.lastCol+1;
    			part.lastCol = cur.lastCol;
    			ListUtils.addAndIndex (this.ranges, part);
    		}
    		this.ranges.remove (idx);
    	}
    }
    
    /**
     * leftCol is taken from getTopLeft before any range changes. Each range is then adjusted for h
     * at topRow, and any range that ImageResizer.shiftColumns flags is dropped. topIdx ends as the
     * first column of the range with the smallest first row after the changes, and both values go
     * to FormatDispatcher.writeRecordAlt for each non-null formula.
     */
    public void insertRows(int topRow,int h,Worksheet sheet)
    {
    	if(this.ranges==null || this.ranges.size()==0)
    	{
    		return;
    	}
    	int topIdx = 0;
    	int leftCol = 0;
    	int[] p = this.getTopLeft ();
    	if(p!=null)
    	{
    		leftCol = p[1];
    	}
    	int minRow = RangeCheck.MAX_ROW;
    	
    	for(int idx = this.ranges.size ()-1 ;idx>=0;idx --)
    	{
    		CellRange2 cr2 = (CellRange2)this.ranges.get (idx);
    		// A range whose lastCol plus one equals topRow, with positive h, is widened by h
    		// instead of going through shiftColumns.
    		if(cr2.lastCol+1 == topRow && h>0)
    		{
    			cr2.lastCol += h;
    			this.ranges.set (idx,cr2);
    			if(cr2.firstRow<minRow)
    			{
    				minRow = cr2.firstRow;
    				topIdx = cr2.firstCol;
    			}
    			continue;
    		}
    		boolean [] dummyReturnData = new boolean[1];
    		ImageResizer.shiftColumns (cr2, topRow, h, dummyReturnData);
    		if(dummyReturnData[0])
    		{
    			this.ranges.remove (idx);
    			continue;
    		}
    		this.ranges.set (idx, cr2);
    		
    		if(cr2.firstRow<minRow)
    		{
    			minRow = cr2.firstRow;
    			topIdx = cr2.firstCol;
    		}
    	}
    	// If every range was dropped, the formula bytes are left untouched.
    	if(this.ranges.size ()==0)
    	{
    		return;
    	}
    	if(this.formula1Bytes!=null)
    	{
    		FormatDispatcher.writeRecordAlt(
                    sheet, true, topRow, h, leftCol, topIdx, -1
                    , this.formula1Bytes.length-1, this.formula1Bytes);
    	}
    	
    	if(this.formula2Bytes!=null)
    	{
    		FormatDispatcher.writeRecordAlt(
                    sheet, true, topRow, h, leftCol, topIdx, -1
                    , this.formula2Bytes.length-1, this.formula2Bytes);
    	}
    }

    /**
     * topIdx holds the top row from before any change, and the ranges are walked from the end. A
     * range ending just before topRow, with positive h, gets last row topRow+h-1; for example,
     * last row 4 with topRow 5 and h 3 becomes last row 7. All other ranges go through
     * ImageResizer.shiftRows and are dropped when it flags them. minRow ends as the smallest first
     * row left, and both values go to FormatDispatcher.writeRecord for each non-null formula.
     */
    public void deleteRows(int topRow,int h,Worksheet sheet)
    {
    	if(this.ranges==null || this.ranges.size()==0)
    	{
    		return;
    	}
    	int topIdx = 0;
    	int[] p = this.getTopLeft ();
    	if(p!=null)
    	{
    		topIdx = p[0];
    	}
    	int minRow = RangeCheck.MAX_ROW;
    	
    	for(int idx = this.ranges.size ()-1 ;idx>=0;idx --)
    	{
    		CellRange2 cr2 = (CellRange2)this.ranges.get (idx);
    		boolean hasBeem = false;
    		if(h>0 && ( topRow == cr2.lastRow+1) )
    		{
    			cr2.lastRow = topRow+h-1;
    		}else
    		{
	    		boolean [] dummyReturnData = new boolean[1];
	    		ImageResizer.shiftRows(cr2, topRow, h, dummyReturnData);
	    		hasBeem = dummyReturnData[0];
    		}
    		
    		if(hasBeem)
    		{
    			this.ranges.remove (idx);
    			continue;
    		}
    		this.ranges.set (idx, cr2);
    		
    		if(cr2.firstRow<minRow)
    		{
    			minRow = cr2.firstRow;
    		}
    	}
    	if(this.ranges.size ()==0)
    	{
    		return;
    	}
    	if(this.formula1Bytes!=null)
    	{
    		FormatDispatcher.writeRecord (sheet, true, topRow, h, topIdx, minRow, -1
    				, this.formula1Bytes.length-1, this.formula1Bytes);
    	}
    	
    	if(this.formula2Bytes!=null)
    	{
    		FormatDispatcher.writeRecord (sheet, true, topRow, h, topIdx, minRow, -1
    				, this.formula2Bytes.length-1, this.formula2Bytes);
    	}
    }
    
    
    /**
     * Uses the same anchor rule as computeTopLeft but returns it as {row, column}, or null when
     * there are no ranges.
     */
    public int[] getTopLeft ()
    {
    	if(this.ranges == null || this.ranges.size()==0)
    	{
    		return null;
    	}
    	CellRange2 rng=(CellRange2)this.ranges.get (0);
    	int topRow = rng.firstRow;
    	int leftCol = rng.firstCol;
    	
    	for(int idx = 1;idx<this.ranges.size();idx++)
    	{
    		rng = (CellRange2)this.ranges.get(idx);
    		if(rng.firstRow<topRow)
    		{
    			topRow = rng.firstRow;
    			leftCol = rng.firstCol;
    		}
    	}
    	return new int[] {topRow,leftCol};
    }
    

    /**
     * Copies every scalar setting from src, isDefault included, but not allowBlankRule or ctx, and
     * makes the given range the only entry. Both workbooks are prepared before the formula bytes
     * are derived from src's bytes, the target range's first row and column, and the options. A
     * null formula in src leaves this rule's own formula as it was.
     */
    public void copyFrom (DataValidation src,CellRange2 range,Worksheet sheet,CopyOptions options)
    {
        this.operator = src.operator;
        this.secondTitle = src.secondTitle;
        this.secondText = src.secondText;

        this.showError = src.showError;
        this.rank = src.rank;
        this.emulateFlag = src.emulateFlag;
        this.firstTitle = src.firstTitle;
        this.firstText = src.firstText;
        this.isDefault = src.isDefault;

        this.validationType = src.validationType;
        this.showInput = src.showInput;
        this.allowBlank = src.allowBlank;
        this.mode = src.mode;
        this.ranges.clear ();
        ListUtils.addAndIndex (this.ranges,range);
        src.ctx.getWorkbook().prepare();
        this.ctx.getWorkbook().prepare();
        if(src.formula1Bytes!=null)
        {
        	this.formula1Bytes =
        			ByteRangeCopier.copy(src.formula1Bytes, -1
        			, range.firstRow, range.firstCol, options);
        }
        if(src.formula2Bytes!=null)
        {
        	this.formula2Bytes =
        			ByteRangeCopier.copy(src.formula2Bytes, -1
        			, range.firstRow, range.firstCol, options);
        }
    }
    
    public boolean allowBlankRule = false;
    
    /**
     * Mode 0 by default. compileFormula treats modes 3, 4 and 5 specially, and setMode(3) also
     * sets emulateFlag.
     */
    public int mode = 0;
    
    /**
     * Starts at 1, and setOperator clears isDefault for any other value.
     */
    public int operator = 1;
    
    /**
     * Stays true until a setter moves a property off its initial value; copyFrom copies it as is.
     */
    public boolean isDefault = true;

    /**
     * Starts at 6, and setValidationType clears isDefault for any other value; types 0 and 7 also
     * compile a second formula.
     */
    public int validationType = 6;
    
    public boolean showInput = true;

    public boolean showError = true;
    
    public boolean emulateFlag=false;

    public boolean allowBlank = true;
    
    public int rank = 0;
    
    public String secondTitle;
    
    public String firstText;

    public String secondText;
    
    public String firstTitle;

    /**
     * Null when the first formula was blank. toText, the row methods and copyFrom all read it.
     */
    public byte [] formula1Bytes;
    
    /**
     * Compiled only for validation types 0 and 7.
     */
    public byte [] formula2Bytes;
    
    /**
     * Supplies the workbook used for the parse buffer, the date parser and prepare().
     */
    public ValidationOwner ctx;
    
    /**
     * Raw list of CellRange2 entries that is cast on every read; its order decides ties in the
     * anchor search.
     */
    public ArrayList ranges  = new ArrayList();
}
