/*
 * Holds the rendering and export settings of one workbook as public fields with defaults, with
 * getters and setters over them. Both constructors build a ColorMap and give it to a
 * SheetStyleProvider on a new FormatEngine, so the two share it, and both reset
 * FontMetricsRegistry. The second constructor also copies values from LoadSettings. Several
 * objects are created on first request, and some options are packed as bits in optionFlags,
 * compatFlags and flags. Some accessors touch a field other than their name suggests. dispose
 * drops the references and releases the instance from ResourceTracker.
 */
package app.chart;

import com.aspose.cells.Workbook;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Rendering settings for a workbook.
 */
public class RenderSettings 
{
	public Workbook workbook;
	public TextStyle textStyle = new TextStyle();
	public HashMap fontAliases;
	public FormatEngine renderState;
	public ColorMap layoutContext;
	public EncryptionInfo drawingContext;
	public ByteEncoder colorScheme = ByteEncoder.getDefault();
	public RecordHeader2 chartStyle;
	public ChartFormat chartFormat;
	
	public String sourcePath;
	
	/**
	 * Bit field: bit 0x1 is written inverted by setOptionFlag1 and read by isOptionFlagNot1, while
	 * bits 0x2, 0x4 and 0x8 are set and read directly.
	 */
	public byte optionFlags;
	public int offsetC, startPage;
	/**
	 * Several accessors cross fields: isFlagW reads flagW2, which setFlagP writes; isFlagG reads
	 * flagW; isFlagO reads flagG; isFlagV reads useCache; isFlagX reads useDefaults.
	 */
	public boolean disposed = false, useCache, flagN, flagO, flagR, flagZ, flagS, flagP,
	            flagI = true, flagT = true, flagU = true, flagV, flagW, flagC = false, flagK = true, flagH, flagE, flagF = true,
	            flagG = true, flagW2 = true, flagJ = true, flagK2 = true, flagG0 = true, flagH0 = true,
	            flagT2, useDefaults, flagE0;
	/**
	 * A renderDepth of -1 makes getRenderDepth derive a value from the workbook, and a forcedDepth
	 * of -1 makes getDpi use AddressParser's default.
	 */
	public int lineCount, renderDepth = -1, maxRows = 100, maxColumns = 200, copies = 3, dpi, imageWidth = 200, pageWidth = 9225, pageHeight = 14940,
	            marginTop = 120, marginBottom = 240, unitType = Config.DEFAULT_UNIT_TYPE, indexK = 0, forcedDepth = -1;
	/**
	 * Bits 0x20 and 0x40 of flags carry the alignment written by setAlignment; the other bits come
	 * only from setFlags.
	 */
	public short columnWidth = 600, flags;
	public String defaultFontName = "Arial";
	public String defaultFontKey = "162913";
	public double zoomFactor = 0.001;
	public byte compatFlags = (byte)2;
	public short defaultFontSize = 1200;
	public RenderFilter filter = null;
	public FlagCounter printSettings;
	public LoadSettings saveOptions;
	
	public LayoutModel formatState;
	/** Set while WorkbookSaver runs its reader or writer on the workbook. */
	public boolean saving;

	/**
	 * useCache has no initializer, so caching starts off here, and the registry passed to
	 * FontMetricsRegistry before reload is null.
	 */
	public RenderSettings(Workbook workbook)
	{
		this.workbook = workbook;
		layoutContext = new ColorMap();

		renderState = new FormatEngine();
		renderState.setStyleProvider(new SheetStyleProvider(layoutContext));
		
		renderState.setCaching(useCache);
		renderState.getTextSettings().setTextStyle(textStyle);
		dpi = 128;
		
		drawingContext = null;
		sourcePath = null;
		FontMetricsRegistry.setRegistry(null);

		FontMetricsRegistry.reload();
	}
	
