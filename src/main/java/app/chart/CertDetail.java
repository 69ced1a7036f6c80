package app.chart;

/** Details of a certificate entry of a key store. */
public class CertDetail {
}
