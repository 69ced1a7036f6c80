/*
 * Writes META-INF/manifest.xml: a root manifest element with the namespace and an optional
 * version, then one file-entry per item in fileEntries, each of which may carry encryption
 * details. setEntries replaces the entry list, and writeBody emits the whole document in one pass,
 * from start document to finish.
 */
package app.chart;

import app.biff.util.DataUtil;

import java.util.ArrayList;

public class ManifestWriter extends AbstractRecordWriter {
    /**
     * Prefix used for every element and attribute this writer emits. It is static, so changing it
     * affects all instances at once.
     */
    public static String manifestPrefix = "manifest";
    public String namespace;
    public String version;
    public ArrayList fileEntries;

    public ManifestWriter(String namespace, String version) {
        this.path = "META-INF/manifest.xml";
        this.namespace = namespace;
        this.version = version;
        this.fileEntries = new ArrayList();
    }

    @Override
    public void writeBody(XmlWriter xmlWriter) throws Exception {
        xmlWriter.writeStartDocument();
        xmlWriter.writeStartElement("manifest:manifest");
        // Declares the prefix on the root element, binding manifest to the namespace given to the
        // constructor.
        xmlWriter.writeAttribute("xmlns", manifestPrefix, null, namespace);
        String str = this.version;
        // The root version attribute is written only when a version was supplied; a null version
        // omits it.
        if (str != null) {
            xmlWriter.writeAttribute(manifestPrefix, "version", null, str);
        }
        for (int i = 0; i < this.fileEntries.size(); i++) {
            ManifestFileEntry fileEntry = (ManifestFileEntry) this.fileEntries.get(i);
            xmlWriter.writeStartElementNs(manifestPrefix, "file-entry", null);
            // Attribute order per entry is media-type, optional version, full-path, then optional
            // size. A negative size omits the size attribute, while a size of zero is still
            // written.
            xmlWriter.writeAttribute(manifestPrefix, "media-type", null, fileEntry.getMediaType());
            if (fileEntry.getVersion() != null) {
                xmlWriter.writeAttribute(manifestPrefix, "version", null, fileEntry.getVersion());
            }
            xmlWriter.writeAttribute(manifestPrefix, "full-path", null, fileEntry.getFullPath());
            if (fileEntry.getSize() >= 0) {
                xmlWriter.writeAttribute(manifestPrefix, "size", null, FeatureFlags.formatInt(fileEntry.getSize()));
            }
            // The encryption block nests algorithm, key-derivation and start-key-generation inside
            // encryption-data. Each nested start has its own end, and the fourth end call closes
            // encryption-data before the file-entry is closed below.
            if (fileEntry.getEncryptionData() != null) {
                EncryptionData encryptionData = fileEntry.getEncryptionData();
                xmlWriter.writeStartElementNs(manifestPrefix, "encryption-data", null);
                xmlWriter.writeAttribute(manifestPrefix, "checksum-type", null, encryptionData.getChecksumAlgorithm());
                // Binary fields such as the checksum, the initialisation vector and the salt are
                // turned into text by DataUtil.encodeBytes.
                xmlWriter.writeAttribute(manifestPrefix, "checksum", null, DataUtil.encodeBytes(encryptionData.getChecksum()));
                xmlWriter.writeStartElementNs(manifestPrefix, "algorithm", null);
                xmlWriter.writeAttribute(manifestPrefix, "algorithm-name", null, encryptionData.getCipherUri());
                xmlWriter.writeAttribute(manifestPrefix, "initialisation-vector", null, DataUtil.encodeBytes(encryptionData.getInitVector()));
                xmlWriter.writeEndElement();
                xmlWriter.writeStartElementNs(manifestPrefix, "key-derivation", null);
                xmlWriter.writeAttribute(manifestPrefix, "key-derivation-name", null, encryptionData.getKeyDerivation());
                // The integer fields key-size, iteration-count and the start key size are
                // formatted through FeatureFlags.formatInt, in the same way as the entry size.
                xmlWriter.writeAttribute(manifestPrefix, "key-size", null, FeatureFlags.formatInt(encryptionData.getKeySize()));
                xmlWriter.writeAttribute(manifestPrefix, "iteration-count", null, FeatureFlags.formatInt(encryptionData.getIterationCount()));
                xmlWriter.writeAttribute(manifestPrefix, "salt", null, DataUtil.encodeBytes(encryptionData.getSalt()));
                xmlWriter.writeEndElement();
                xmlWriter.writeStartElementNs(manifestPrefix, "start-key-generation", null);
                xmlWriter.writeAttribute(manifestPrefix, "start-key-generation-name", null, encryptionData.getKeyDigestUri());
                xmlWriter.writeAttribute(manifestPrefix, "key-size", null, FeatureFlags.formatInt(encryptionData.getStartKeySize()));
                xmlWriter.writeEndElement();
                xmlWriter.writeEndElement();
            }
            xmlWriter.writeEndElement();
        }
        xmlWriter.writeEndElement();
        xmlWriter.writeEndDocument();
        xmlWriter.finish(1);
    }

    /**
     * Stores the caller's list rather than a copy, so later changes to that list show up on the
     * next write.
     */
    public void setEntries(ArrayList arrayList) {
        this.fileEntries = arrayList;
    }
}
