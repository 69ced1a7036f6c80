/*
 * Mutable row and column pair, both starting at zero.
 */
package app.chart;

public class CellPosition {
	public int row, column;
	public CellPosition()
	{
		row = 0; column = 0;
	}
	public int getRow()
	{
		return row;
	}
	public void setRow(int row)
	{
		this.row = row;
	}
	public int getColumn()
	{
		return column;
	}
	public void setColumn(int column)
	{
		this.column = column;
	}
	
}
