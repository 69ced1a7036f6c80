package app.chart;

/** Cipher modes. */
public enum CipherMode {
    rtl_Cipher_ModeStream;
}
