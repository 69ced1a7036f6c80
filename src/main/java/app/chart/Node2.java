/*
 * Models one chart data point: its value, position, sizes, flags and text, plus four helper
 * objects for fill, line, effects and label borders that are built only when first asked for. The
 * line and effect helpers get defaults chosen by the owning series' type code at creation; if
 * owner is null at that moment, no defaults are applied and later calls do not add them. The
 * point's size follows the chart's point size until an explicit height is set, and disposal
 * happens at most once, guarded by disposed.
 */
package app.chart;

import java.util.ArrayList;
import java.util.List;

public class Node2 implements PointModel {
   public boolean marked = false;
   public boolean visible = false;
   public boolean printed = false;
   public double position;
   public double scale;
   public boolean selected;
   public boolean loaded;
   public boolean inverted = false;
   public boolean ready;
   public double value;
   public boolean dirty;
   public Object displayValue;
   public int mode = 6;
   public boolean valueSet = false;
   public String text;
   public int level = 6;
   public Object extra;
   public String tag;
   public float baseWidth;
   public boolean locked;
   public DataLabelConfig borderCache;
   public float leftX;
   public Canvas4 renderCache;
   public ShapeTool effectCache;
   public String label;
   public float spacing = 0.0F;
   public ChartContext2 node;
   public ArrayList items;
   public ShapeFormat geometryCache;
   public ArrayList pathItems;
   public boolean enabled;
   public ArrayList children;
   public DataPoints owner;
   public float topY;
   public float cachedHeight = 0.0F;
   /**
    * While true, getCachedHeight returns the owner chart's point size and ignores cachedHeight;
    * only setCachedHeight clears it.
    */
   public boolean useDocumentSize = true;
   /**
    * Starts as an empty Bounds rather than null.
    */
   public app.biff.util.geom.Bounds bounds = app.biff.util.geom.Bounds.empty();
   public boolean disposed = false;

   public Node2(ChartContext2 node) {
      this.node = node;
   }

   public Node2(ChartContext2 node, double position) {
      this(node);
      this.position = position;
   }

   /**
    * Creates the list on the first call; getChildren returns null until then.
    */
   public List ensureChildren() {
      if (this.children == null) {
         this.children = new ArrayList();
      }

      return this.children;
   }

   public List getChildren() {
      return this.children;
   }

   public List getItems() {
      return this.items;
   }

   @Override
   public double getPosition() {
      return this.position;
   }

   public Object getDisplayValue() {
      // Without an explicit display value, the numeric value is returned boxed as a Double.
      return this.displayValue == null ? Double.valueOf(this.getValue()) : this.displayValue;
   }

   public Object getExtra() {
      return this.extra;
   }

   public String getTag() {
      return this.tag;
   }

   public boolean isReady() {
      return this.ready;
   }

   @Override
   public float getCachedHeight() {
      // Reading the chart's size needs owner to be set.
      return this.useDocumentSize == true ? this.owner.getChart().getPointSize() : this.cachedHeight;
   }

   /**
    * Gives -1 when the owner's point list does not contain this point.
    */
   public int indexInParent() {
      return this.getOwner().getPoints().indexOf(this);
   }

   public float getLeftX() {
      return this.leftX;
   }

   public float getTopY() {
      return this.topY;
   }

   public List ensureItems() {
      if (this.items == null) {
         this.items = new ArrayList();
      }

      return this.items;
   }

   public final void ensureGeometryCache() {
      if (this.geometryCache == null) {
         this.geometryCache = new ShapeFormat(this.node, this, 7);
      }
   }

   /**
    * Formatting defaults are applied only here, once, right after the line helper is made.
    */
   public final void initRenderCache() {
      if (this.renderCache == null) {
         this.renderCache = new Canvas4(this.node, 9);
         this.applyFormatting();
      }
   }

   public String getText() {
      return this.text;
   }

   /**
    * The owner chart's orientation picks the horizontal or vertical range of this point's own
    * context; a position equal to the range reference does not count as below it.
    */
   public boolean isBelowThreshold() {
      ChartContext2 settings = this.getOwner().getChart();
      ChartAxis range = settings.isHorizontal() ? this.node.getHorizontalRange() : this.node.getVerticalRange();
      double baseline = range.getReference();
      return this.getPosition() < baseline;
   }

   public double getScale() {
      return this.scale;
   }

   public boolean isSelected() {
      return this.selected;
   }

