/*
 * Enumerates six error kinds: none, argument, algorithm, buffer size, memory and unknown.
 */
package app.chart;

public enum DigestError {
   rtl_Digest_E_None,
   rtl_Digest_E_Argument,
   rtl_Digest_E_Algorithm,
   rtl_Digest_E_BufferSize,
   rtl_Digest_E_Memory,
   rtl_Digest_E_Unknown;
}
