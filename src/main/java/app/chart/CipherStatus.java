package app.chart;

/** Result of a cipher call. */
public enum CipherStatus {
    rtl_Cipher_E_None,
    rtl_Cipher_E_Argument,
    rtl_Cipher_E_Algorithm,
    rtl_Cipher_E_Direction,
    rtl_Cipher_E_BufferSize;
}
