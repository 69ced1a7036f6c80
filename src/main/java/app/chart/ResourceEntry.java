/*
 * Base for entries that subclasses load from a ZipWriter, holding a path from which a rooted path
 * and a file name are derived.
 */
package app.chart;

import app.chart.support.zip.ZipWriter;
import app.chart.files.FileNames;

public abstract class ResourceEntry {

   public java.lang.String path;


   public abstract void load(ZipWriter parser) throws Exception;

   public abstract boolean isValid();

   public String getRootPath() {

      // A path of a/b.xml yields /a/b.xml.
      return '/' + path;
   }

   public String getFileName() {

      return FileNames.fileNameOf(path);
   }
}
