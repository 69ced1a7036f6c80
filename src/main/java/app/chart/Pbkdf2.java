/*
 * Derives a key from a password and salt with PBKDF2 over HMAC-SHA1. derive keys the Mac with the
 * password, and computeBlock produces each 20-byte block from the salt and a 1-based block index.
 * The blocks are concatenated and then cut to the requested length.
 */
package app.chart;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Pbkdf2 {
   public static int ceilDiv(int dividend, int divisor) {
      // Rounds up for positive values: ceilDiv(32, 20) is 1 + 1 = 2 and ceilDiv(40, 20) is 2.
      int remainder = dividend % divisor > 0 ? 1 : 0;
      return dividend / divisor + remainder;
   }

   // writes the value big-endian
   public static void writeInt(byte[] buffer, int offset, int value) {
      buffer[offset + 0] = (byte)(value / 16777216);
      buffer[offset + 1] = (byte)(value / 65536);
      buffer[offset + 2] = (byte)(value / 256);
      buffer[offset + 3] = (byte)value;
   }

   // one output block: U1 = PRF(salt || blockIndex), Un = PRF(Un-1), result = U1 ^ ... ^ Uc
   public static void computeBlock(byte[] output, int offset, Mac mac, byte[] salt, int iterations, int blockIndex) {
      int macLength = mac.getMacLength();
      byte[] block = new byte[macLength];
      byte[] current = new byte[salt.length + 4];
      System.arraycopy(salt, 0, current, 0, salt.length);
      writeInt(current, salt.length, blockIndex);

      for(int iteration = 0; iteration < iterations; ++iteration) {
         // doFinal resets the Mac, so the same instance serves every iteration and every block;
         // with zero iterations the block stays all zeros.
         current = mac.doFinal(current);
         xorInto(block, current);
      }

      System.arraycopy(block, 0, output, offset, macLength);
   }

   public static void xorInto(byte[] target, byte[] source) {
      for(int i = 0; i < target.length; ++i) {
         target[i] ^= source[i];
      }

   }

   public static byte[] derive(byte[] password, byte[] salt, int iterations, int keyLength) throws NoSuchAlgorithmException, InvalidKeyException {
      SecretKeySpec keySpec = new SecretKeySpec(password, "HmacSHA1");
      Mac mac = Mac.getInstance("HmacSHA1");
      mac.init(keySpec);
      int macLength = mac.getMacLength();
      int blockCount = ceilDiv(keyLength, macLength);
      // With keyLength 32, blockCount is 2 and lastBlockLength 12, so two blocks (40 bytes) are
      // computed and the first 32 kept; keyLength 0 gives an empty array.
      int lastBlockLength = keyLength - (blockCount - 1) * macLength;
      byte[] derived = new byte[blockCount * macLength];
      int offset = 0;

      int blockIndex;
      for(blockIndex = 1; blockIndex <= blockCount; ++blockIndex) {
         computeBlock(derived, offset, mac, salt, iterations, blockIndex);
         offset += macLength;
      }

      if (lastBlockLength < macLength) {
         byte[] truncated = new byte[keyLength];
         System.arraycopy(derived, 0, truncated, 0, keyLength);
         return truncated;
      } else {
         return derived;
      }
   }
}
