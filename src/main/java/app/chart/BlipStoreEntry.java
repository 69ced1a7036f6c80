package app.chart;

/** The store-entry part of a picture: the Windows and Mac format bytes, the 16-byte uid, tag, usage and reference count. */
public class BlipStoreEntry {
    public byte winType;
    public byte macType;
    public byte[] uid = new byte[16];
    public short tag = 255;
    public int refCount;
    public byte usage;

    public void copyFrom(BlipStoreEntry other) {
        this.winType = other.winType;
        this.macType = other.macType;
        this.uid = other.uid == null ? null : other.uid.clone();
        this.tag = other.tag;
        this.refCount = other.refCount;
        this.usage = other.usage;
    }
}
