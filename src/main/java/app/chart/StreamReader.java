package app.chart;

import app.biff.util.io.ByteStream;
import app.biff.util.io.SeekableInput;
import com.aspose.cells.CellsException;

import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** Opens the package of an encrypted OOXML file, with Apache POI doing the decryption. */
public class StreamReader {
    /**
     * The EncryptedPackage stream of doc, decrypted with the key its EncryptionInfo describes and
     * password (the default password when null). A wrong password throws CellsException code 4.
     */
    public static SeekableInput readHeader(CompoundDocument doc, String password) throws Exception {
        ByteStream file = new ByteStream();
        doc.writeTo(file);
        try (POIFSFileSystem fs = new POIFSFileSystem(new ByteArrayInputStream(file.toByteArray()))) {
            org.apache.poi.poifs.crypt.Decryptor decryptor = org.apache.poi.poifs.crypt.Decryptor.getInstance(new EncryptionInfo(fs));
            if (!decryptor.verifyPassword(password == null ? org.apache.poi.poifs.crypt.Decryptor.DEFAULT_PASSWORD : password)) {
                throw new CellsException(4, "Invalid password.");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = decryptor.getDataStream(fs)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return new ByteStream(out.toByteArray());
        }
    }
}
