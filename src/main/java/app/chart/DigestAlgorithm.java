/*
 * Names the digest choices: MD5, or a marker for an invalid algorithm.
 */
package app.chart;

public enum DigestAlgorithm {
    rtl_Digest_AlgorithmMD5,
    rtl_Digest_AlgorithmInvalid
}
