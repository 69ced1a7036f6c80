/*
 * Models a picture shape whose drawing bytes may be shared. getDrawingData falls back to another
 * picture's bytes in the same overlapping group, or among the ungrouped pictures of the
 * collection. setDrawingData writes one array to every picture in the chosen scope. Pictures are
 * recognized by shape type 12, the type this constructor passes to the base.
 */
package app.chart;

import java.util.ArrayList;
import java.util.Iterator;

public class PictureShape extends SheetShape {
   public boolean preserved;
   public boolean autoSize = true;

   /** Whether the data the picture draws has been looked up (load); ReportExporter loads the pictures before it lays out pages. */
   public boolean loaded;
   /** The data the picture draws, as load found it. */
   public byte[] image;

   public PictureShape(ShapeCollection collection) {
      super(collection, 12, collection);
      this.textModel = new RichTextDocument(collection.getWorkbooks(), this);
   }

   @Override
   public byte[] getDrawingData() {
      // Own bytes win; the fallback below returns the first picture in scope that has bytes, or
      // null.
      if (this.drawingData != null) {
         return this.drawingData;
      } else {
         ShapeSelector group = this.findOverlappingGroup();
         ArrayList overlapping;
         Iterator iterator;
         SheetShape shape;
         // Inside an overlapping group the search stays within that group; otherwise only pictures
         // outside any group are considered.
         if (group != null) {
            overlapping = group.getOverlappingShapes();
            iterator = overlapping.iterator();

            while(iterator.hasNext()) {
               shape = (SheetShape)iterator.next();
               if (shape.getShapeType() == 12 && shape.drawingData != null) {
                  return shape.drawingData;
               }
            }
         } else {
            iterator = this.shapes.iterator();

            while(iterator.hasNext()) {
               shape = (SheetShape)iterator.next();
               if (shape.getShapeType() == 12 && shape.findOverlappingGroup() == null && shape.drawingData != null) {
                  return shape.drawingData;
               }
            }
         }

         return null;
      }
   }

   public void copyFrom(PictureShape source, CopyOptions options) throws Exception {
      // The array reference is shared with source, not cloned.
      this.drawingData = source.drawingData;
      this.preserved = source.preserved;
      super.copyFrom(source, options);
   }

   @Override
   public void setDrawingData(byte[] data) {
      Iterator iterator;
      SheetShape shape;
      // With a control in the collection, writes are limited to this picture's group or to the
      // ungrouped pictures; without one, every picture in the collection gets the array.
      if (this.getShapes().hasControl()) {
         ShapeSelector group = this.findOverlappingGroup();
         if (group != null) {
            ArrayList overlapping = group.getOverlappingShapes();
            iterator = overlapping.iterator();

            while(iterator.hasNext()) {
               shape = (SheetShape)iterator.next();
               if (shape.getShapeType() == 12) {
                  shape.drawingData = data;
               }
            }
         } else {
            iterator = this.shapes.iterator();

            while(iterator.hasNext()) {
               shape = (SheetShape)iterator.next();
               if (shape.getShapeType() == 12 && shape.findOverlappingGroup() == null) {
                  shape.drawingData = data;
               }
            }
         }
      } else {
         Iterator allShapes = this.shapes.iterator();

         while(allShapes.hasNext()) {
            shape = (SheetShape)allShapes.next();
            if (shape.getShapeType() == 12) {
               shape.drawingData = data;
            }
         }
      }

   }

   @Override
   public ShapeSelector findOverlappingGroup() {
      return super.findOverlappingGroup();
   }

   /** Looks up the data the picture draws: its own, or what it shares with its group or the other pictures. */
   public void load() {
      this.image = this.getDrawingData();
      this.loaded = true;
   }

   public void setPreserved(boolean preserved) {
      this.preserved = preserved;
   }

   public void setHidden(boolean hidden) {
      // Hidden has no field of its own: it is written through setLocking and read back through
      // isLockedForEditing.
      this.setLocking(hidden);
   }

   public boolean isHidden() {
      return this.isLockedForEditing();
   }

   public boolean isPreserved() {
      return this.preserved;
   }
}
