/*
 * Holds an attachment's record buffer and its embedded file bytes. compress() can rewrite those
 * bytes so that the root itemID attribute of the XML matches itemId.
 */
package app.chart;

import app.biff.util.io.ByteStream;

public class Attachment {
    public byte[] buffer;

    public byte[] fileData;
    public String itemId;
    public boolean compressed;

    public Attachment() {
    }

    public Attachment(byte[] buf, byte[] fileData) {
        this.buffer = buf;
        this.fileData = fileData;
    }

    public void compress() throws Exception {
        // Does nothing unless fileData is present and compressed is set. If the root has no itemID
        // attribute, the XML is still loaded and saved again, so fileData is still replaced.
        if (fileData != null && compressed) {
            ByteStream stream = new ByteStream(fileData);
            try {
                XmlDocument file = new XmlDocument();
                file.load(stream);
                // For an itemId of A1, the attribute becomes {A1}.
                String id = "{" + itemId + "}";
                ValueKey item = file.getDocumentElement().getAttributes().getNamedItem("itemID", null);
                if (item != null) {
                    item.value = id;
                }
                ByteStream output = new ByteStream();
                file.save(output, true);
                fileData = output.toByteArray();
                output.close();
            } finally {
                stream.close();
            }
        }
    }

    public byte[] getBuffer() {
        return buffer;
    }
}
