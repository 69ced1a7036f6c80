package app.chart;

/**
 * The blip record of a picture: record instance and type, an optional second uid, and the stored
 * image bytes. A metafile (format 2 EMF, 3 WMF, 4 PICT) keeps its bytes packed with the unpacked
 * size, compression and filter bytes; any other picture keeps one tag byte before its bytes.
 */
public class BlipRecord {
    public WmfImage owner;
    public short instance;
    public short recordType;
    public byte[] secondaryUid;
    public byte[] data;
    public int uncompressedSize;
    public byte compression;
    public byte filter = (byte) 0xFE;
    public byte tag = (byte) 0xFF;

    public BlipRecord(WmfImage owner) {
        this.owner = owner;
    }

    /** A record of the owner's format holding data; length is the unpacked size of a metafile. */
    public BlipRecord(WmfImage owner, byte[] data, int length) {
        this.owner = owner;
        this.data = data;
        this.uncompressedSize = length;
        this.compression = 0;
        this.instance = instanceOf(owner.format);
        this.recordType = (short) (0xF018 + owner.format);
    }

    /** The record instance of a blip format (the even member of its pair). */
    private static short instanceOf(byte format) {
        switch (format) {
            case 2:
                return 0x3D4;
            case 3:
                return 0x216;
            case 4:
                return 0x542;
            case 5:
                return 0x46A;
            case 7:
                return 0x7A8;
            default:
                return 0x6E0;
        }
    }

    public void copyFrom(BlipRecord other) {
        this.instance = other.instance;
        this.recordType = other.recordType;
        this.secondaryUid = other.secondaryUid == null ? null : other.secondaryUid.clone();
        this.data = other.data == null ? null : other.data.clone();
        this.uncompressedSize = other.uncompressedSize;
        this.compression = other.compression;
        this.filter = other.filter;
        this.tag = other.tag;
    }

    public boolean isMetafile() {
        return owner.format == 2 || owner.format == 3 || owner.format == 4;
    }

    /** The record length after its 8-byte header: uids, fixed fields and data. */
    public int getContentSize() {
        int size = (secondaryUid == null ? 0 : secondaryUid.length) + 16 + (isMetafile() ? 34 : 1);
        return size + (data == null ? 0 : data.length);
    }

    public long getLength() {
        return data == null ? 0L : getContentSize();
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getSecondaryUid() {
        return secondaryUid;
    }

    public void setSecondaryUid(byte[] secondaryUid) {
        this.secondaryUid = secondaryUid;
    }

    public short getInstance() {
        return instance;
    }

    public void setInstance(short instance) {
        this.instance = instance;
    }

    public short getRecordType() {
        return recordType;
    }

    public void setRecordType(short recordType) {
        this.recordType = recordType;
    }
}
