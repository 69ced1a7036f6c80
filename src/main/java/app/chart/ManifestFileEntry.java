/*
 * Holds one file entry of a package manifest. Media type, path, version and size are fixed when
 * the entry is built; encryption data is attached afterwards with setEncryptionData.
 */
package app.chart;

/** A file-entry of an ODF package manifest: media type, path, version, size (-1 unknown) and encryption data. */
public class ManifestFileEntry {
    private final String mediaType;
    private final String fullPath;
    private final String version;
    private final int size;
    /**
     * The only field that can change; it stays null until setEncryptionData is called.
     */
    private EncryptionData encryptionData;

    public ManifestFileEntry(String mediaType, String fullPath, String version, int size) {
        this.mediaType = mediaType;
        this.fullPath = fullPath;
        this.version = version;
        this.size = size;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getFullPath() {
        return fullPath;
    }

    public String getVersion() {
        return version;
    }

    public int getSize() {
        return size;
    }

    public EncryptionData getEncryptionData() {
        return encryptionData;
    }

    public void setEncryptionData(EncryptionData encryptionData) {
        this.encryptionData = encryptionData;
    }
}
