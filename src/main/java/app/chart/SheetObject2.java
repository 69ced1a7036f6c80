/*
 * Holds an object's state: edge positions, crop, visibility and selection, a byte of bit flags,
 * manual layout and text-frame settings, and formatting objects built on demand. Geometry is
 * either owned or borrowed from the workbook's font collection through linkedIndex; getGeometry,
 * getLayout and buildGeometry decide which one applies. copyFrom and copyText rebuild the formats
 * from another object through the ensure methods, and the raw and extra data setters mark the
 * owner modified. Several position setters also change enabled, visible, printable, dirty or flag
 * bits, so they are not plain stores.
 */
package app.chart;

public class SheetObject2 {
   public ChartContainer owner = null;
   public LayoutOptions layout = null;
   public int index;
   public byte[] rawData;
   public byte[] auxData1;
   public byte[] auxData2;
   public byte[] auxData3;
   public byte[] extraData;
   public boolean visible = true;
   public boolean printable = true;
   public boolean locked;
   /**
    * Bit flags read and written one bit at a time: 1 by isLinked and setLinked, 2 by isBit2 and
    * setBit2, 4 and 8 by their setters, and 16 by setBit16Flag and isProtected.
    */
   public byte flags;
   public boolean dirty = false;
   public boolean resized = false;
   public boolean cropped = false;
   public int left;
   public int top;
   public int right;
   public int bottom;
   public int cropLeft;
   public int cropTop;
   public int cropRight;
   public int cropBottom;
   /**
    * -1 means no link. Any other value indexes the workbook fonts lookup and the owner's layout
    * cells, and is used only while geometry is null.
    */
   public int linkedIndex = -1;
   /**
    * When the object has a link but the owner has no layout cell for it, getLayout makes a new
    * default layout only while this is true.
    */
   public boolean autoSize = true;
   public int sheetIndex = 0;
   public boolean enabled = true;
   public boolean selectable = true;
   public int startRow;
   public int startCol;
   public int endOrder;
   /**
    * getZOrder returns depth; order is a separate value read through getOrderValue and set through
    * setOrder.
    */
   public int depth;
   public int order = 0;
   /**
    * Own geometry; it is null while the object uses a linked one or before one has been built.
    */
   public Cell2 geometry;
   public ShadowInfo shadow;
   public SheetTarget effects;
   /**
    * fillFormat and textFormat stay null until ensureFillFormat or ensureTextFormat creates them;
    * copyFrom and copyText rebuild both from the source.
    */
   public CellRef2 fillFormat;
   public ChartElementFormat textFormat;
   /**
    * Manual layout: whether x, y, width and height are each automatic, whether x and y are edge
    * positions rather than offsets from the automatic place, and whether the layout is that of the
    * inner plot area (without axis labels).
    */
   public boolean autoX = true;
   public boolean autoY = true;
   public boolean autoWidth = true;
   public boolean autoHeight = true;
   public boolean xEdge;
   public boolean yEdge;
   public boolean inner;

   /**
    * The owner must not be null: the ensure methods, geometry building and the raw and extra data
    * setters all use it.
    */
   public SheetObject2(ChartContainer owner) {
      this.owner = owner;
   }

   public boolean isCropped() {
      return this.cropped;
   }

   public boolean isProtected() {
      // Masking with 255 reads the byte as unsigned before testing bit 16.
      return (this.flags & 255 & 16) != 0;
   }

   public Cell2 getGeometry() {
      // Returns own geometry first; with none but a link, the workbook fonts entry at linkedIndex;
      // otherwise null.
      return this.geometry == null && this.linkedIndex != -1 ? this.owner.getWorkbook().getFonts().lookup(this.linkedIndex) : this.geometry;
   }

   /**
    * Own geometry gives its own layout. With only a link, the owner's layout cell at linkedIndex
    * is copied into a new LayoutCell, so the caller never receives that cell itself; if the owner
    * has no such cell, an autoSize object gets a fresh default layout. No geometry and no link
    * gives null.
    */
   public LayoutCell getLayout() {
      if (this.geometry != null) {
         return this.geometry.getLayout();
      } else {
         if (this.linkedIndex != -1) {
            LayoutCell linked = this.getOwner().getLayoutCell(this.linkedIndex);
            if (linked != null) {
               LayoutCell copy = new LayoutCell(linked.document, 0, false);
               copy.copyFrom(linked);
               return copy;
            }

            if (this.autoSize) {
               return new LayoutCell(this.getOwner(), 10, true);
            }
         }

         return null;
      }
   }

