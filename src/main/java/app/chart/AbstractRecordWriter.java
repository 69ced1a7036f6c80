/*
 * Writes an entry as XML: load opens a writer for the entry's path on the zip output, runs
 * writeBody, then closes it. isValid always reports false.
 */
package app.chart;

import app.chart.support.zip.ZipWriter;

public abstract class AbstractRecordWriter extends ResourceEntry {
   public abstract void writeBody(XmlWriter writer) throws Exception;

   @Override
   public void load(ZipWriter output) throws Exception {
      XmlWriter writer = XmlWriterFactory.create(this.path, output, true);
      this.writeBody(writer);
      writer.close();
   }

   @Override
   public boolean isValid() {
      return false;
   }
}
