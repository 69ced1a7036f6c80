package app.chart;

/** Cipher algorithms. */
public enum CipherAlgorithm {
    rtl_Cipher_AlgorithmARCFOUR;
}
