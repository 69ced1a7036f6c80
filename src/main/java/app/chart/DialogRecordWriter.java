package app.chart;

public class DialogRecordWriter extends RecordWriter4
{
	public DialogRecordWriter()
	{
		rowIndex = 479;
	}

	/**
	 * Each string slot is written as its text or, if empty, as four 0xFF bytes; byte 0 holds the
	 * flag bits and byte 1 stays zero.
	 */
	public void encode(DialogSheet sheet) throws Exception {
	    String str6 = sheet.getString(true, 2);
	    String str5 = sheet.getString(false, 2);
	    String str4 = sheet.getString(true, 0);
	    String str3 = sheet.getString(false, 0);
	    String str2 = sheet.getString(true, 1);
	    String str1 = sheet.getString(false, 1);
	    // 26 bytes are the two leading bytes plus four per slot (2 + 6 × 4); each character adds
	    // two more. With all six strings empty the record stays 26 zero bytes.
	    this.data = new byte[26 + str6.length() * 2 + str5.length() * 2 + str4.length() * 2 + str3.length() * 2 + str2.length() * 2 + str1.length() * 2];
	    // When every string is empty, even the flag byte is left zero.
	    if (str6.length() > 0 || str5.length() > 0 || str4.length() > 0 || str3.length() > 0 || str2.length() > 0 || str1.length() > 0) {
	      byte b = 0;
	      if (sheet.isSelected())
	        b = (byte)(b | 0x1); 
	      if (sheet.isProtected())
	        b = (byte)(b | 0x2); 
	      if (sheet.isScaled())
	        b = (byte)(b | 0x4); 
	      if (sheet.isVisible())
	        b = (byte)(b | 0x8); 
	      this.data[0] = b;
	      // an absent string is written as four 0xFF bytes
	      byte[] arrayOfByte = { -1, -1, -1, -1 };
	      // Slots are written in the order (true,1), (false,1), (true,0), (false,0), (true,2),
	      // (false,2), not the order they were fetched. writeString returns the offset after its
	      // output.
	      int i = 2;
	      if (str2.length() > 0) {
	        i = BinaryRecords.writeString(this.data, i, str2);
	      } else {
	        System.arraycopy(arrayOfByte, 0, this.data, i, arrayOfByte.length);
	        i += 4;
	      } 
	      if (str1.length() > 0) {
	        i = BinaryRecords.writeString(this.data, i, str1);
	      } else {
	        System.arraycopy(arrayOfByte, 0, this.data, i, arrayOfByte.length);
	        i += 4;
	      } 
	      if (str4.length() > 0) {
	        i = BinaryRecords.writeString(this.data, i, str4);
	      } else {
	        System.arraycopy(arrayOfByte, 0, this.data, i, arrayOfByte.length);
	        i += 4;
	      } 
	      if (str3.length() > 0) {
	        i = BinaryRecords.writeString(this.data, i, str3);
	      } else {
	        System.arraycopy(arrayOfByte, 0, this.data, i, arrayOfByte.length);
	        i += 4;
	      } 
	      if (str6.length() > 0) {
	        i = BinaryRecords.writeString(this.data, i, str6);
	      } else {
	        System.arraycopy(arrayOfByte, 0, this.data, i, arrayOfByte.length);
	        i += 4;
	      } 
	      if (str5.length() > 0) {
	        // The last slot needs no following offset, so its return value is dropped.
	        BinaryRecords.writeString(this.data, i, str5);
	      } else {
	        System.arraycopy(arrayOfByte, 0, this.data, i, arrayOfByte.length);
	      } 
	    } 
	  }
}
