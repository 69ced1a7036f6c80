package app.chart;

public class PrintFlagsRecord extends RecordWriter4
{
	public PrintFlagsRecord(ShapeParent icell)
	{
		this.rowIndex = 1061;
		this.data = new byte[12];
		
		if (icell.isPrinted())
		{
			// Byte 4 is 1 for printed cells; the other bytes stay zero.
			this.data[4] = (byte)1;
		}
	}
}