   public app.biff.util.geom.Bounds getBounds() {
      return this.bounds;
   }

   public ArrayList ensurePathItems() {
      if (this.pathItems == null) {
         this.pathItems = new ArrayList();
      }

      return this.pathItems;
   }

   public List getPathItems() {
      return this.pathItems;
   }

   @Override
   public void setValue(double value) {
      this.value = value;
   }

   @Override
   public void setCachedHeight(float height) {
      this.cachedHeight = height;
      // From here on the explicit height wins over the chart's point size.
      this.useDocumentSize = false;
   }

   @Override
   public void setMode(int mode) {
      this.mode = mode;
   }

   public void setBounds(app.biff.util.geom.Bounds bounds) {
      this.bounds = bounds;
   }

   public void setOwner(DataPoints owner) {
      this.owner = owner;
   }

   @Override
   public void setDisplayValue(Object displayValue) {
      this.displayValue = displayValue;
      // Only this setter marks the value as given; setValue alone leaves isValueEmpty true.
      this.valueSet = true;
   }

   @Override
   public void setLabel(String label) {
      this.label = label;
   }

   @Override
   public void setVisible(boolean visible) {
      this.visible = visible;
   }

   @Override
   public boolean isVisible() {
      return this.visible;
   }

   /**
    * applyEffect runs just once, when the helper is created.
    */
   public final void ensureEffectCache() {
      if (this.effectCache == null) {
         this.effectCache = new ShapeTool(this.node, this);
         this.applyEffect();
      }
   }

   @Override
   public void setPosition(double position) {
      this.position = position;
   }

   public void setBaseWidth(float baseWidth) {
      this.baseWidth = baseWidth;
   }

   @Override
   public void setLevel(int level) {
      this.level = level;
   }

   @Override
   public void setExtra(Object extra) {
      this.extra = extra;
   }

   @Override
   public void setTag(String tag) {
      this.tag = tag;
   }

   @Override
   public void setMarked(boolean marked) {
      this.marked = marked;
   }

   @Override
   public boolean isMarked() {
      return this.marked;
   }

   /**
    * Unlike the line and effect helpers, the border helper gets no type-based defaults.
    */
   public final void ensureBorderCache() {
      if (this.borderCache == null) {
         this.borderCache = new DataLabelConfig(this.node, this, 12);
      }
   }

   public void setLeftX(float leftX) {
      this.leftX = leftX;
   }

   @Override
   public void setText(String text) {
      this.text = text;
   }

   @Override
   public void setPrinted(boolean printed) {
      this.printed = printed;
   }

   public boolean isPrinted() {
      return this.printed;
   }

   @Override
   public void setScale(double scale) {
      this.scale = scale;
   }

   public void setTopY(float topY) {
      this.topY = topY;
   }

   @Override
   public void setDirty(boolean dirty) {
      this.dirty = dirty;
   }

   public boolean isDirty() {
      return this.dirty;
   }

   @Override
   public void dispose() {
      // Caches are released first, then the point is dropped from the render registry.
      this.disposeParts(true);
      app.biff.util.RenderRegistry.release(this);
   }

   @Override
   public void setLocked(boolean locked) {
      this.locked = locked;
   }

   @Override
   public boolean isLocked() {
      return this.locked;
   }

   /**
    * Does nothing when owner or its chart is null. Two switches run on the series type code: the
    * first may set size 3 or, for 60, fill mode 0; the second sets size 3 or the default color and
    * returns early for any other code. So type 60 gets fill mode 0 but no marker style, 40 gets
    * size 3 and the marker style, and 75 gets the default color and the marker style.
    */
   public void applyFormatting() {
      if (this.owner != null && this.owner.getChart() != null) {
         switch (this.owner.getSeries().getTypeCode()) {
            case 37:
            case 38:
            case 39:
            case 57:
            case 62:
            case 64:
               this.renderCache.getFormat().setSize(3.0);
               break;
            case 60:
               this.renderCache.setFillMode(0);
         }

         switch (this.owner.getSeries().getTypeCode()) {
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 57:
            case 58:
            case 61:
            case 62:
            case 63:
            case 64:
               this.renderCache.getFormat().setSize(3.0);
               break;
            case 75:
            case 79:
               this.renderCache.setColor(Color.defaultColor());
               break;
            default:
               return;
         }

         // Only the chart types handled above get the marker settings.
         this.renderCache.getStyle().setType(2);
         this.renderCache.getStyle().setVariant(1);
      }
   }