	/**
	 * Repeats many of the field initializers and then overrides them from options.
	 * setMarginTopValue stores into marginBottom and setMarginBottom stores into pageHeight, so
	 * options.getMarginBottom() ends up in marginBottom and options.getPageHeight() in pageHeight.
	 */
	public RenderSettings(Workbook workbook, LoadSettings options, FontRegistry registry)
	{
		this.workbook = workbook;
		
		useCache = false;

		layoutContext = new ColorMap();

		renderState = new FormatEngine(options.getEngineSettings());
		renderState.setStyleProvider(new SheetStyleProvider(layoutContext));
		
		renderState.setCaching(useCache);
		renderState.getTextSettings().setTextStyle(textStyle);
		dpi = 128;
		
		drawingContext = null;
		sourcePath = null;
		FontMetricsRegistry.setRegistry(registry);

		FontMetricsRegistry.reload();

		flagG = true;
		columnWidth = 600;
		flagS = flagR = false;
		flagI = flagJ = true;
		flagT2 = false;
		pageWidth = 9225;
		pageHeight = 14940;
		marginTop = 120;
		marginBottom = 240;
		disposed = false;
		drawingContext = null;
		flagW = false;
		lineCount = 0;
		compatFlags = (byte)2;
		flagZ = false;
		zoomFactor = 0.001;
		maxRows = 100;
		offsetC = 0;
		printSettings = null;

		this.saveOptions = options;
		this.setUnitType(options.getUnitType());
		this.renderDepth = options.renderDepth;
		this.setMarginTopValue(options.getMarginBottom());
		this.setAlignment(options.getAlignment());
		this.setIndexK(options.getIndexK());
		this.renderDepth = options.renderDepth;
		this.setCopies(options.getCopies());
		
		// dpi and filter change only when options mark them present; otherwise dpi stays 128 and
		// filter stays null.
		if(options.hasDpi)
		{
			this.setDpi(options.getDpi());
		}
		
		if(options.hasFilter)
		{
			this.setFilter(options.getFilter());
		}
		
		this.flagN = options.isFlagN();
		this.flagO = options.isFlagO();
		this.setMarginBottom(options.getPageHeight());
		this.workbook.a(options.getWorkbookOption());
	
	}
	
	public int getMaxRows(){
		return maxRows;
	}

	/**
	 * The limit follows workbook.g(): 65535 when it returns 0, otherwise RangeCheck.MAX_ROW.
	 */
	public int getMaxRowsLimit()
	{
		return workbook.g() == 0 ? 65535 : RangeCheck.MAX_ROW;
	}

	public int getUnitType(){
		return unitType;
	}

	/**
	 * -1 means unset, and the depth then comes from workbook.h(): 1 when true, 9 when false.
	 * setRenderDepth does not touch this field, because it writes to the format engine.
	 */
	public int getRenderDepth()
	{
		if(renderDepth == -1){
		    if(workbook.h())
			    return 1;
		    else
			    return 9;
		}

		return renderDepth;
	}

	public boolean isFlagW()
	{
		return flagW2;
	}

	public String getSourcePath()
	{
		return sourcePath;
	}

	public boolean isFlagG()
	{
		return flagW;
	}

	public boolean isCompatFlag2()
	{
		// compatFlags starts at 2, so this returns true until setCompatFlag(false) clears the bit.
		return ((int)compatFlags & 0xFF & 0x2) != 0;
	}
	
	public boolean isVisible(){
		return flagF;
	}

	public int getStateFlags()
	{
		return renderState.getState();
	}

	public boolean hasChartStyle()
	{
		// Returns false without creating chartStyle, unlike getChartStyle.
		return chartStyle == null ? false : chartStyle.isProtected();
	}

	public boolean isOptionFlag8()
	{
		return ((int)optionFlags & 0xFF & 0x8) != 0;
	}

	/**
	 * True whenever revisionLog holds items; for a null or empty revisionLog the result is flagT2, set through
	 * setFlagT.
	 */
	public boolean hasTextData()
	{
		return workbook.i0().revisionLog == null || workbook.i0().revisionLog.getCount() == 0 ? flagT2 : true;
	}

	public int getWidthLimit()
	{
		return columnWidth;
	}

	public boolean isFlagO()
	{
		return flagG;
	}

	/**
	 * Reads forcedDepth, not dpi; the dpi set by the constructors and setDpi comes back through
	 * getDpiValue.
	 */
	public int getDpi()
	{
		return forcedDepth == -1 ? AddressParser.getDefaultDpi() : forcedDepth;
	}

	public boolean isFlagE0()
	{
		return flagE0;
	}

