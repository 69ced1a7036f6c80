package app.chart;

/** RC4 encryption verifier: the 16-byte salt, encrypted verifier and encrypted verifier hash. */
public class Rc4VerifierInfo {
    public byte[] salt = new byte[16];
    public byte[] firstGuid = new byte[16];
    public byte[] secondGuid = new byte[16];

    public byte[] getBytes() {
        return salt;
    }
}
