/*
 * Holds error bar settings for a chart: the amount, the plus and minus ranges, line weight, fill
 * mode, cap and visibility. The format target is created on first use by getFormat2, from the
 * chart's workbook defaults. copyFrom builds its own target rather than sharing the other bar's.
 * autoValue starts true and is turned off by setVisible.
 */
package app.chart;

public class ErrorBar extends ChartElementFormat  
{
    public SheetTarget format;
    public int lineWeight;
    public Chart chart;    
    public Selection plusValues;
    public Selection minusValues;    
    public double errorValue;
    public int fillMode;
    public boolean visible;
    public boolean autoValue;
    public boolean showCap;
    
    public boolean getDataLinkedCell() 
    {
    	return this.visible;
    }
    
    public Selection getMinusValues() 
    {
    	return this.minusValues;
    }
    
    public Chart getChart() 
    {
    	return this.chart;
    }
    
    public SheetTarget getFormat2() 
    {
    	if(this.format == null)
    	{
        	// Created on first use; this needs the chart's sheet and workbook to be reachable.
        	this.format = new SheetTarget(this.chart.getSheet().getWorkbook().getDefaults(), this, 7);  
    	}
    	return this.format;
    }
    
    public double getErrorValue() 
    {
    	return this.errorValue;
    }
    
    public int getLineWeight() 
    {
    	return this.lineWeight;
    }
    
    public ErrorBar(Chart chart, boolean visible)
    {
    	super(chart.getParent().getChartContainer(), chart);        
        this.fillMode = 1;
        this.lineWeight = 2;
        // This is overwritten at the end of the constructor, so the visible argument decides the
        // final value.
        this.visible = true;
        this.autoValue = true;
        this.showCap = true;
        this.chart = chart;
        this.visible = visible;
    }

    /** No line kind, width, colour or pattern was set: the writer keeps its automatic line. */
    public boolean hasDefaultLine()
    {
        return (this.flagBits & 0xF00) == 0;
    }

    public boolean isShowCap() 
    {
    	return this.showCap;
    }
    
    public int getFillMode() 
    {
    	return this.fillMode;
    }
    
    public Selection getPlusValues() 
    {
    	return this.plusValues;
    }
    
    public void setPlusValues(Selection plusValues) 
    {
    	this.plusValues = plusValues;
    }
    
    public void copyFrom(final ErrorBar other, final CopyOptions copyOptions) 
    {
        super.copyFrom(other);
        this.fillMode = other.fillMode;
        this.errorValue = other.errorValue;
        this.lineWeight = other.lineWeight;
        // The ranges are copied as references, so both bars then share the same Selection objects.
        // chart and autoValue are not copied.
        this.minusValues = other.minusValues;
        this.plusValues = other.plusValues;
        this.showCap = other.showCap;
        this.visible = other.visible;
        // When the other bar has no format, this bar keeps whatever format it already had.
        if (other.format != null) 
        {
            this.format = new SheetTarget(this.chart.getSheet().getWorkbook().getDefaults(), this, 7);            
            this.format.copyFromWithOptions(other.format, copyOptions);
        }
    }
    
    public void setMinusValues(final Selection minusValues) 
    {
        this.minusValues = minusValues;
    }

    public void setVisible(final boolean visible) 
    {
        this.visible = visible;
        // Setting visibility explicitly turns autoValue off.
        this.autoValue = false;
    }
    
    public void setErrorValue(double errorValue) 
    {
        this.errorValue = errorValue;
    }    
    public void setShowCap(final boolean b) 
    {
        this.showCap = b;
    }
    
    public void setErrorValueChecked(final double v) 
    {
        // Zero is accepted and only negatives are rejected; setErrorValue performs no such check.
        if (v < 0.0) 
        {
            throw new IllegalArgumentException("Invalid amount value of error bar: it must be greater than and equal to zero.");
        }
        this.errorValue = v;
    }
    
    public void setLineWeight(final int weight) 
    {
        this.lineWeight = weight;
    }
    
    public void setFillMode(final int fillMode) 
    {
        this.fillMode = fillMode;
    }

}
