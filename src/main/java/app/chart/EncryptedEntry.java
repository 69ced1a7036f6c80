/*
 * Reads one named zip entry into memory and passes its bytes through ByteCodec and an
 * EncryptionData object in either direction. encrypt needs a password and a crypto object, set by
 * the constructor or setCrypto, and encodes the bytes before encrypting them. decrypt decrypts
 * first, then decodes. A missing entry makes readEntry return null, and encrypt then returns null
 * too.
 */
package app.chart;

import app.biff.util.io.ByteStream;
import app.biff.util.io.SeekableInput;
import app.chart.ByteCodec;
import archive.zip.ZipArchive;
import archive.zip.ZipEntryInfo;

public class EncryptedEntry {

    public String entryName;
    public EncryptionData crypto;
    public ZipArchive archive;

    public EncryptedEntry(String entryName, EncryptionData crypto, ZipArchive archive) {

        this.entryName = entryName;
        this.crypto = crypto;
        this.archive = archive;
    }

    public void setCrypto(EncryptionData crypto) {

        this.crypto = crypto;
    }

    /**
     * Copies the entry in 1024-byte chunks into a ByteStream and returns null when the archive has
     * no entry of that name.
     */
    public byte[] readEntry() throws Exception {

        ZipEntryInfo entryInfo = archive.findEntry(entryName);

        if (entryInfo == null) {

            return null;
        }

        try (SeekableInput entryStream = archive.openEntry(entryInfo);
             ByteStream output = new ByteStream()) {

            int length;
            byte[] data = new byte[1024];

            // Stops on the first read that returns zero or a negative count.
            while ((length = entryStream.read(data, 0, data.length)) > 0) {

                output.write(data, 0, length);
            }
            output.flush();

            return output.toByteArray();
        }
    }

    public byte[] encrypt(String password) throws Exception {

        if (password == null) {

            throw new IllegalArgumentException("Need a password to encrypt the file.");
        }

        if (crypto == null) {

            throw new IllegalArgumentException("Please set crypto first.");
        }

        byte[] data = readEntry();

        if (data == null) {

            return null;
        }

        // An empty accelerator configuration is stored as a fixed two-byte payload instead of being encoded.
        if ("Configurations2/accelerator/current.xml".equals(entryName) && data.length == 0) {

            data = new byte[]{(byte) 0x03, (byte) 0x00};
        } else {

            data = ByteCodec.encode(data);
        }

        return crypto.encrypt(data, password);
    }

    public byte[] decrypt(String password, boolean upgrade) throws Exception {

        byte[] data = readEntry();

        // Without crypto, the raw entry bytes come back unchanged and the password is never
        // checked, so null is accepted here.
        if (crypto == null) {

            return data;
        }

        if (password == null) {

            throw new IllegalArgumentException("Need a password to decrypt the file.");
        }

        // Decoding follows decryption, the reverse of encrypt's encode-then-encrypt order.
        data = crypto.decrypt(data, password, upgrade);

        return ByteCodec.decode(data);
    }
}
