/*
 * Writes the workbook's stored images either as separate named entries through the owner's entry
 * store or, when inline, as encoded bodies on a destination. exportImages reads every row of the
 * owner's image table and drops images that have no data or that no sheet refers to. It gives each
 * kept image a name from a running counter and stores that name under the image's index in the
 * owner's name map. Link entries come from each opened entry's description. hasReference and the
 * split-images branch decide which images count as referenced, and writeImage sends one inline
 * image body.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.io.ByteStream;
import app.chart.drawing.shapes.ImageConverter;
import java.util.HashMap;

public class ImageExporter {
   /**
    * Supplies the image table, sheets, options, output directory and entry store, and receives the
    * name and link maps; it must be set before exportImages runs.
    */
   public Workbook owner = null;

   public ImageExporter(Workbook owner) {
      this.owner = owner;
   }

   /**
    * A null destination sends non-inline images to the entry store, while a non-null destination
    * writes only inline images through writeImage; every other combination records a name but
    * writes nothing.
    */
   public void exportImages(Destination destination, String basePath, String location, String contentType, String encoding, boolean inline) throws Exception {
      ItemList15 items = new ItemList15();
      items.addFromTable(this.owner.imageTable.readAll());
      int count = items.size();
      // With no images the maps from an earlier call are left as they were.
      if (count != 0) {
         // Each call with images replaces the name map, but the link map is replaced only when not
         // inline.
         this.owner.imageNames(new HashMap(count));
         if (!inline) {
            this.owner.imageLinks(new HashMap(count));
         }

         // Counts only images that reach naming, so skipped images leave no gap: if items 0 and 2
         // are kept and item 1 is skipped, they get counters 0 and 1.
         int imageCount = 0;

         for(int index = 0; index < count; ++index) {
            ImageData data = items.getItem(index);
            if (data.getData() != null) {
               // In split mode the reference check runs only when there is exactly one sheet; with
               // several sheets every image with data goes on.
               if (this.owner.getOptions().isSplitImages()) {
                  if (this.owner.sheets.size() == 1) {
                     Worksheet sheet = (Worksheet)this.owner.sheets.get(0);
                     boolean linkable = false;
                     if (sheet.getDrawings() != null) {
                        int drawingCount = sheet.getDrawings().getCount();

                        for(int i = 0; i < drawingCount; ++i) {
                           // Text objects are looked up by position using the drawing count as the
                           // bound.
                           TextObject text = sheet.getTextObjects().get(i);
                           // Link indexes are one-based, so the image at index 0 matches link
                           // index 1.
                           if (text.getLinkIndex() == index + 1 && !ExportUtil.isExcluded(text)) {
                              linkable = true;
                              break;
                           }
                        }
                     }

                     if (sheet.getCharts() != null) {
                        int chartCount = sheet.getCharts().getCount();

                        for(int i = 0; i < chartCount; ++i) {
                           if (sheet.getChartItems().get(i).loadPayload() == index + 1) {
                              linkable = true;
                              break;
                           }
                        }
                     }

                     if (!linkable) {
                        continue;
                     }
                  }
               } else if (!this.hasReference(index)) {
                  continue;
               }

               // Compressed images are named with ".pict" and written as stored, without
               // conversion.
               if (data.compressed) {
                  String name = "image" + ExportUtil.pad(imageCount, 3) + ".pict";
                  ++imageCount;
                  this.owner.getImageNames().put(index, this.owner.resolveUrl(basePath) + name);
                  // This continue skips only the write for this image; later images still get a
                  // name.
                  if (this.owner.getOptions().isSkipExport() && destination == null) {
                     // With skip-export set and no destination, the name is recorded but nothing
                     // is written.
                     continue;
                  }

                  if (destination == null) {
                     if (inline) {
                        continue;
                     }

                     NamedEntry entry = new NamedEntry();
                     entry.name = this.owner.outputDir + "/" + name;
                     // After the entry is opened, a non-null description is recorded as this
                     // image's link.
                     this.owner.entryStore.open(entry);
                     if (entry.description != null) {
                        this.owner.getImageLinks().put(index, entry.description);
                     }

                     try {
                        entry.link.write(data.getData(), 0, data.getData().length);
                     } finally {
                        // Closing in finally keeps the entry closed even when the write throws.
                        this.owner.entryStore.close(entry);
                     }
                  } else {
                     if (!inline) {
                        // With a destination, non-inline compressed images get a name but no body.
                        continue;
                     }

                     this.writeImage(destination, basePath, location + name, contentType, data.getData(), encoding);
                  }
               } else {
                  // Here the length field is used as a format code; code 6 is passed through
                  // ImageConverter, and on success the code becomes 66 and the converted bytes
                  // replace the stored ones.
                  int format = data.getLength();
                  byte[] bytes = data.getData();
                  if (format == 6) {
                     // keeps the original data when the conversion fails
                     try {
                        ImageConverter converter = new ImageConverter();
                        converter.load(new ByteStream(bytes));
                        byte[] converted = converter.toBytes();
                        if (converted != null) {
                           format = 66;
                           bytes = converted;
                        }
                     } catch (Exception ignored) {
                     }
                  }

                  String extension = ImageFormats.extensionForCode(format);
                  if (extension == null) {
                     // Codes without a known extension fall back to ".jpg".
                     extension = ".jpg";
                  }

                  String name = "image" + ExportUtil.pad(imageCount, 3) + extension;
                  ++imageCount;
                  this.owner.getImageNames().put(index, this.owner.resolveUrl(basePath) + name);
                  // Skip-export matters only when there is no destination.
                  if (!this.owner.getOptions().isSkipExport() || destination != null) {
                     // a failed write is tried once more
                     try {
                        if (destination == null) {
                           // With the embedded option set, an entry is written only when the
                           // image's stored code equals the configured format code; the test reads
                           // data.getLength(), so a converted image is still compared by its code
                           // from before conversion.
                           if (!inline && (!this.owner.getOptions().getImageOptions().embedded || data.getLength() == this.owner.getOptions().getImageOptions().getFormatCode())) {
                              NamedEntry entry = new NamedEntry();
                              entry.name = this.owner.outputDir + "/" + name;
                              this.owner.entryStore.open(entry);
                              if (entry.description != null) {
                                 this.owner.getImageLinks().put(index, entry.description);
                              }

                              try {
                                 entry.link.write(bytes, 0, bytes.length);
                              } finally {
                                 this.owner.entryStore.close(entry);
                              }
                           }
                        } else if (inline) {
                           this.writeImage(destination, basePath, location + name, contentType, bytes, encoding);
                        }
                     } catch (Exception e) {
                        if (destination == null) {
                           if (!inline && (!this.owner.getOptions().getImageOptions().embedded || data.getLength() == this.owner.getOptions().getImageOptions().getFormatCode())) {
                              NamedEntry entry = new NamedEntry();
                              entry.name = this.owner.outputDir + "/" + name;
                              this.owner.entryStore.open(entry);
                              if (entry.description != null) {
                                 this.owner.getImageLinks().put(index, entry.description);
                              }

                              entry.link.write(bytes, 0, bytes.length);
                              this.owner.entryStore.close(entry);
                           }
                        } else if (inline) {
                           this.writeImage(destination, basePath, location + name, contentType, bytes, encoding);
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * The header goes out before the body, and the bytes pass through DataUtil.encode before they
    * are written.
    */
   public final void writeImage(Destination destination, String basePath, String location, String contentType, byte[] data, String encoding) throws Exception {
      Workbook.writeHeader(destination, basePath, location, contentType, encoding);
      data = DataUtil.encode(data);
      destination.write(data);
   }

   /**
    * True when any sheet that reports images has a text object or chart item whose one-based link
    * equals index + 1. Excluded text objects count here, unlike in the split branch. With no
    * sheets it returns false.
    */
   public final boolean hasReference(int index) {
      for(int i = 0; i < this.owner.sheets.size(); ++i) {
         Worksheet sheet = (Worksheet)this.owner.sheets.get(i);
         if (sheet.hasImages()) {
            if (sheet.getDrawings() != null) {
               int drawingCount = sheet.getDrawings().getCount();

               for(int j = 0; j < drawingCount; ++j) {
                  if (sheet.getTextObjects().get(j).getLinkIndex() == index + 1) {
                     return true;
                  }
               }
            }

            if (sheet.getCharts() != null) {
               int chartCount = sheet.getCharts().getCount();

               for(int j = 0; j < chartCount; ++j) {
                  if (sheet.getChartItems().get(j).loadPayload() == index + 1) {
                     return true;
                  }
               }
            }
         }
      }

      return false;
   }
}
