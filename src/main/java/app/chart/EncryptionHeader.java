/*
 * Builds the byte payload of an encryption record from an EncryptionInfo. The layout is 4 flag
 * bytes, a byte set when encryption is enabled, the password, the key and verifier data each
 * preceded by a 4-byte length, and finally the data's name. The buffer is sized in advance from
 * these same lengths, so any change to the layout must also change the size sum.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class EncryptionHeader extends RecordWriter4 {
	public int flagsA;
	public int flagsB;
	public String name = "";
	public byte[] keyData = new byte[0];
	public byte[] valueData = new byte[0];
	public byte[] extraData = new byte[0];
	
	public EncryptionHeader(EncryptionInfo einfo) throws Exception
	{
		rowIndex = 0x02A4;
		// Falls back to a fixed default password when none is set.
		String password = einfo.password != null ? einfo.password : "Aspose"; 
		// Bytes 0-5 plus the password; the name term below uses the same allowance of 4 bytes plus
		// two per character.
		int size = 4 + 2 * password.length() + 4 + 2;
		EncryptionData2 einfo2 = einfo.getEncryptionData();
		
		size += einfo2.keyData.length + 4;    
		size += einfo2.verifierData.length + 4;       
		size += 4 + einfo2.name.length() * 2;
		
		data = new byte[size];
		
		// flags
		System.arraycopy(ByteUtil.toBytes(einfo2.flags), 0, data, 0, 4);
					
		if (einfo.isEnabled())
			data[4] = 1;
		
		int offset = 6;
		offset = BinaryRecords.writeString(data, offset, password);
		
		// Each array is written as a 4-byte length followed by its bytes, and offset tracks the
		// next free position.
		System.arraycopy(ByteUtil.toBytes(einfo2.keyData.length), 0, data, offset, 4);
		offset += 4;
		System.arraycopy(einfo2.keyData, 0, data, offset, einfo2.keyData.length);
		offset += einfo2.keyData.length;
		
		System.arraycopy(ByteUtil.toBytes(einfo2.verifierData.length), 0, data, offset, 4);
		offset += 4;
		System.arraycopy(einfo2.verifierData, 0, data, offset, einfo2.verifierData.length);
		offset += einfo2.verifierData.length;
		
		BinaryRecords.writeString(data, offset, einfo2.name);
	}
}