	// bits 0x20 and 0x40 of the flags select the mode
	public int getFlagMode()
	{
		// Example: flags 0x20 gives 1 and 0x40 gives 2, while 0x60, with both bits set (possible
		// only through setFlags), gives 0.
		int mode = flags & 0x60;
		return mode == 0x20 ? 1 : (mode == 0x40 ? 2 : 0);
	}

	public RenderFilter getFilter()
	{
		return filter;
	}

	/**
	 * Created on the first call; dispose sets it to null, so a call after dispose creates a fresh
	 * one.
	 */
	public EncryptionInfo getDrawingContext()
	{
		if(drawingContext == null)
		{
			drawingContext = new EncryptionInfo();
		}

		return drawingContext;
	}
	
	public int getCopies()
	{
		return copies;
	}

	public int getDpiValue(){
		return dpi;
	}

	public boolean isFlagP()
	{
		return flagP;
	}

	public boolean isFlagI()
	{
		return flagI;
	}

	public boolean isFlagS()
	{
		return flagS;
	}

	public boolean isFlagR()
	{
		return flagR;
	}

	public String resolveFontName(String alias)
	{
		// Names not in the map come back unchanged, e.g. "CG Times" gives "Times New Roman" but
		// "Arial" gives "Arial".
		String name = (String)getFontAliases().get(alias);
		return name == null ? alias : name;
	}

	/**
	 * Leaves disposed false and nulls workbook and renderState, so methods that reach through
	 * them, such as setUseCache, setUseDefaults or getMaxRowsLimit, throw NullPointerException
	 * afterwards.
	 */
	public void dispose()
	{
		saveOptions = null;
		drawingContext = null;
		chartStyle = null;
		chartFormat = null;
		fontAliases = null;
		renderState = null;
		layoutContext = null;
		workbook = null;

		app.chart.biff.util.ResourceTracker.release(this);
	}

	// stored in twentieths, rounded to the nearest whole value
	public void setImageWidth(double imgW)
	{
		// For example 7.53 gives 150.6 plus 0.5, which is stored as 151.
		imageWidth = (int)(imgW*20.0+0.5);
	}

	public void setCopies(int copies)
	{
		this.copies = copies;
	}


	public void setFilter(RenderFilter k)
	{
		this.filter = k;
	}

	public void setColorScheme(ByteEncoder cs)
	{
		colorScheme = cs;
		// Replacing the scheme also clears flagK, which starts true.
		flagK = false;
	}
	
	public void setChartFormat(ChartFormat format)
	{
		chartFormat = format;
	}

	public void setFlags(short flags)
	{
		this.flags = flags;
	}

	public void setFlagE(boolean e)
	{
		flagE = e;
	}

	public void ensureChartStyle()
	{
		if(chartStyle == null)
		{
			chartStyle = new RecordHeader2();
		}
	}

	public void setZoomFactor(double z)
	{
		zoomFactor = z;
	}

	public void setDpi(int dpi)
	{
		this.dpi = dpi;
	}

	public void setDefaultFontName(String fontName)
	{
		defaultFontName = fontName;
	}

	public void setFlagU(boolean u)
	{
		flagU = u;
	}

	/** The calculation provider the export options hand to the workbook (ReportExporter); null when none. */
	public Object calcProvider;

	/** A mode an export turns off while it collects hyperlinks through a calculation pass, and puts back after it. */
	public boolean calcPassMode;

	public boolean isCalcPassMode()
	{
		return calcPassMode;
	}

	public void setCalcPassMode(boolean calcPassMode)
	{
		this.calcPassMode = calcPassMode;
	}

	public boolean isFlagA0()
	{
		return workbook.i0().isFlagA0();
	}

	public RecordHeader2 getChartStyle()
	{
		if(chartStyle == null)
		{
			chartStyle = new RecordHeader2();
		}

		return chartStyle;
	}

	public void setSourcePath(String sourcePath)
	{
		this.sourcePath = sourcePath;
	}

	public void setOptionFlag1(boolean flag)
	{
		// Inverted: true clears bit 0x1 and false sets it, so setOptionFlag1(true) makes
		// isOptionFlagNot1 return true.
		optionFlags = (byte)(flag ? ((int)optionFlags & 0xFE) : ((int)optionFlags | 0x1));
	}

