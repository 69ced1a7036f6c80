/*
 * Reads META-INF/manifest.xml from a zip archive with a forward-only XML reader. read fills
 * manifestName and version from the root element, maps each full-path to an EncryptedEntry in
 * entries, and appends a ManifestFileEntry per file-entry to fileEntries in document order. The
 * shared FillFormat settings is handed to FormatDetector for media types and gets enabled set once
 * any encryption-data element appears. The getters return these same objects, so read must run
 * before them; a second read skips paths already present.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.util.collections.ListUtils;
import archive.zip.ZipArchive;
import java.util.ArrayList;
import java.util.HashMap;

public class Manifest
{
  public Manifest()
  {
    // alpha is set to 14 here, before read hands settings to FormatDetector.
    settings = new FillFormat();
    settings.alpha = 14;
    entries = new HashMap();
    fileEntries = new ArrayList();
  }

  public FillFormat getSettings()
  {
    return settings;
  }

  // Reads META-INF/manifest.xml: one entry per file-entry element, with its optional encryption data.
  public void read(ZipArchive zip_loc) throws Exception
  {
    // When open returns null, read returns and leaves every collection as constructed.
    XmlElementReader xml_reader = XmlReaderFactory.open(zip_loc, "META-INF/manifest.xml", true);
    if (xml_reader == null)
      return;
    // moveToContent positions the reader on the root element so its manifest and version
    // attributes can be read.
    xml_reader.moveToContent();
    manifestName = xml_reader.getAttribute("manifest");
    version = xml_reader.getAttribute("version");
    // A self-closing root has no children, so nothing more is parsed.
    if (xml_reader.isEmptyElement())
      return;
    // Only the first media type that FormatDetector accepts counts; once detect returns true,
    // later media types are still stored but no longer checked.
    boolean formatDetected = false;
    // Steps inside the root; the loop visits child elements until moveToNextElement returns false.
    xml_reader.read();
    while (XmlReaderUtil.moveToNextElement(xml_reader))
    {
      if ("file-entry".equals(xml_reader.getLocalName()))
      {
        // Values used when an attribute is absent: size -1, the strings null.
        int size = -1;
        String fullPath = null;
        String mediaType = null;
        String entryVersion = null;
        if (xml_reader.hasAttributes())
        {
          while (xml_reader.moveToNextAttribute())
          {
            if ("media-type".equals(xml_reader.getLocalName()))
            {
              mediaType = xml_reader.getValue();
              if (!formatDetected)
                formatDetected = FormatDetector.detect(settings, mediaType);
            } else
            if ("full-path".equals(xml_reader.getLocalName()))
              fullPath = xml_reader.getValue();
            else
            if ("version".equals(xml_reader.getLocalName()))
              entryVersion = xml_reader.getValue();
            else
            if ("size".equals(xml_reader.getLocalName()))
              size = ParseUtil.parseInt(xml_reader.getValue());
          }

          // Returns from the last attribute to the element itself, which isEmptyElement and read
          // need.
          xml_reader.moveToElement();
        }
        // Stays null when the entry has no encryption-data child, and the entry is then recorded
        // without encryption data.
        EncryptionData encryption_data = null;
        if (xml_reader.isEmptyElement())
        {
          xml_reader.skip();
        } else
        {
          xml_reader.read();
          while (XmlReaderUtil.moveToNextElement(xml_reader))
          {
            if ("encryption-data".equals(xml_reader.getLocalName()))
            {
              String checksumType = null;
              byte checksum[] = null;
              // Defaults used when the algorithm, key-derivation or start-key-generation elements
              // or their attributes are absent: Blowfish CFB, PBKDF2 with key size 16 and 1024
              // iterations, SHA1 with start key size 20.
              String algorithmName = "Blowfish CFB";
              byte initVector[] = null;
              String keyDerivationName = "PBKDF2";
              int keySize = 16;
              int iterationCount = 1024;
              byte salt[] = null;
              String startKeyName = "SHA1";
              int startKeySize = 20;
              if (xml_reader.hasAttributes())
              {
                // Only checksum-type and checksum are read here; checksum is decoded with
                // DataUtil.decode and other attributes are ignored.
                while (xml_reader.moveToNextAttribute())
                  if ("checksum-type".equals(xml_reader.getLocalName()))
                    checksumType = xml_reader.getValue();
                  else
                  if ("checksum".equals(xml_reader.getLocalName()))
                    checksum = DataUtil.decode(xml_reader.getValue());

                xml_reader.moveToElement();
              }
              if (xml_reader.isEmptyElement())
              {
                xml_reader.skip();
              } else
              {
                xml_reader.read();
                while (XmlReaderUtil.moveToNextElement(xml_reader))
                {
                  if ("algorithm".equals(xml_reader.getLocalName()))
                  {
                    if (xml_reader.hasAttributes())
                    {
                      while (xml_reader.moveToNextAttribute())
                        if ("algorithm-name".equals(xml_reader.getLocalName()))
                          algorithmName = xml_reader.getValue();
                        else
                        if ("initialisation-vector".equals(xml_reader.getLocalName()))
                          initVector = DataUtil.decode(xml_reader.getValue());
                      xml_reader.moveToElement();
                    }
                  } else
                  if ("key-derivation".equals(xml_reader.getLocalName()))
                  {
                    if (xml_reader.hasAttributes())
                    {
                      while (xml_reader.moveToNextAttribute())
                        if ("key-derivation-name".equals(xml_reader.getLocalName()))
                          keyDerivationName = xml_reader.getValue();
                        else
                        if ("key-size".equals(xml_reader.getLocalName()))
                          keySize = ParseUtil.parseInt(xml_reader.getValue());
                        else
                        if ("iteration-count".equals(xml_reader.getLocalName()))
                          iterationCount = ParseUtil.parseInt(xml_reader.getValue());
                        else
                        if ("salt".equals(xml_reader.getLocalName()))
                          salt = DataUtil.decode(xml_reader.getValue());

                      xml_reader.moveToElement();
                    }
                  } else
                  if ("start-key-generation".equals(xml_reader.getLocalName()) && xml_reader.hasAttributes())
                  {
                    while (xml_reader.moveToNextAttribute())
                      if ("start-key-generation-name".equals(xml_reader.getLocalName()))
                        startKeyName = xml_reader.getValue();
                      else
                      if ("key-size".equals(xml_reader.getLocalName()))
                        startKeySize = ParseUtil.parseInt(xml_reader.getValue());

                    xml_reader.moveToElement();
                  }
                  // Runs for every child, matched or not, moving past it together with any nested
                  // content.
                  xml_reader.skip();
                }
              }
              // A single encryption-data element anywhere sets enabled for the whole manifest.
              settings.enabled = true;
              // Mind the argument order: iterationCount comes before keySize.
              encryption_data = new EncryptionData(checksumType, checksum, algorithmName, initVector, keyDerivationName, iterationCount, keySize, salt, startKeyName, startKeySize);
            } else
            {
              // Children other than encryption-data are skipped; if several encryption-data
              // elements appear, the last one is kept.
              xml_reader.skip();
            }
          }
        }
        // A repeated full-path keeps the first entry only; a missing path is stored under the null
        // key, so at most one path-less entry is kept.
        if (!entries.containsKey(fullPath))
        {
          // Each EncryptedEntry receives the archive together with its path and encryption data.
          EncryptedEntry encrypted_entry = new EncryptedEntry(fullPath, encryption_data, zip_loc);
          entries.put(fullPath, encrypted_entry);
          ManifestFileEntry file_entry = new ManifestFileEntry(mediaType, fullPath, entryVersion, size);
          file_entry.setEncryptionData(encryption_data);
          // fileEntries keeps document order while entries gives lookup by path; both receive the
          // same entries.
          ListUtils.addAndIndex(fileEntries, file_entry);
        }
      } else
      {
        // Root children other than file-entry are skipped.
        xml_reader.skip();
      }
    }
  }

  /**
   * Returns the live map, so changes made by a caller affect this manifest.
   */
  public HashMap getEntries()
  {
    return entries;
  }

  public String getManifestName()
  {
    return manifestName;
  }

  public String getVersion()
  {
    return version;
  }

  public ArrayList getFileEntries()
  {
    return fileEntries;
  }

  public FillFormat settings;
  public HashMap entries;
  public ArrayList fileEntries;
  public String manifestName;
  public String version;
}