   public int getLinkedIndex() {
      return this.linkedIndex;
   }

   public boolean isVisibleAndPrintable() {
      return this.visible && this.printable;
   }

   public boolean isVisible() {
      return this.visible;
   }

   public boolean isPrintable() {
      return this.printable;
   }

   public boolean isSelectable() {
      return this.selectable;
   }

   public int getLeft() {
      return this.left;
   }

   public int getTop() {
      return this.top;
   }

   public int getRight() {
      return this.right;
   }

   public int getBottom() {
      return this.bottom;
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public ShadowInfo getShadow() {
      return this.shadow;
   }

   public SheetTarget getEffects() {
      return this.effects;
   }

   public boolean isDirty() {
      return this.dirty;
   }

   public boolean isResized() {
      return this.resized;
   }

   public int getStartRow() {
      return this.startRow;
   }

   public int getStartCol() {
      return this.startCol;
   }

   public void setIndex(int index) {
      this.index = index;
   }

   /**
    * Note the order: bottom comes before right.
    */
   public void setBounds(int left, int top, int bottom, int right) {
      this.left = left;
      this.top = top;
      this.bottom = bottom;
      this.right = right;
   }

   /**
    * Makes this object a copy of source. Formats are dropped first and rebuilt from the source, so
    * none of the old target format remains. Shadow is copied field by field and effects are
    * rebuilt through a new SheetTarget, while layout, index and the byte arrays are assigned, so
    * both objects share those arrays.
    */
   public void copyFrom(SheetObject2 source, CopyOptions options) {
      this.enabled = source.enabled;
      if (this.fillFormat != null) {
         this.fillFormat = null;
      }

      if (source.fillFormat != null) {
         this.ensureFillFormat().copyFrom(source.fillFormat, options);
      }

      if (this.textFormat != null) {
         this.textFormat = null;
      }

      if (source.textFormat != null) {
         this.ensureTextFormat().copyFrom(source.textFormat);
      }

      this.autoSize = source.autoSize;
      this.sheetIndex = source.sheetIndex;
      // The link is cleared first, so a source with neither geometry nor link leaves the target
      // without a stale link.
      this.linkedIndex = -1;
      if (source.geometry != null || source.linkedIndex != -1) {
         boolean copyGeometry = true;
         // A link is kept only when the source has no own geometry and the copy stays in the same
         // workbook or sheet; otherwise the source's resolved geometry is copied into a new owned
         // Cell2.
         if (source.geometry == null && (options.isSameWorkbook() || options.isSameSheet())) {
            this.linkedIndex = source.linkedIndex;
            this.geometry = null;
            copyGeometry = false;
         }

         if (copyGeometry) {
            this.geometry = new Cell2(this.owner.getWorkbook(), null, true);
            Cell2 sourceGeometry = source.getGeometry();
            this.geometry.copyFrom(sourceGeometry, options);
            LayoutCell sourceLayout = source.getLayout();
            // The layout is carried over only for an autoSize source that has one.
            if (sourceLayout != null && source.autoSize) {
               LayoutCell layoutCopy = new LayoutCell(this.owner, 0, false);
               layoutCopy.copyFrom(sourceLayout);
               this.geometry.setLayout(layoutCopy);
            }
         }
      }

      this.right = source.right;
      this.bottom = source.bottom;
      this.left = source.left;
      this.top = source.top;
      this.visible = source.visible;
      this.printable = source.printable;
      this.selectable = source.selectable;
      this.locked = source.locked;
      this.flags = source.flags;
      this.cropLeft = source.cropLeft;
      this.cropTop = source.cropTop;
      this.cropRight = source.cropRight;
      this.cropBottom = source.cropBottom;
      this.cropped = source.cropped;
      this.startRow = source.startRow;
      this.startCol = source.startCol;
      this.endOrder = source.endOrder;
      this.depth = source.depth;
      this.resized = source.resized;
      this.dirty = source.dirty;
      if (source.shadow != null) {
         this.shadow = new ShadowInfo();
         this.shadow.first = source.shadow.first;
         this.shadow.second = source.shadow.second;
         this.shadow.third = source.shadow.third;
         this.shadow.fourth = source.shadow.fourth;
      }

      if (source.effects != null) {
         this.effects = new SheetTarget(this.owner, this, 11);
         this.effects.copyFromWithOptions(source.effects, options);
      }

      this.layout = source.layout;
      this.index = source.index;
      // setRawData and setExtraData mark the owner modified as a side effect.
      this.setRawData(source.getRawData());
      this.setExtraData(source.getExtraData());
      this.auxData1 = source.auxData1;
      this.auxData2 = source.auxData2;
      this.auxData3 = source.auxData3;
   }

   public void setShadow(ShadowInfo shadow) {
      this.shadow = shadow;
   }

   public void disable(Object sender) {
      this.enabled = false;
   }

   public void setLinked(boolean linked) {
      // The compound assignment inside each branch already updates flags, and the outer assignment
      // stores the same value; 254 clears bit 1 only.
      this.flags = linked ? this.flags |= 1 : (this.flags &= 254);
   }

   /**
    * With no geometry, only the flag is stored. Otherwise autoSize true installs layoutCell, and
    * false clears the layout whatever layoutCell was passed.
    */
   public void setAutoLayout(boolean autoSize, LayoutCell layoutCell) {
      this.autoSize = autoSize;
      if (autoSize) {
         if (this.geometry == null) {
            return;
         }
      } else {
         if (this.geometry == null) {
            return;
         }

         layoutCell = null;
      }

      this.geometry.setLayout(layoutCell);
   }

   /**
    * Marks the owner modified on every call, even when the same array is passed again.
    */
   public void setRawData(byte[] rawData) {
      this.rawData = rawData;
      this.owner.setModified(true);
   }

   /**
    * Compares scalar state field by field and returns false at the first difference. Shadows are
    * compared only when both objects have one. Formats, geometry, effects, layout, index, order,
    * byte arrays and text-frame fields are not compared.
    */
   public boolean isSameAs(SheetObject2 other) {
      if (this.enabled != other.enabled) {
         return false;
      } else if (this.autoSize != other.autoSize) {
         return false;
      } else if (this.sheetIndex != other.sheetIndex) {
         return false;
      } else if (this.linkedIndex != other.linkedIndex) {
         return false;
      } else if (this.right != other.right) {
         return false;
      } else if (this.bottom != other.bottom) {
         return false;
      } else if (this.left != other.left) {
         return false;
      } else if (this.top != other.top) {
         return false;
      } else if (this.visible != other.visible) {
         return false;
      } else if (this.printable != other.printable) {
         return false;
      } else if (this.selectable != other.selectable) {
         return false;
      } else if (this.locked != other.locked) {
         return false;
      } else if (this.flags != other.flags) {
         return false;
      } else if (this.cropLeft != other.cropLeft) {
         return false;
      } else if (this.cropTop != other.cropTop) {
         return false;
      } else if (this.cropRight != other.cropRight) {
         return false;
      } else if (this.cropBottom != other.cropBottom) {
         return false;
      } else if (this.cropped != other.cropped) {
         return false;
      } else if (this.startRow != other.startRow) {
         return false;
      } else if (this.startCol != other.startCol) {
         return false;
      } else if (this.endOrder != other.endOrder) {
         return false;
      } else if (this.depth != other.depth) {
         return false;
      } else if (this.resized != other.resized) {
         return false;
      } else if (this.dirty != other.dirty) {
         return false;
      } else {
         if (this.shadow != null && other.shadow != null) {
            if (this.shadow.first != other.shadow.first) {
               return false;
            }

            if (this.shadow.second != other.shadow.second) {
               return false;
            }

            if (this.shadow.third != other.shadow.third) {
               return false;
            }

            if (this.shadow.fourth != other.shadow.fourth) {
               return false;
            }
         }

         return true;
      }
   }

   public int getEndOrder() {
      return this.endOrder;
   }

   public void setBit2(boolean value) {
      this.flags = value ? this.flags |= 2 : (this.flags &= 253);
   }

   public void setExtraData(byte[] extraData) {
      this.extraData = extraData;
      this.owner.setModified(true);
   }

   public void setLinkedIndex(int linkedIndex) {
      this.linkedIndex = linkedIndex;
   }

   /**
    * Also sets cropped, which copyFrom and isSameAs carry along with the four values.
    */
   public void setCrop(int cropLeft, int cropTop, int cropRight, int cropBottom) {
      this.cropped = true;
      this.cropLeft = cropLeft;
      this.cropTop = cropTop;
      this.cropRight = cropRight;
      this.cropBottom = cropBottom;
   }

   /**
    * Copies only enabled, the fill and text formats and the effects, and leaves position, flags
    * and geometry as they are; the effects target is built with the same arguments ensureEffects
    * uses.
    */
   public void copyText(SheetObject2 source, CopyOptions options) {
      this.enabled = source.enabled;
      if (this.fillFormat != null) {
         this.fillFormat = null;
      }

      if (source.fillFormat != null) {
         this.ensureFillFormat().copyFrom(source.fillFormat, options);
      }

      if (this.textFormat != null) {
         this.textFormat = null;
      }

      if (source.textFormat != null) {
         this.ensureTextFormat().copyFrom(source.textFormat);
      }

      if (source.effects != null) {
         this.effects = new SheetTarget(this.owner, this, 17);
         this.effects.copyFromWithOptions(source.effects, options);
      }

   }

   public int getZOrder() {
      return this.depth;
   }

   public void setBit4Flag(boolean value) {
      this.flags = value ? this.flags |= 4 : (this.flags &= 251);
   }

   public void setSheetIndex(int sheetIndex) {
      this.sheetIndex = sheetIndex;
   }

   public int getOrderValue() {
      return this.order;
   }

   public void setBit8Flag(boolean value) {
      this.flags = value ? this.flags |= 8 : (this.flags &= 247);
   }

   public void setLeft(int left) {
      this.left = left;
   }

   public byte[] getRawData() {
      return this.rawData;
   }

   public void setVisible(boolean visible) {
      this.visible = visible;
   }

   public void setTop(int top) {
      this.top = top;
   }

   public byte[] getExtraData() {
      return this.extraData;
   }

   public void setPrintable(boolean printable) {
      this.printable = printable;
   }

   public void setRight(int right) {
      this.right = right;
   }

   public boolean isLinked() {
      return (this.flags & 255 & 1) != 0;
   }

   public void setEnabled(boolean value) {
      this.selectable = value;
      if (!value) {
         this.setSelectable(false);
      }

   }

   public void setBottom(int bottom) {
      this.bottom = bottom;
   }

   public boolean isBit2() {
      return (this.flags & 255 & 2) != 0;
   }

   public void setSelectable(boolean value) {
      this.enabled = value;
   }

   /**
    * Besides storing the row, marks the object resized and clears flag bit 1.
    */
   public void setStartRow(int startRow) {
      this.resized = true;
      this.setLinked(false);
      this.startRow = startRow;
   }

   public int getIndex() {
      return this.index;
   }

   public void setChanged(boolean dirty) {
      this.dirty = dirty;
   }

   /**
    * Same pattern as setStartRow, but clears flag bit 2.
    */
   public void setStartCol(int startCol) {
      this.resized = true;
      this.setBit2(false);
      this.startCol = startCol;
   }

   public ChartElementFormat getTextFormat() {
      return this.textFormat;
   }

   /** A border line or a fill has been made: the frame (FRAME, LINEFORMAT, AREAFORMAT) is written from them. */
   public boolean hasFrame() {
      return this.textFormat != null || this.fillFormat != null;
   }

   public void setExtent(int endOrder) {
      this.endOrder = endOrder;
   }

   public void setBit16Flag(boolean value) {
      this.flags = value ? this.flags |= 16 : (this.flags &= 239);
   }

   /**
    * Creates the fill format once and returns the same instance afterwards; for a CellStyle it is
    * put in mode 1.
    */
   public CellRef2 ensureFillFormat() {
      if (this.fillFormat == null) {
         // creating the format must not change the enabled state
         boolean wasEnabled = this.enabled;
         this.fillFormat = new CellRef2(this.owner, this);
         if (this instanceof CellStyle) {
            this.fillFormat.setMode(1);
         }

         this.enabled = wasEnabled;
      }

      return this.fillFormat;
   }

   public void setDepth(int depth) {
      this.depth = depth;
   }

   /**
    * A change of value also calls setSelectable(false) before the new value is stored; setting the
    * same value changes nothing else.
    */
   public void setLocked(boolean locked) {
      if (this.locked != locked) {
         this.setSelectable(false);
      }

      this.locked = locked;
   }

   public void setOrder(int order) {
      this.order = order;
   }

   public boolean isAutoSize() {
      return this.autoSize;
   }

   public int getSheetIndex() {
      return this.sheetIndex;
   }

   public void setSheetIndex2(int sheetIndex) {
      this.sheetIndex = sheetIndex;
   }

   /**
    * Creates the text format once and returns the same instance afterwards; for a CellStyle it
    * starts inactive.
    */
   public ChartElementFormat ensureTextFormat() {
      if (this.textFormat == null) {
         // creating the format must not change the enabled state
         boolean wasEnabled = this.enabled;
         this.textFormat = new ChartElementFormat(this.owner, this);
         if (this instanceof CellStyle) {
            this.textFormat.setActive(false);
         }

         this.enabled = wasEnabled;
      }

      return this.textFormat;
   }

   /**
    * Besides storing right, this clears enabled through setSelectable and selectable directly, and
    * marks the object dirty; setColExtent does the same for bottom.
    */
   public void setRowExtent(int right) {
      this.right = right;
      this.setSelectable(false);
      this.selectable = false;
      this.dirty = true;
   }

   public ChartContainer getOwner() {
      return this.owner;
   }

   public void setColExtent(int bottom) {
      this.bottom = bottom;
      this.setSelectable(false);
      this.selectable = false;
      this.dirty = true;
   }

   public int getRotation() {
      return this.cropLeft;
   }

   /**
    * Stores left, clears enabled and visible, sets flag bit 1 and marks the object dirty.
    */
   public void setRotation(int left) {
      this.left = left;
      this.setSelectable(false);
      this.visible = false;
      this.setLinked(true);
      this.dirty = true;
   }

   public int getMarginTop() {
      return this.cropTop;
   }

   /**
    * Stores top, clears enabled, printable and visible, sets flag bit 2 and marks the object
    * dirty.
    */
   public void setMarginTop(int top) {
      this.top = top;
      this.setSelectable(false);
      this.printable = false;
      this.visible = false;
      this.setBit2(true);
      this.dirty = true;
   }

   /**
    * Builds the own geometry once, starting from a new Cell2 at size 10 that takes the workbook's
    * resolved default font name when resolve returns one. A link copies the linked font entry,
    * marks the copy linked and copies the owner's layout cell. Without a link, anchor mode on an
    * ObjectAnchor uses the anchor's geometry; in every other case the theme's default geometry is
    * copied, with a default layout added when autoSize.
    */
   public Cell2 buildGeometry() {
      if (this.geometry == null) {
         String name = this.getOwner().getWorkbook().getSettings().resolve(this.getOwner().getWorkbook().getSettings().getDefaults().getName(), false);
         this.geometry = new Cell2(this.owner.getWorkbook(), null, true);
         if (name != null) {
            this.geometry.fontName = name;
         }

         this.geometry.setSize(10.0D);
         Cell2 sourceGeometry;
         if (this.linkedIndex != -1) {
            sourceGeometry = this.getOwner().getWorkbook().getFonts().lookup(this.linkedIndex);
            this.geometry.copyFrom(sourceGeometry, null);
            this.geometry.setLinked(true);
            LayoutCell linkedLayout = this.getOwner().getLayoutCell(this.linkedIndex);
            if (linkedLayout != null) {
               LayoutCell layoutCopy = new LayoutCell(linkedLayout.document, 0, false);
               layoutCopy.copyFrom(linkedLayout);
               this.geometry.setLayout(layoutCopy);
            }
         } else {
            ObjectAnchor anchor;
            if (this.owner.getWorkbook().getSettings().isAnchorMode() && this instanceof ObjectAnchor) {
               anchor = (ObjectAnchor)this;
               sourceGeometry = anchor.getAnchorGeometry();
               if (sourceGeometry != null) {
                  // The anchor's geometry object itself replaces the new Cell2, so both share it
                  // and the name and size set above are lost.
                  this.geometry = sourceGeometry;
               } else {
                  // The last argument is true unless the anchor's source is a StyleSource.
                  ObjectAnchor.applyDefaults(this.owner, this.geometry, !(anchor.source instanceof StyleSource));
               }
            } else {
               sourceGeometry = this.owner.getTheme().getDefaultGeometry();
               this.geometry.copyFrom(sourceGeometry, null);
               if (this.isAutoSize()) {
                  this.geometry.setLayout(new LayoutCell(this.getOwner(), 10, true));
               }
            }
         }
      }

      return this.geometry;
   }

   public int getRightEdge() {
      return this.right;
   }

   public boolean isLocked() {
      return this.locked;
   }

   /**
    * Created once on first use; later calls return the same target.
    */
   public SheetTarget ensureEffects() {
      if (this.effects == null) {
         this.effects = new SheetTarget(this.owner, this, 17);
      }

      return this.effects;
   }

   public int getBottomEdge() {
      return this.bottom;
   }

   public int getLeftEdge() {
      return this.left;
   }

   public int getTopEdge() {
      return this.top;
   }

   public CellRef2 getFillFormatRaw() {
      return this.fillFormat;
   }

   public Cell2 getGeometryRaw() {
      return this.geometry;
   }

   public void setAutoX(boolean autoX) {
      this.autoX = autoX;
   }

   public void setAutoY(boolean autoY) {
      this.autoY = autoY;
   }

   public void setAutoWidth(boolean autoWidth) {
      this.autoWidth = autoWidth;
   }

   public void setAutoHeight(boolean autoHeight) {
      this.autoHeight = autoHeight;
   }

   public void setXEdge(boolean xEdge) {
      this.xEdge = xEdge;
   }

   public void setYEdge(boolean yEdge) {
      this.yEdge = yEdge;
   }

   public void setInner(boolean inner) {
      this.inner = inner;
   }

   /**
    * Text frame: alignments (0 bottom, 1 centre, 3 distributed, 6 justify, 7 left, 8 right, 9 top),
    * reading order (0 context, 1 left to right, 2 right to left), stacked letters, own text, and
    * whether the frame is deleted or shows automatic text; the chart text record (HeaderRecord6)
    * writes them. anchor is the frame's manual position and size when it has one.
    */
   public int horizontalAlignment = 1;
   public int verticalAlignment = 1;
   public int readingOrder;
   public boolean stacked;
   public boolean deleted;
   public boolean autoText;
   public String text;
   public Rect anchor;

   public int getHorizontalAlignment() {
      return this.horizontalAlignment;
   }

   public int getVerticalAlignment() {
      return this.verticalAlignment;
   }

   public int getReadingOrder() {
      return this.readingOrder;
   }

   public boolean isStacked() {
      return this.stacked;
   }

   public boolean isDeleted() {
      return this.deleted;
   }

   public boolean isAutoText() {
      return this.autoText;
   }

   public String getText() {
      return this.text;
   }

   public Rect getAnchor() {
      return this.anchor;
   }

   public boolean isAutoWidth() {
      return this.autoWidth;
   }

   public boolean isAutoHeight() {
      return this.autoHeight;
   }

   /** The frame's position and size from its edges. */
   public int getX() {
      return this.left;
   }

   public int getY() {
      return this.top;
   }

   /**
    * Width and height are differences of the edges: left 100 and right 350 give 250. Both go
    * negative when the edges are reversed.
    */
   public int getWidth() {
      return this.right - this.left;
   }

   public int getHeight() {
      return this.bottom - this.top;
   }
}
