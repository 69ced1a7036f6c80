package app.chart;

import app.office.chart.doc.archive.ZipArchive;
import app.office.chart.doc.io.FileNames;

public abstract class ResourceEntry {

   public java.lang.String path;


   public abstract void load(ZipArchive parser) throws Exception;

   public abstract boolean isValid();

   /**
    * Always adds one leading slash, so a path that already starts with one gets two.
    */
   public String getRootPath() {

      return '/' + path;
   }

   public String getFileName() {

      return FileNames.fileNameOf(path);
   }
}
