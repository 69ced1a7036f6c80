/*
 * Names four cipher directions: both, decode, encode and invalid.
 */
package app.chart;

public enum CipherDirection {
    rtl_Cipher_DirectionBoth,
    rtl_Cipher_DirectionDecode,
    rtl_Cipher_DirectionEncode,
    rtl_Cipher_DirectionInvalid;
}
