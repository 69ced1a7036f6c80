package app.chart;

import app.biff.util.Guid;
import app.biff.util.io.ByteStream;
import app.biff.util.io.SeekableInput;
import app.util.collections.MapEntry;

import org.apache.poi.hpsf.ClassID;
import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.Entry;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * An OLE2 compound document as a tree: each storage is a ContextMap of its streams (ByteStream)
 * and storages (ContextMap) by name. Apache POI reads and writes the file format.
 */
public class CompoundDocument {
    private final ContextMap root;

    /** The class id of the root storage; null leaves it unset. */
    public Guid classId;

    /** Reads the whole compound document in source; throws when source is not one. */
    public CompoundDocument(SeekableInput source) throws Exception {
        this.root = new ContextMap();
        byte[] bytes = new ByteStream(source).toByteArray();
        try (POIFSFileSystem fs = new POIFSFileSystem(new ByteArrayInputStream(bytes))) {
            read(fs.getRoot(), this.root);
            ClassID id = fs.getRoot().getStorageClsid();
            if (id != null) {
                byte[] data = new byte[16];
                id.write(data, 0);
                this.classId = new Guid(data);
            }
        }
    }

    /** An empty document whose root storage has this class id. */
    public CompoundDocument(Guid classId) {
        this.root = new ContextMap();
        this.classId = classId;
    }

    /** A document whose root storage is root. */
    public CompoundDocument(ContextMap root) {
        this.root = root;
    }

    public ContextMap getRoot() {
        return root;
    }

    /** Writes the document in the compound file format. */
    public void writeTo(SeekableInput out) throws Exception {
        try (POIFSFileSystem fs = new POIFSFileSystem()) {
            if (this.classId != null) {
                fs.getRoot().setStorageClsid(new ClassID(this.classId.toByteArray(), 0));
            }
            write(this.root, fs.getRoot());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            fs.writeFilesystem(bytes);
            byte[] data = bytes.toByteArray();
            out.write(data, 0, data.length);
        }
    }

    private static void read(DirectoryEntry directory, ContextMap storage) throws IOException {
        for (Entry entry : directory) {
            if (entry instanceof DirectoryEntry) {
                ContextMap child = new ContextMap();
                read((DirectoryEntry) entry, child);
                storage.putContext(entry.getName(), child);
            } else if (entry instanceof DocumentEntry) {
                byte[] data = new byte[((DocumentEntry) entry).getSize()];
                try (DocumentInputStream in = new DocumentInputStream((DocumentEntry) entry)) {
                    in.readFully(data);
                }
                storage.put(entry.getName(), new ByteStream(data));
            }
        }
    }

    private static void write(ContextMap storage, DirectoryEntry directory) throws IOException {
        for (Object item : storage) {
            MapEntry entry = (MapEntry) item;
            String name = (String) entry.getKey();
            Object value = entry.getValue();
            if (value instanceof ContextMap) {
                write((ContextMap) value, directory.createDirectory(name));
            } else if (value instanceof ByteStream) {
                directory.createDocument(name, new ByteArrayInputStream(((ByteStream) value).toByteArray()));
            }
        }
    }
}
