/*
 * Holds at most one FormatStrategy for a ChartFormat3 host, chosen by a type number: 0 none, 1
 * ShapeStrategy, 2 ArrowHead, 3 PictureStrategy. Each strategy is built with this holder. The
 * typed getters return the strategy only when its type matches and null otherwise.
 */
package app.chart;

import com.aspose.cells.Workbook;

public class FormatHolder
{
	public ChartFormat3 host;
	public FormatStrategy strategy;

	public FormatHolder(ChartFormat3 spFmt) {
		this.host = spFmt;
		strategy = null;
	}
	public int getStrategyType() {
		return strategy == null ? 0 : strategy.getType();
	}
	public void setStrategyType(int idx)
	{
		// Asking for the current type again keeps the existing strategy and its settings. Any
		// other known type replaces it with a fresh one.
		if(idx==getStrategyType())
		{
			return;
		}
		FormatStrategy temp=null;
		switch(idx)
		{
		case 0:
			temp=null;
			break;
		case 1:
			temp=new ShapeStrategy(this);
			break;
		case 2:
			temp = new ArrowHead(this);
			break;
		case 3:
			temp = new PictureStrategy(this);
			break;
		default:
			// unknown types leave the current strategy unchanged
			return;
		}
		strategy = temp;
	}
	public void copyFrom(FormatHolder temp, CopyOptions copyOptions)
	{
		// The type is matched first, so strategy.copyFrom always receives a source strategy of the
		// same class.
		setStrategyType(temp.getStrategyType());
		if(strategy!=null)
		{
			strategy.copyFrom(temp.strategy, copyOptions);
		}
	}
	public boolean isSameAs(FormatHolder temp) {
		if(getStrategyType()!=temp.getStrategyType())
		{
			return false;
		}
		else {
			// Both types are equal here, so a null strategy means both holders are type 0.
			if (strategy == null) {
				return true;
			}
			return strategy.isSameAs(temp.strategy);
		}
	}
	public ShapeStrategy getStrategyOne() {
		return getStrategyType()==1? (ShapeStrategy) strategy:null;
	}
	public ArrowHead getStrategyTwo() {
		return getStrategyType()==2? (ArrowHead) strategy:null;
	}
	public PictureStrategy getStrategyThree() {
		return getStrategyType()==3? (PictureStrategy) strategy:null;
	}
	public Workbook getWorkbook()
	{
		return host.getWorkbook();
	}
}