   @Override
   public void setLoaded(boolean loaded) {
      this.loaded = loaded;
   }

   @Override
   public void finalize() throws Exception {
      // Finalization only marks the point disposed, without disposing its helpers.
      this.disposeParts(false);
   }

   /**
    * Types 37 to 39, 57, 62 and 64 switch the effect helper to mode 1; other types keep its
    * default.
    */
   public void applyEffect() {
      if (this.owner != null && this.owner.getChart() != null) {
         switch (this.owner.getSeries().getTypeCode()) {
            case 37:
            case 38:
            case 39:
            case 57:
            case 62:
            case 64:
               this.effectCache.setMode(1);
         }
      }
   }

   @Override
   public void setReady(boolean ready) {
      this.ready = ready;
   }

   public DataPoints getOwner() {
      return this.owner;
   }

   @Override
   public void setSelected(boolean selected) {
      this.selected = selected;
   }

   public ChartContext2 getLayoutContext() {
      return this.node;
   }

   /**
    * The animated setting is accepted and ignored.
    */
   @Override
   public void setAnimated(boolean animated) {
   }

   @Override
   public Handle ensureGeometry() {
      // Returns the same object as getFill and getGeometryCache, creating it if needed.
      this.ensureGeometryCache();
      return this.geometryCache;
   }

   @Override
   public void setInverted(boolean inverted) {
      this.inverted = inverted;
   }

   @Override
   public Canvas4 getRenderCache() {
      this.initRenderCache();
      return this.renderCache;
   }

   /**
    * Only the border and geometry helpers are disposed, and only when releaseCaches is true; the
    * flag is set either way, so after a call with false a later call with true does nothing.
    */
   public void disposeParts(boolean releaseCaches) {
      if (!this.disposed) {
         if (releaseCaches) {
            if (this.borderCache != null) {
               this.borderCache.dispose();
            }

            if (this.geometryCache != null) {
               this.geometryCache.dispose();
            }
         }

         this.disposed = true;
      }
   }

   public ShapeFormat getGeometryCache() {
      this.ensureGeometryCache();
      return this.geometryCache;
   }

   @Override
   public LabelFormat getBorderCache() {
      this.ensureBorderCache();
      return this.borderCache;
   }

   public Canvas4 ensureRenderCache() {
      this.initRenderCache();
      return this.renderCache;
   }

   @Override
   public DrawTool getEffectCache() {
      this.ensureEffectCache();
      return this.effectCache;
   }

   @Override
   public boolean isValueSet() {
      return this.valueSet;
   }

   @Override
   public double getValue() {
      return this.value;
   }

   public int getMode() {
      return this.mode;
   }

   @Override
   public String getLabel() {
      return this.label;
   }

   @Override
   public boolean isInverted() {
      return this.inverted;
   }

   public ShapeTool getEffects() {
      this.ensureEffectCache();
      return this.effectCache;
   }

   public DataLabelConfig getBorders() {
      this.ensureBorderCache();
      return this.borderCache;
   }

   @Override
   public boolean isLoaded() {
      return this.loaded;
   }

   public int getLevel() {
      return this.level;
   }

   public boolean isNotAvailable() {
      // True only for level 2 with an extra value that formats as the error text #N/A.
      return this.getLevel() == 2 && this.getExtra() != null && "#N/A".equals(app.biff.util.Values.formatValue(this.getExtra())) ? true : false;
   }

   public float getBaseWidth() {
      return this.baseWidth;
   }

   /** The chart whose 3-D view the point is seen in. */
   public ChartContext2 getView() {
      return this.node;
   }

   /** Hides this point's error bar. */
   public boolean leaderHidden;

   public boolean isLeaderHidden() {
      return this.leaderHidden;
   }

   /** A point whose value was never given is left out of the plot. */
   public boolean isValueEmpty() {
      return !this.valueSet;
   }

   public DataPoints getSeries() {
      return this.owner;
   }

   /** The point's fill. */
   public ShapeFormat getFill() {
      return this.getGeometryCache();
   }

   /** The point's border line. */
   public Canvas4 getLine() {
      // Same object as getRenderCache, so the formatting defaults are in place before it is
      // returned.
      return this.getRenderCache();
   }

   /** How far the point's slice is pulled out of the pie, in percent of the radius. */
   public float getExplosion() {
      // Reading the explosion builds the line helper if it does not exist yet.
      return (float) this.getRenderCache().getOffset().getDistance();
   }
}
