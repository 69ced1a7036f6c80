/*
 * Abstract base for a document whose content is kept as raw bytes in rawData and parsed only on
 * demand. getProperties and hasData call decrypt, which picks a parser from the first byte and
 * passes it key. If that byte is 0xC1 it uses Decryptor over a RecordStream, otherwise
 * PivotCacheReader over an XmlReader. Subclasses supply the abstract operations, including
 * isEncrypted, which gates all parsing here.
 */
package app.chart;

import app.biff.util.io.ByteStream;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class DocumentBase {
    public boolean loaded;
    public int activeSheet;
    public String fileName;
    public int sheetIndex;
    public RecordCollection view;
    public double scale;
    public boolean isDirty;
    public HashMap attributes;
    public CalendarDate styles;
    public boolean isProtected;
    public ArrayList entries;
    public OptionList theme;
    public ArrayList names;
    public DocumentModel encryption;
    public byte[] packedData;
    public HeaderInfo header;
    public String creator;
    public String versionTag;
    public short version = 3;
    public String title;
    public String subject;
    public SheetInfo sheetInfo;
    public int key;
    public byte[] rawData;
    public ArrayList pending;

    public boolean isHidden;
    public int rowIndex;
    public boolean isChanged;
    public RecordCollection fallbackView;
    public int digest;
    public int lastIndex;
    public boolean isLocked;
    public int sizeLimit = 2730;

    public RowDataWriter properties;
    /**
     * sheetIndex, activeSheet, rowIndex and lastIndex start at -1 and scale at -1.0, values no
     * valid index or positive scale can hold. versionTag starts as "3", matching the initial
     * version field.
     */
    public DocumentBase() {
        this.loaded = true;
        this.sheetIndex = -1;
        this.activeSheet = -1;
        this.fileName = null;
        this.scale = -1.0;
        this.creator = "Aspose";
        this.versionTag = "3";
        this.title = null;
        this.subject = null;
        this.rowIndex = -1;
        this.isChanged = false;
        this.fallbackView = null;
        this.lastIndex = -1;
        this.pending = null;
    }
    public abstract void setFlag(final boolean p0);
    
    public abstract void setEntries(final ArrayList p0);
    
    public abstract void addSheet(final ShapeWalker p0);
    
    public abstract String getString(final int p0);
    
    public abstract void setValueAt(final int p0, final int p1, final Worksheet p2);
    
    public abstract void setFlagAt(final boolean p0, final int p1);
    
    public abstract boolean accept(final Visitor p0);
    
    public abstract int findIndex(final String p0);
    
    public abstract int getCount();
    
    public abstract boolean isSet(final int p0);
    
    public abstract byte getType();
    
    public abstract void flush();
    
    public abstract void setValue(final int p0, final int p1, final Worksheet p2);
    
    public abstract int getSize();

    public abstract void finish();
    
    public abstract void appendTo(final StringBuilder p0, final int p1);
    
    public abstract String[] getNames();
    
    public abstract boolean isReady();
    
    /**
     * Parses only when no properties exist yet, isEncrypted() is false and raw bytes remain.
     * Otherwise it returns the field as it is, which may still be null.
     */
    public RowDataWriter getProperties() {
        if (this.properties == null && !this.isEncrypted() && this.rawData != null) {
            this.decrypt();
        }
        return this.properties;
    }
    
    public abstract boolean isEncrypted();
    
    /**
     * Does nothing while isEncrypted() is true. Any parser exception is swallowed, and rawData is
     * cleared only after a parse returns normally, so a failed parse leaves the bytes for a later
     * call to try again.
     */
    public final void decrypt() {
        try {
            if (this.isEncrypted()) {
                return;
            }
            // The first byte only picks the parser; the whole array, that byte included, goes to
            // the chosen stream.
            if ((this.rawData[0] & 0xFF) == 0xC1) {
                final Decryptor decryptor = new Decryptor(this);
                final RecordStream stream = new RecordStream(this.rawData);
                decryptor.parse(stream, this.key);
            }
            else {
                final ByteStream byteStream = new ByteStream(this.rawData);
                try {
                    new PivotCacheReader(this).parse(new XmlReader(byteStream), this.key);
                }
                finally {
                    byteStream.close();
                }
            }
            this.rawData = null;
        }
        catch (Exception ex) {
        }
    }
    
    public abstract int getVersion();
    
    /**
     * With isEncrypted() true this only reports whether raw bytes remain. Kind 6 returns true
     * without parsing unless the first byte is 0xC1. Kind 16 returns true without parsing when it
     * is 0xC1. Kind 5 always parses, and other kinds never parse. Example: kind 16 with first byte
     * 0x3C calls decrypt, then returns true only if properties and properties.rows are both set.
     */
    public boolean hasData(final int kind) {
        if (this.isEncrypted()) {
            return this.rawData != null;
        }
        final byte[] rawData = this.rawData;
        if (rawData != null) {
            switch (kind) {
                case 6: {
                    if ((rawData[0] & 0xFF) != 0xC1) {
                        return true;
                    }
                    this.decrypt();
                    break;
                }
                case 5: {
                    this.decrypt();
                    break;
                }
                case 16: {
                    if ((rawData[0] & 0xFF) == 0xC1) {
                        return true;
                    }
                    this.decrypt();
                    break;
                }
            }
        }
        return this.properties != null && this.properties.rows != null;
    }
}