	public void setMarginTopValue(int m)
	{
		// Writes marginBottom, which getMarginBottom reads; marginTop is changed only by
		// setMarginTop.
		marginBottom = m;
	}

	public HashMap getFontAliases()
	{
		if(fontAliases == null)
		{
			fontAliases = new HashMap();
			fontAliases.put("CG Times (W1)", "Times New Roman");
			fontAliases.put("CG Times", "Times New Roman");
		}

		return fontAliases;
	}

	public ColorMap getLayoutContext()
	{
		return layoutContext;
	}

	public void setFlagG0(boolean g0)
	{
		flagG0 = g0;
	}

	public void setMarginTop(int topMargin)
	{
		marginTop = topMargin;
	}

	public boolean isFlagT0()
	{
		return flagT;
	}

	public void setMarginBottom(int marginH)
	{
		// Writes pageHeight, which getPageHeight reads, not marginBottom.
		pageHeight = marginH;
	}

	public void setFlagH0(boolean h0)
	{
		flagH0 = h0;
	}
	
	public boolean isFlagE()
	{
		return flagE;
	}

	public short getFlags()
	{
		return flags;
	}

	public FormatEngine getRenderState()
	{
		return renderState;
	}

	/** The workbook's culture (number format and its symbols): the format engine holds it. */
	public FormatEngine getRegionSettings()
	{
		return renderState;
	}

	public void setOptionFlag2(boolean flag)
	{
		optionFlags = (byte)(flag ? ((int)optionFlags | 0x2) : ((int)optionFlags & 0xFD));
	}

	public void setPageWidth(int pageWidth)
	{
		this.pageWidth = pageWidth;
	}
	
	public FlagCounter getPrintSettings()
	{
		if(printSettings == null)
		{
			printSettings = new FlagCounter();
		}

		return printSettings;
	}

	public ByteEncoder getColorScheme()
	{
		return colorScheme;
	}

	public void setUseCache(boolean useCache)
	{
		// State is tracked in flagC, not in useCache. Nothing happens when the value is unchanged.
		// Turning it off drops every sheet's layout cache; turning it on calls setCacheMode((byte)0) on i0().
		if(flagC != useCache)
		{
			if(flagC)
			{
				Iterator iter = workbook.i0().iterator();
				while(iter.hasNext())
				{
					Worksheet sh = (Worksheet)iter.next();
					sh.getRenderInfo().layout.cache = null;
				}
			}

			else
			{
				workbook.i0().setCacheMode((byte)0);
			}

			// flagC changes only after the cache work, so an exception during that work leaves the
			// old state recorded.
			flagC = useCache;
		}
	}

	public void setRenderLines(int offsetC)
	{
		this.offsetC = offsetC;
	}

	public FlagCounter getPrintSettingsValue()
	{
		return printSettings;
	}

	public boolean isFlagU()
	{
		return flagU;
	}

	public void setOptionFlag4(boolean flag)
	{
		optionFlags = (byte)(flag ? ((int)optionFlags | 0x4) : ((int)optionFlags & 0xFB));
	}

	public void setStartPage(int startPage)
	{
		this.startPage = startPage;
	}

	public String getDefaultFontName()
	{
		return defaultFontName;
	}

	public boolean isOptionFlagNot1()
	{
		return ((int)optionFlags & 0xFF & 0x1) == 0;	
	}

	public void setUseDefaults(boolean useDefaults)
	{
		// Writes useCache, which isFlagV reads, and forwards the value to the engine; the
		// useDefaults field that isFlagX reads is left as it is.
		this.useCache = useDefaults;
		renderState.setCaching(useDefaults);
	}
	
	public void setLineCount(int lineCount)
	{
		this.lineCount = lineCount;
	}

	public int getImageWidth()
	{
		return imageWidth;
	}

	public int getOffsetC()
	{
		return offsetC;
	}

	public void setFlagI(boolean i)
	{
		flagI = i;
	}

	public void setIndexK(int indexK)
	{
		this.indexK = indexK;
	}
	
	public int getMarginBottom() 
	{
		return marginBottom;
	}

