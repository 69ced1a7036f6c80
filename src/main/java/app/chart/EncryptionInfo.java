package app.chart;

/** The file encryption settings of a workbook: its password and the encryption header and verifier data. */
public class EncryptionInfo {
    public String password;
    public byte[] header;
    public byte[] data;
    public boolean enabled;
    private EncryptionData2 encryptionData;

    public EncryptionData2 getEncryptionData() {
        if (encryptionData == null) {
            encryptionData = new EncryptionData2();
        }
        return encryptionData;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Whether the workbook is to be encrypted: a password or loaded encryption data is present. */
    public boolean isPresent() {
        return password != null || header != null;
    }

    public EncryptionInfo getInfo() {
        return this;
    }
}
