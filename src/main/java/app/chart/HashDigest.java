/*
 * Turns an algorithm label into a JDK MessageDigest and hashes byte arrays with it; each digest
 * call asks createDigest for a fresh instance, so no hashing state carries over between calls.
 */
package app.chart;

import java.security.MessageDigest;

public class HashDigest {
	public String algorithm;

	public HashDigest(String algorithm) {
		this.algorithm = algorithm;
	}

	/**
	 * SHA512, SHA256 and SHA1 map to the hyphenated JDK names and MD5 keeps its own; any other
	 * label, null included, throws before getInstance is reached.
	 */
	public final MessageDigest createDigest() throws Exception {
		String name = "MD5";
		if("SHA512".equals(this.algorithm)) {
			name = "SHA-512";
		} else if("SHA256".equals(this.algorithm)) {
			name = "SHA-256";
		} else if("SHA1".equals(this.algorithm)) {
			name = "SHA-1";
		} else if(!"MD5".equals(this.algorithm)) {
			throw new com.aspose.cells.a.c.zc("Please add the implement of the hash algrothm: " + this.algorithm);
		}

		return MessageDigest.getInstance(name);
	}

	public byte[] digest(byte[] data) throws Exception {
		MessageDigest messageDigest = this.createDigest();
		messageDigest.update(data);
		return messageDigest.digest();
	}

	public byte[] digest(byte[] data, int offset, int length) throws Exception {
		MessageDigest messageDigest = this.createDigest();
		messageDigest.update(data, offset, length);
		return messageDigest.digest();
	}
}