	public int getMaxColumns()
	{
		return maxColumns;
	}

	public void setFlagS(boolean s)
	{
		flagS = s;
	}

	public void setMaxRows(int rows)
	{
		maxRows = rows;
	}

	public int getMarginTop() 
	{
		return marginTop;
	}

	public boolean isFlagG0()
	{
		return flagG0;
	}

	public void setChartVisible(boolean borderMode)
	{
		// Goes through getChartStyle, so chartStyle is created if absent; setChartBorder does the
		// same.
		getChartStyle().setLocked(borderMode);
	}

	public void setUnitType(int unitType)
	{
		this.unitType = unitType;
	}

	public int getPageHeight() 
	{
		return pageHeight;
	}

	public boolean isFlagX(){
		return useDefaults;
	}

	public void setFlagZ(boolean flagZ)
	{
		this.flagZ = flagZ;
	}

	public void setRenderDepth(int result)
	{
		renderState.setDepth(result);
	}

	public int getPageWidth() 
	{
		return pageWidth;
	}

	public boolean isFlagH0()
	{
		return flagH0;
	}

	public void setFlagR(boolean flagR)
	{
		this.flagR = flagR;
	}

	public void setColumnWidth(int columnWidth)
	{
		this.columnWidth = (short)columnWidth;
	}

	public ChartFormat getChartFormat()
	{
		return chartFormat;
	}

	public int getStartPage()
	{
		return startPage;
	}

	public void setFlagP(boolean borderFlag)
	{
		flagW2 = borderFlag;
	}

	public void setAlignment(int alignment)
	{
		// Clears only bits 0x20 and 0x40; alignments other than 1 and 2 leave both clear, so
		// getFlagMode then returns 0.
		flags &= 0xFF9F;

		switch(alignment)
		{
			case 1:
			{
				flags |= 0x20;
				break;
			}

			case 2:
			{
				flags |= 0x40;
				break;
			}
		}
	}

	public boolean isOptionFlag2()
	{
		return ((int)optionFlags & 0xFF & 0x2) != 0;
	}

	public void setFlagW(boolean flagW)
	{
		this.flagW = flagW;
	}

	public boolean isFlagC()
	{
		return flagC;
	}

	public void setCompatFlag(boolean headerFlag)
	{
		compatFlags = (byte)(headerFlag ? ((int)compatFlags | 0x2) : ((int)compatFlags & 0xFD));
	}

	public boolean isOptionFlag4()
	{
		return ((int)optionFlags & 0xFF & 0x4) != 0;	
	}

	public void setFlagF(boolean f)
	{
		flagF = f;
	}

	public void setChartBorder(boolean chartBorder)
	{
		getChartStyle().setHidden(chartBorder);
	}

	public boolean isFlagV()
	{
		return useCache;
	}

	public int getLineCount()
	{
		return lineCount;
	}

	public void setOptionFlag8(boolean flag)
	{
		optionFlags = (byte)(flag ? ((int)optionFlags | 0x8) : ((int)optionFlags & 0xF7));
	}

	public TextStyle getTextStyle()
	{
		return textStyle;
	}

	public void setFlagT(boolean printSettings)
	{
		// Writes flagT2, which hasTextData returns when the revision log is empty; isFlagT0 reads
		// flagT instead.
		flagT2 = printSettings;
	}

	public boolean hasChartData()
	{
		// Reads the hidden state that setChartBorder sets, and returns false when chartStyle was
		// never created.
		return chartStyle == null ? false : chartStyle.isHidden();
	}

	public void setFlagG(boolean flag)
	{
		flagG = flag;
	}

	public boolean isFlagZ()
	{
		return flagZ;
	}

	public void setFlagJ(boolean flagJ)
	{
		this.flagJ = flagJ;
	}

	public boolean isFlagJ()
	{
		return flagJ;
	}
	
	public int getIndexK()
	{
		return indexK;
	}

	public double getZoomFactor()
	{
		return zoomFactor;
	}

	public int getMaxRowsSetting()
	{
		// Uses the same workbook.g() test as getMaxRowsLimit: 255 when it returns 0, otherwise
		// 16383.
		return workbook.g() == 0 ? 255 : 16383;
	}
}
