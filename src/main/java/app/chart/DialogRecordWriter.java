/*
 * Builds a binary record for a DialogSheet's six header and footer strings in the inherited data
 * array, with rowIndex set to 479 by the constructor. encode sizes the array from the string
 * lengths. Only if at least one string is non-empty does it write a flag byte at index 0 and then
 * the strings from offset 2, in the order odd, even, first, each header before its footer. Each
 * write starts at the offset the previous one returned.
 */
package app.chart;

public class DialogRecordWriter extends RecordWriter4
{
	public DialogRecordWriter()
	{
		rowIndex = 479;
	}

	public void encode(DialogSheet sheet) throws Exception {
	    String firstHeader = sheet.getString(true, 2);
	    String firstFooter = sheet.getString(false, 2);
	    String evenHeader = sheet.getString(true, 0);
	    String evenFooter = sheet.getString(false, 0);
	    String oddHeader = sheet.getString(true, 1);
	    String oddFooter = sheet.getString(false, 1);
	    // 26 equals the two leading bytes plus six four-byte absent markers, and each character
	    // adds two bytes; a 3-character odd header with the other five empty gives 26 + 6 = 32.
	    this.data = new byte[26 + firstHeader.length() * 2 + firstFooter.length() * 2 + evenHeader.length() * 2 + evenFooter.length() * 2 + oddHeader.length() * 2 + oddFooter.length() * 2];
	    // With all six strings empty the block is skipped and data stays 26 zero bytes, flag byte
	    // included.
	    if (firstHeader.length() > 0 || firstFooter.length() > 0 || evenHeader.length() > 0 || evenFooter.length() > 0 || oddHeader.length() > 0 || oddFooter.length() > 0) {
	      byte flags = 0;
	      // Each sheet property sets its own bit; a selected, visible sheet gives flags 0x9.
	      if (sheet.isSelected())
	        flags = (byte)(flags | 0x1); 
	      if (sheet.isProtected())
	        flags = (byte)(flags | 0x2); 
	      if (sheet.isScaled())
	        flags = (byte)(flags | 0x4); 
	      if (sheet.isVisible())
	        flags = (byte)(flags | 0x8); 
	      this.data[0] = flags;
	      // an absent string is written as four 0xFF bytes
	      byte[] absent = { -1, -1, -1, -1 };
	      int offset = 2;
	      if (oddHeader.length() > 0) {
	        offset = BinaryRecords.writeString(this.data, offset, oddHeader);
	      } else {
	        System.arraycopy(absent, 0, this.data, offset, absent.length);
	        offset += 4;
	      } 
	      if (oddFooter.length() > 0) {
	        offset = BinaryRecords.writeString(this.data, offset, oddFooter);
	      } else {
	        System.arraycopy(absent, 0, this.data, offset, absent.length);
	        offset += 4;
	      } 
	      if (evenHeader.length() > 0) {
	        offset = BinaryRecords.writeString(this.data, offset, evenHeader);
	      } else {
	        System.arraycopy(absent, 0, this.data, offset, absent.length);
	        offset += 4;
	      } 
	      if (evenFooter.length() > 0) {
	        offset = BinaryRecords.writeString(this.data, offset, evenFooter);
	      } else {
	        System.arraycopy(absent, 0, this.data, offset, absent.length);
	        offset += 4;
	      } 
	      if (firstHeader.length() > 0) {
	        offset = BinaryRecords.writeString(this.data, offset, firstHeader);
	      } else {
	        System.arraycopy(absent, 0, this.data, offset, absent.length);
	        offset += 4;
	      } 
	      if (firstFooter.length() > 0) {
	        BinaryRecords.writeString(this.data, offset, firstFooter);
	      } else {
	        System.arraycopy(absent, 0, this.data, offset, absent.length);
	      } 
	    } 
	  }
}
