/*
 * Models one chart node: it owns a text layer that sets its size, a second text layer, five axes,
 * three edge scales, renderers, a series set and nested child nodes, all built by initialize with
 * fixed defaults. Both constructors go through initialize. A canvas must be supplied through
 * setCanvas before render, which fills the outline, draws the body through AxisBounds or ListUtil
 * depending on the shape type, strokes the border, draws the layout and the children, and finally
 * centres the label. Content size comes from the text layer's width and height, floored to 1, and
 * setOverrideWidth or setOverrideHeight can replace it for the effective size. releaseResources
 * does its work only once, guarded by the disposed flag, and dispose also removes the node from
 * RenderRegistry.
 */
package app.chart;

import app.biff.util.RenderRegistry;
import app.biff.util.geom.Bounds;
import app.biff.util.graphics.Font;
import app.biff.util.geom.Rect;
import app.biff.util.geom.Size;
import app.biff.util.graphics.SolidPaint;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.graphics.Matrix;
import app.biff.util.geom.path.Path;
import app.chart.drawing.PathRenderer;
import java.util.Iterator;
import java.util.List;

/**
 * Most state sits in public fields, so other classes can change a value directly and bypass the
 * range checks that setters such as setMaxSize and setThickness apply.
 */
public class ChartContext2 implements SeriesEntry {
   public boolean visible;
   public boolean enabled;
   public boolean selected;
   public EntryList children;
   public String label;
   public int layer;
   public ReaderContext handler;
   /**
    * Used by drawChildren as this node's x translation when a parent draws it.
    */
   public int offsetX;
   public EntryListener listener;
   /**
    * Returned by getStrokeWidth and set by setStrokeWidth; drawChildren uses it as this node's y
    * translation, not as a colour value.
    */
   public int opacity;
   public CalcEngine style;
   public EntryLayout layout;
   public Canvas3 canvas;
   /**
    * The axes are built with type numbers 0 (left), 2 (right), 1 (top), 3 (bottom) and 4 (center);
    * extraPort is not built by initialize.
    */
   public ChartAxis leftPort;
   public ChartAxis rightPort;
   public ChartAxis topPort;
   public ChartAxis bottomPort;
   public TextRenderer painter;
   public int shapeType;
   public AxisSet items;
   public TextStyle nodeLayer;
   public TextStyle boundsLayer;
   public ChartContext3 animator;
   public boolean suspended;
   public boolean movable;
   public boolean resizable;
   public PathRenderer pathRenderer;
   public ChartAxis centerPort;
   /**
    * Kept between 20 and 2000 by setMaxSize; the default is 100.
    */
   public int maxSize;
   public int thickness;
   public ChartAxis extraPort;
   /**
    * Kept between 0 and 500 by setFontSize, which also copies each accepted value into every
    * series.
    */
   public int fontSize;
   public double ratio;
   public int depth;
   public double angle;
   public int type;
   /**
    * The four edges are set together by setEdges and mapped onto a 0 to 4000 scale by
    * getScaledBounds.
    */
   public int left;
   public int top;
   public int right;
   public int bottom;
   public int width;
   public Scale topEdge;
   public Scale bottomEdge;
   public Scale leftEdge;
   public DisposableView background;
   public boolean flagged = false;
   public String kind = "Other";
   public int col = 0;
   public int row = 0;
   public int index = 0;
   public float scale = 0.0F;
   public boolean pinned = false;
   public boolean ready = true;
   /**
    * Starts as Rect.empty() rather than null.
    */
   public Rect viewport = Rect.empty();
   public boolean editing = false;
   public boolean layingOut = false;
   public AxisModel renderState = new AxisModel();
   public boolean sizeLocked = false;
   /**
    * Only used once the matching flag below is set; getEffectiveWidth and getEffectiveHeight
    * choose between these values and the content size.
    */
   public int overrideWidth = 0;
   public int overrideHeight = 0;
   public boolean widthOverridden = false;
   public boolean heightOverridden = false;
   public int zOrder = 0;
   public boolean hovered = false;
   /**
    * Set by releaseResources so that the second and any later call does nothing.
    */
   public boolean disposed = false;

   /**
    * A null font and an empty colour are passed; the empty colour makes initialize keep the text
    * layer's own font style.
    */
   public ChartContext2() {
      this.initialize(null, Color.empty());
   }

   public ChartContext2(Font nodeFont, Color nodeColor) {
      this.initialize(nodeFont, nodeColor);
   }

   /**
    * Sets every owned part to its default; the parts are given this node as their owner, so it
    * runs from the constructors before anything else uses the node.
    */
   public final void initialize(Font nodeFont, Color nodeColor) {
      this.layer = 2;
      this.handler = new ReaderContext(this);
      this.nodeLayer = new TextStyle(this, this, 0, 0);
      // The text layer starts at 480 by 288, so getContentWidth and getContentHeight report those
      // values until the layer is resized.
      this.nodeLayer.setWidth(480);
      this.nodeLayer.setHeight(288);
      this.nodeLayer.getBorder().getFormat().setScale(1.0D);
      this.nodeLayer.getFontStyle();
      this.nodeLayer.setFont(nodeFont);
      // An empty colour means no override, so the layer keeps the font style it already has.
      if (!nodeColor.isEmpty()) {
         this.nodeLayer.setFontStyle(nodeColor);
      }

      // Only the left and top axes stay visible by default; right, bottom and center are hidden
      // right after they are built.
      this.leftPort = new ChartAxis(this, 0);
      this.rightPort = new ChartAxis(this, 2);
      this.rightPort.setVisible(false);
      this.topPort = new ChartAxis(this, 1);
      this.bottomPort = new ChartAxis(this, 3);
      this.bottomPort.setVisible(false);
      this.centerPort = new ChartAxis(this, 4);
      this.centerPort.setVisible(false);
      this.animator = new ChartContext3(this);
      this.suspended = false;
      this.movable = true;
      this.resizable = true;
      this.pathRenderer = new PathRenderer(this, this, 10);
      this.items = new AxisSet(this);
      this.boundsLayer = new TextStyle(this, this, 1, 1);
      this.painter = new TextRenderer(this, this, 8, 10);
      // Shape type 14 is outside every set that isEnclosedShape accepts, so a default node renders
      // through ListUtil.
      this.shapeType = 14;
      this.maxSize = 100;
      this.thickness = 150;
      this.fontSize = 150;
      this.width = 100;
      this.depth = 15;
      this.type = 20;
      this.topEdge = new Scale(this);
      this.bottomEdge = new Scale(this);
      this.leftEdge = new Scale(this);
      this.background = new DisposableView(this);
      this.layout = new EntryLayout(this);
      // A new node starts hidden but enabled and not selected.
      this.visible = false;
      this.enabled = true;
      this.selected = false;
      this.children = new EntryList();
      this.style = new CalcEngine();
   }

   public TextStyle getNodeLayer() {
      return this.nodeLayer;
   }

   @Override
   public StyleView getNodeLayerView() {
      return this.nodeLayer;
   }

   public TextStyle getBoundsLayer() {
      return this.boundsLayer;
   }

   @Override
   public StyleView getBoundsLayerView() {
      return this.boundsLayer;
   }

   @Override
   public ChartState getPathRendererView() {
      return this.pathRenderer;
   }

   @Override
   public DataSource getPainterView() {
      return this.painter;
   }

   @Override
   public ScaleAware getLeftPortView() {
      return this.leftPort;
   }

   @Override
   public ScaleAware getRightPortView() {
      return this.rightPort;
   }

   @Override
   public ScaleAware getTopPortView() {
      return this.topPort;
   }

   @Override
   public ScaleAware getBottomPortView() {
      return this.bottomPort;
   }

   @Override
   public ScaleAware getCenterPortView() {
      return this.centerPort;
   }

   @Override
   public ItemSource getItemsView() {
      return this.items;
   }

   @Override
   public ContextView getAnimator() {
      return this.animator;
   }

   @Override
   public BackgroundSource getLineRenderer() {
      return this.background;
   }

   @Override
   public ScaleView getTopEdge() {
      return this.topEdge;
   }

   @Override
   public ScaleView getLeftEdge() {
      return this.leftEdge;
   }

   @Override
   public ScaleView getBottomEdge() {
      return this.bottomEdge;
   }

   public Scale getTopEdgeRef() {
      return this.topEdge;
   }

   public Scale getBottomEdgeRef() {
      return this.bottomEdge;
   }

   public Scale getLeftEdgeRef() {
      return this.leftEdge;
   }

   public ChartAxis getLeftPort() {
      return this.leftPort;
   }

   public ChartAxis getRightPort() {
      return this.rightPort;
   }

   public ChartAxis getTopPort() {
      return this.topPort;
   }

   public ChartAxis getBottomPort() {
      return this.bottomPort;
   }

   public ChartAxis getCenterPort() {
      return this.centerPort;
   }

   public PathRenderer getPathRenderer() {
      return this.pathRenderer;
   }

   public TextRenderer getPainter() {
      return this.painter;
   }

   public ChartContext3 getAnimatorRef() {
      return this.animator;
   }

   public AxisSet getItems() {
      return this.items;
   }

   public DisposableView getBackground() {
      return this.background;
   }

   public int getShapeType() {
      return this.shapeType;
   }

   @Override
   public void setShapeType(int shapeType) {
      this.shapeType = shapeType;
   }

   public int getType() {
      return this.type;
   }

   @Override
   public void setType(int type) {
      this.type = type;
   }

   @Override
   public int getLayer() {
      return this.layer;
   }

   @Override
   public void setLayer(int layer) {
      this.layer = layer;
   }

   public Color getNodeColor() {
      return this.nodeLayer.getFontStyle();
   }

   public Font getNodeFont() {
      return this.nodeLayer.getFont();
   }

   public int getWidth() {
      return this.width;
   }

   @Override
   public void setWidth(int width) {
      this.width = width;
   }

   public void setEdges(int left, int top, int right, int bottom) {
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
   }

   public int getCol() {
      return this.col;
   }

   public void setCol(int col) {
      this.col = col;
   }

   public int getRow() {
      return this.row;
   }

   public void setRow(int row) {
      this.row = row;
   }

   public int getIndex() {
      return this.index;
   }

   public void setIndex(int index) {
      this.index = index;
   }

   public float getScale() {
      return this.scale;
   }

   public void setScale(float scale) {
      this.scale = scale;
   }

   /**
    * A zero layer width is reported as 1, so the divisions in getScaledBounds and getScaleRatio
    * never divide by zero; a 480-wide layer gives 480, a 0-wide layer gives 1.
    */
   @Override
   public int getContentWidth() throws Exception {
      return this.nodeLayer.getWidth() == 0 ? 1 : this.nodeLayer.getWidth();
   }

   @Override
   public int getContentHeight() throws Exception {
      return this.nodeLayer.getHeight() == 0 ? 1 : this.nodeLayer.getHeight();
   }

   @Override
   public void setZOrder(int zOrder) {
      this.zOrder = zOrder;
   }

   public int getZOrder() {
      return this.zOrder;
   }

   /**
    * Once setOverrideWidth has run, the override value wins over the content width.
    */
   public int getEffectiveWidth() throws Exception {
      return this.widthOverridden ? this.overrideWidth : this.getContentWidth();
   }

   public int getEffectiveHeight() throws Exception {
      return this.heightOverridden ? this.overrideHeight : this.getContentHeight();
   }

   @Override
   public void setOverrideWidth(int width) throws Exception {
      this.overrideWidth = width;
      this.widthOverridden = true;
   }

   @Override
   public void setOverrideHeight(int height) throws Exception {
      this.overrideHeight = height;
      this.heightOverridden = true;
   }

   /**
    * Content width over effective width, or 1 when no width override is set; with content 480 and
    * override 240 the ratio is 2.0.
    */
   public float getScaleRatio() throws Exception {
      return this.widthOverridden ? (float)this.getContentWidth() / this.getEffectiveWidth() : 1.0F;
   }

   /**
    * Zero when no override is set; with content 480 and override 400 it returns 80.
    */
   public int getExtraWidth() throws Exception {
      return this.getContentWidth() - this.getEffectiveWidth();
   }

   public int getExtraHeight() throws Exception {
      return this.getContentHeight() - this.getEffectiveHeight();
   }

   /**
    * Refreshes the border first so that its visibility and width are current before they are read,
    * then grows both dimensions by the border's width.
    */
   @Override
   public Size getBounds() throws Exception {
      this.getNodeLayer().getBorder().refresh();
      if (this.getNodeLayer().getBorder().isVisible()) {
         double lineWidth = this.getNodeLayer().getBorder().getWidth();
         int extra;
         // a visible hairline border still takes one unit
         if (lineWidth > 0.0D && lineWidth < 1.0D) {
            extra = 1;
         } else {
            extra = MathUtil.round(lineWidth);
         }

         return new Size(this.getContentWidth() + extra, this.getContentHeight() + extra);
      } else {
         return new Size(this.getContentWidth(), this.getContentHeight());
      }
   }

   /**
    * The inset is half the border width after the width is cut to an int, so 3.8 becomes 3 and
    * then 1; the width and height stay the full content size and are not reduced by the inset.
    */
   public Rect getScaledViewport() throws Exception {
      this.getNodeLayer().getBorder().refresh();
      int inset = (int)this.getNodeLayer().getBorder().getWidth() / 2;
      return new Rect(inset, inset, this.getContentWidth(), this.getContentHeight());
   }

   /**
    * Draws the label centred in the scaled viewport, using a font sized to fit the width and a
    * paint whose alpha comes from the argument; a null or empty label draws nothing.
    */
   public final void layoutWithRetry(int alpha) throws Exception {
      String text = this.getLabel();
      // Checking for empty text also keeps the fitting loop from measuring a string with no width.
      if (text != null && !"".equals(text)) {
         Rect area = this.getScaledViewport();
         // Fitting starts at size 10 and moves one step per pass.
         int size = 10;
         SolidPaint paint = new SolidPaint(Color.fromArgb(alpha, 120, 120, 191));

         try {
            boolean restoreState = false;
            Font font = null;
            boolean grown = false;
            boolean shrunk = false;
            Size textSize;

            // adjust the font size until the text spans 55% to 80% of the area width,
            // stopping at size 1 or once it has both grown and shrunk
            while(true) {
               // Each pass builds a new font, so the one from the previous pass is disposed first.
               if (font != null) {
                  font.dispose();
               }

               font = MathUtil.createFont("Arail", size, 0);
               textSize = this.canvas.measureString(text, font);
               // With an area 200 wide the accepted band is 110 to 160; a label 80 wide at size 10
               // makes the size grow until its measured width enters the band.
               if (textSize.getWidth() < (double)area.getWidth() * 0.55D) {
                  ++size;
                  grown = true;
               } else if (textSize.getWidth() > (double)area.getWidth() * 0.8D) {
                  --size;
                  shrunk = true;
               } else {
                  break;
               }

               // Stopping once the size has both grown and shrunk prevents swinging back and forth
               // between two sizes forever. When the loop stops here, the font drawn is the last
               // one measured, so textSize always matches the font that is used.
               if (size <= 1 || grown && shrunk) {
                  break;
               }
            }

            // Centres the measured text in the area; text wider than the area gets an x left of
            // the area's left edge.
            float x = area.getLeft() + (area.getWidth() - textSize.getWidth()) / 2.0F;
            float y = area.getTop() + (area.getHeight() - textSize.getHeight()) / 2.0F;
            Bounds textBounds = new Bounds(x, y, textSize.getWidth(), textSize.getHeight());
            GraphicsState saved;
            // When the fill is visible and the canvas is not already in text mode 4, the state is
            // saved and mode 4 is set for the label alone; restoreState tells the code below to
            // put the saved state back.
            if (this.getNodeLayer().getFill().isVisible() && this.canvas.getTextMode() != 4) {
               saved = this.canvas.save();
               this.canvas.setTextMode(4, false);
               restoreState = true;
            } else {
               saved = null;
            }

            this.canvas.drawString(text, font, paint, textBounds);
            if (restoreState) {
               this.canvas.restore(saved);
            }

            if (font != null) {
               font.dispose();
            }
         } finally {
            // The paint is disposed in the finally block, so it is released even if measuring or
            // drawing throws.
            paint.dispose();
         }
      }
   }

   /**
    * Builds a rounded rectangle clockwise, starting with the top edge, then the top-right arc
    * (from 270 degrees, sweeping 90), right edge, bottom-right, bottom edge, bottom-left, left
    * edge and top-left arc, and fills it with the text layer's fill. With left 0, top 0, width
    * 100, height 50 and radius 13 the diameter is 26, arcLeft is 74 and arcTop is 24.
    */
   public final void drawRoundedBorder(float left, float top, float width, float height, float radius) throws Exception {
      GraphicsState saved = this.canvas.save();
      // Smoothing mode 4 is set only for this path; restoring the saved state at the end undoes
      // it.
      this.canvas.setSmoothingMode(4, true);
      Path path = new Path();
      float innerLeft = left + radius;
      float outerRight = left + width;
      float diameter = radius * 2.0F;
      float arcLeft = outerRight - diameter;
      path.addLine(innerLeft, top, arcLeft, top);
      path.addArc(arcLeft, top, diameter, diameter, 270.0F, 90.0F);
      float innerTop = top + radius;
      float outerBottom = top + height;
      float arcTop = outerBottom - diameter;
      path.addLine(outerRight, innerTop, outerRight, arcTop);
      path.addArc(arcLeft, arcTop, diameter, diameter, 0.0F, 90.0F);
      path.addLine(arcLeft, outerBottom, innerLeft, outerBottom);
      path.addArc(left, arcTop, diameter, diameter, 90.0F, 90.0F);
      path.addLine(left, arcTop, left, innerTop);
      path.addArc(left, top, diameter, diameter, 180.0F, 90.0F);
      path.closeFigure();
      this.getNodeLayer().getFill().drawPath(path);
      this.canvas.restore(saved);
   }

   /**
    * Same path as drawRoundedBorder, but stroked with the text layer's border instead of filled,
    * and it declares no checked exception.
    */
   public final void drawRoundedBorderAlt(float left, float top, float width, float height, float radius) {
      GraphicsState saved = this.canvas.save();
      this.canvas.setSmoothingMode(4, true);
      Path path = new Path();
      float innerLeft = left + radius;
      float outerRight = left + width;
      float diameter = radius * 2.0F;
      float arcLeft = outerRight - diameter;
      path.addLine(innerLeft, top, arcLeft, top);
      path.addArc(arcLeft, top, diameter, diameter, 270.0F, 90.0F);
      float innerTop = top + radius;
      float outerBottom = top + height;
      float arcTop = outerBottom - diameter;
      path.addLine(outerRight, innerTop, outerRight, arcTop);
      path.addArc(arcLeft, arcTop, diameter, diameter, 0.0F, 90.0F);
      path.addLine(arcLeft, outerBottom, innerLeft, outerBottom);
      path.addArc(left, arcTop, diameter, diameter, 90.0F, 90.0F);
      path.addLine(left, arcTop, left, innerTop);
      path.addArc(left, top, diameter, diameter, 180.0F, 90.0F);
      path.closeFigure();
      this.getNodeLayer().getBorder().draw(path);
      this.canvas.restore(saved);
   }

   /**
    * Draws the fill, not a border: both styles are refreshed, the area comes from getBounds
    * together with the border width and visibility, and resizable nodes get a plain rectangle
    * while other nodes get rounded corners of radius 13.
    */
   public final void drawTopBorder() throws Exception {
      this.getNodeLayer().getBorder().refresh();
      this.getNodeLayer().getFill().refresh();
      Bounds bounds = MathUtil.computeBounds(this, this.getBounds(), (float)this.getNodeLayer().getBorder().getWidth(), this.getNodeLayer().getBorder().isVisible());
      if (this.isResizable()) {
         this.getNodeLayer().getFill().drawTransform(bounds);
      } else {
         this.drawRoundedBorder(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), 13.0F);
      }

   }

   /**
    * Draws the border over the same area that drawTopBorder computes: a rectangle for resizable
    * nodes and a radius-13 rounded outline for the others.
    */
   public final void drawBottomBorder() throws Exception {
      this.getNodeLayer().getBorder().refresh();
      this.getNodeLayer().getFill().refresh();
      Bounds bounds = MathUtil.computeBounds(this, this.getBounds(), (float)this.getNodeLayer().getBorder().getWidth(), this.getNodeLayer().getBorder().isVisible());
      if (this.isResizable()) {
         this.getNodeLayer().getBorder().draw(bounds);
      } else {
         this.drawRoundedBorderAlt(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), 13.0F);
      }

   }

   /**
    * Each child is drawn on this node's canvas, shifted by its offsetX and getStrokeWidth values;
    * a child with offsetX 20 and stroke width 5 is drawn at (20, 5) in this node's coordinates.
    */
   public final void drawChildren() throws Exception {
      for(int i = 0; i < this.getChildren().getCount(); ++i) {
         ChartContext2 child = this.children.itemAt(i);
         // Saving before the translate and restoring after the render keeps each child's shift
         // from adding onto the next sibling's.
         GraphicsState saved = this.getCanvas().save();
         Matrix offset = new Matrix();
         offset.translate(child.getOffsetX(), child.getStrokeWidth());
         this.getCanvas().transform(offset);
         // The child gets the canvas before render because render draws through it; the child's
         // own render then draws its children in the same way.
         child.setCanvas(this.getCanvas());
         child.render();
         this.getCanvas().restore(saved);
      }

   }

   public int getOffsetX() {
      return this.offsetX;
   }

   @Override
   public void setOffsetX(int offsetX) {
      this.offsetX = offsetX;
   }

   /**
    * Returns the opacity field.
    */
   public int getStrokeWidth() {
      return this.opacity;
   }

   @Override
   public void setStrokeWidth(int opacity) {
      this.opacity = opacity;
   }

   @Override
   public AxisModel getRenderState() {
      return this.renderState;
   }

   @Override
   public void setRenderState(AxisModel renderState) {
      this.renderState = renderState;
   }

   public int getMaxSize() {
      return this.maxSize;
   }

   /**
    * A value outside 20 to 2000 is ignored and the previous value stays, so 10 leaves the default
    * of 100 in place.
    */
   @Override
   public void setMaxSize(int maxSize) {
      if (maxSize >= 20 && maxSize <= 2000) {
         this.maxSize = maxSize;
      }

   }

   public int getThickness() {
      return this.thickness;
   }

   @Override
   public void setThickness(int thickness) {
      // A value outside 0 to 500 is ignored and the previous value stays.
      if (thickness >= 0 && thickness <= 500) {
         this.thickness = thickness;
      }

   }

   public int getFontSize() {
      return this.fontSize;
   }

   @Override
   public void setFontSize(int fontSize) {
      // A rejected value is not passed on to the series either.
      if (fontSize >= 0 && fontSize <= 500) {
         this.fontSize = fontSize;
         // Each element of the series set is cast to ChartSeries as it is visited.
         Iterator iterator = this.items.iterator();

         while(iterator.hasNext()) {
            ((ChartSeries)iterator.next()).setFontSize(fontSize);
         }
      }

   }

   public int getDepth() {
      return this.depth;
   }

   @Override
   public void setDepth(int depth) {
      this.depth = depth;
   }

   public String getKind() {
      return this.kind;
   }

   @Override
   public void setKind(String kind) {
      this.kind = kind;
   }

   public String getLabel() {
      return this.label;
   }

   @Override
   public void setLabel(String label) {
      this.label = label;
   }

   public ReaderContext getHandler() {
      return this.handler;
   }

   public EntryLayout getLayout() {
      return this.layout;
   }

   @Override
   public CalcEngine getStyle() {
      return this.style;
   }

   @Override
   public void setStyle(CalcEngine style) {
      this.style = style;
   }

   public boolean isSelected() {
      return this.selected;
   }

   @Override
   public void setSelected(boolean selected) {
      this.selected = selected;
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   @Override
   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   @Override
   public boolean isVisible() {
      return this.visible;
   }

   @Override
   public void setVisible(boolean visible) {
      this.visible = visible;
   }

   @Override
   public void setSuspended(boolean suspended) {
      this.suspended = suspended;
   }

   public boolean isSuspended() {
      return this.suspended;
   }

   @Override
   public void setMovable(boolean movable) {
      this.movable = movable;
   }

   public boolean isMovable() {
      return this.movable;
   }

   @Override
   public void setResizable(boolean resizable) {
      this.resizable = resizable;
   }

   public boolean isResizable() {
      return this.resizable;
   }

   @Override
   public void setReady(boolean ready) {
      this.ready = ready;
   }

   public boolean isReady() {
      return this.ready;
   }

   /**
    * True for shape types 73 through 79.
    */
   public boolean isFlowShape() {
      switch(this.shapeType) {
      case 73:
      case 74:
      case 75:
      case 76:
      case 77:
      case 78:
      case 79:
         return true;
      default:
         return false;
      }
   }

   /**
    * True for shape types 69 through 72; each of these also counts as enclosed in isEnclosedShape.
    */
   public boolean isAlternateShape() {
      switch(this.shapeType) {
      case 69:
      case 70:
      case 71:
      case 72:
         return true;
      default:
         return false;
      }
   }

   /**
    * Chooses the body renderer in render and recomputeLayout: true for types 3, 4, 5, 43, 45 and
    * 48, and for the ranges 9 to 11, 17 to 34, 50 to 56 and 69 to 72. Type 20 is enclosed; type
    * 14, the default, is not.
    */
   public boolean isEnclosedShape() {
      int shape = this.getShapeType();
      if (shape != 3 && shape != 4 && shape != 5 && shape != 43 && shape != 45 && shape != 48) {
         switch(shape) {
         case 9:
         case 10:
         case 11:
            return true;
         default:
            switch(shape) {
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
               return true;
            default:
               switch(shape) {
               case 50:
               case 51:
               case 52:
               case 53:
               case 54:
               case 55:
               case 56:
                  return true;
               default:
                  switch(shape) {
                  case 69:
                  case 70:
                  case 71:
                  case 72:
                     return true;
                  default:
                     return false;
                  }
               }
            }
         }
      } else {
         return true;
      }
   }

   /**
    * An empty hook; this class never calls it.
    */
   public void onBoundsChanged(Bounds bounds) {
   }

   /**
    * Wraps the rect in a one-element Bounds array, clamps that, then writes the result back into
    * the same Rect, so the caller sees the change through its array.
    */
   public void clampRect(Rect[] rects) throws Exception {
      Bounds[] bounds = new Bounds[]{new Bounds(rects[0].getX(), rects[0].getY(), rects[0].getWidth(), rects[0].getHeight())};
      this.clampBounds(bounds);
      Bounds clamped = bounds[0];
      rects[0].setX(MathUtil.toInt((double)clamped.getX()));
      rects[0].setY(MathUtil.toInt((double)clamped.getY()));
      rects[0].setWidth(MathUtil.toInt((double)clamped.getWidth()));
      rects[0].setHeight(MathUtil.toInt((double)clamped.getHeight()));
   }

   /**
    * Pulls a box inside the content area by moving it and never resizing it. The left and top
    * checks run first, so a box wider than the content ends up with a negative x: with content
    * width 480, x 450 and width 60 give x 420, but a box 500 wide gives x -20.
    */
   public void clampBounds(Bounds[] bounds) throws Exception {
      if (bounds[0].getX() < 0.0F) {
         bounds[0].setX(0.0F);
      }

      if (bounds[0].getY() < 0.0F) {
         bounds[0].setY(0.0F);
      }

      if (bounds[0].getRight() > this.getContentWidth()) {
         bounds[0].setX(this.getContentWidth() - bounds[0].getWidth());
      }

      if (bounds[0].getBottom() > this.getContentHeight()) {
         bounds[0].setY(this.getContentHeight() - bounds[0].getHeight());
      }

   }

   /**
    * True when the box lies wholly outside the content area; a box whose right or bottom edge is
    * exactly at 0 counts as outside.
    */
   public boolean isOutOfBounds(Bounds bounds) throws Exception {
      return bounds.getBottom() <= 0.0F || bounds.getRight() <= 0.0F || bounds.getX() >= this.getContentWidth() || bounds.getY() >= this.getContentHeight();
   }

   public ItemSource2 getChildren() {
      return this.children;
   }

   public EntryListener getListener() {
      return this.listener;
   }

   @Override
   public void setListener(EntryListener listener) {
      this.listener = listener;
   }

   @Override
   public void onEnabledChanged(boolean enabled) {
   }

   @Override
   public void onSelectionChanged(boolean selected) {
   }

   // edges mapped onto a 0..4000 scale of the content size
   public Rect getScaledBounds() throws Exception {
      // Maps each edge onto a 0 to 4000 scale of the content size and rounds by adding 0.5 before
      // the cast: left 120 with content width 480 gives 1000. The third and fourth values are the
      // scaled right and bottom edges, not a width and height.
      this.getContentWidth();
      double scaledLeft = (double)(this.left * 4000.0F / this.getContentWidth());
      double scaledTop = (double)(this.top * 4000.0F / this.getContentHeight());
      double scaledRight = (double)(this.right * 4000.0F / this.getContentWidth());
      double scaledBottom = (double)(this.bottom * 4000.0F / this.getContentHeight());
      return new Rect((int)(scaledLeft + 0.5D), (int)(scaledTop + 0.5D), (int)(scaledRight + 0.5D), (int)(scaledBottom + 0.5D));
   }

   @Override
   public void setHovered(boolean hovered) {
      this.hovered = hovered;
   }

   @Override
   public boolean isHovered() {
      return this.hovered;
   }

   @Override
   public void setSizeLocked(boolean locked) {
      this.sizeLocked = locked;
   }

   @Override
   public boolean isSizeLocked() {
      return this.sizeLocked;
   }

   @Override
   public void collectHits(Color[] colors, int start, int count, List hits) {
      // Delegates the hit collection to the chart held by the handler.
      this.getHandler().getChart().collectHits(colors, start, count, hits);
   }

   /**
    * Releases the owned parts first, then removes the node from RenderRegistry.
    */
   @Override
   public void dispose() {
      this.releaseResources(true);
      RenderRegistry.remove(this);
   }

   @Override
   public void finalize() throws Exception {
      // Passes false, so the finalizer only marks the node disposed and does not dispose any owned
      // part.
      this.releaseResources(false);
   }

   /**
    * The disposing argument chooses whether owned parts are released; the disposed flag is set
    * either way, so after a call with false a later call with true releases nothing.
    */
   public void releaseResources(boolean disposing) {
      if (!this.disposed) {
         if (disposing) {
            if (this.painter != null) {
               this.painter.dispose();
            }

            if (this.boundsLayer != null) {
               this.boundsLayer.dispose();
            }

            if (this.nodeLayer != null) {
               this.nodeLayer.dispose();
            }

            if (this.pathRenderer != null) {
               this.pathRenderer.dispose();
            }

            if (this.animator != null) {
               this.animator.dispose();
            }

            if (this.topEdge != null) {
               this.topEdge.dispose();
            }

            if (this.bottomEdge != null) {
               this.bottomEdge.dispose();
            }

            if (this.leftEdge != null) {
               this.leftEdge.dispose();
            }

            if (this.background != null) {
               this.background.dispose();
            }

            if (this.leftPort != null) {
               this.leftPort.dispose();
            }

            if (this.rightPort != null) {
               this.rightPort.dispose();
            }

            if (this.topPort != null) {
               this.topPort.dispose();
            }

            if (this.bottomPort != null) {
               this.bottomPort.dispose();
            }

            if (this.centerPort != null) {
               this.centerPort.dispose();
            }

            // Null slots in the series set or the child list are skipped; each child's dispose
            // also removes that child from RenderRegistry.
            if (this.items != null) {
               for(int i = 0; i < this.items.getCount(); ++i) {
                  ChartSeries series = this.items.itemAt(i);
                  if (series != null) {
                     series.dispose();
                  }
               }
            }

            if (this.children != null) {
               for(int i = 0; i < this.children.getCount(); ++i) {
                  ChartContext2 child = this.children.itemAt(i);
                  if (child != null) {
                     child.dispose();
                  }
               }
            }
         }

         this.disposed = true;
      }
   }

   /**
    * Drawing order sets the stacking: the fill first, the body next, then the border, the layout,
    * the children and last the label, drawn at alpha 100 so it sits on top. The canvas must
    * already be set.
    */
   @Override
   public void render() throws Exception {
      this.drawTopBorder();
      if (this.isEnclosedShape()) {
         AxisBounds.render(this);
      } else {
         ListUtil.render(this);
      }

      this.drawBottomBorder();
      this.getLayout().draw(this.getCanvas());
      this.drawChildren();
      this.layoutWithRetry(100);
   }

   /**
    * Runs the body pass of render without drawing the fill, border, layout, children or label;
    * isLayingOut reports true while that pass runs.
    */
   public void recomputeLayout() throws Exception {
      this.getNodeLayer().getBorder().refresh();
      this.getNodeLayer().getFill().refresh();
      this.layingOut = true;
      if (this.isEnclosedShape()) {
         AxisBounds.render(this);
      } else {
         ListUtil.render(this);
      }

      this.layingOut = false;
   }

   public boolean isLayingOut() {
      return this.layingOut;
   }

   public Canvas3 getCanvas() {
      return this.canvas;
   }

   @Override
   public void setCanvas(Canvas3 canvas) {
      this.canvas = canvas;
   }

   public boolean horizontal = false;
   public ChartViewOptions options = new ChartViewOptions();

   /** The theme the chart's colours come from. */
   public Theme getTheme() {
      return this.handler.getTheme();
   }

   /** What placeholder colours are resolved against: the theme. */
   public Theme getColorContext() {
      return this.getTheme();
   }

   /** A chart with an active style takes its label colours from it. */
   public boolean isStyled() {
      // A null style counts as unstyled.
      return this.style != null && this.style.getStyleInfo().active;
   }

   /** The size in points of the chart's font. */
   public float getPointSize() {
      Font font = this.getNodeFont();
      // A node without a font reports 10 points.
      return font == null ? 10.0F : font.getSize();
   }

   /** True when the chart's values run horizontally (bar charts). */
   public boolean isHorizontal() {
      return this.horizontal;
   }

   /** The axis that runs horizontally (type 0). */
   public ChartAxis getHorizontalRange() {
      return this.leftPort;
   }

   /** The axis that runs vertically (type 1). */
   public ChartAxis getVerticalRange() {
      return this.topPort;
   }

   public ChartViewOptions getOptions() {
      return this.options;
   }

   /** The document context the chart was read in. */
   public ReaderContext getDocument() {
      return this.handler;
   }

   /** Keeps the hit areas of points that were not drawn. */
   public boolean allPoints;

   public boolean includeAllPoints() {
      return this.allPoints;
   }

   /** The primary value axis (type 1). */
   public ChartAxis getValueAxis() {
      return this.topPort;
   }

   /** The primary category axis (type 0), which the value axis crosses. */
   public ChartAxis getCrossAxis() {
      return this.leftPort;
   }

   /** The secondary value axis (type 3). */
   public ChartAxis getSecondaryValueAxis() {
      return this.bottomPort;
   }

   /** The secondary category axis (type 2). */
   public ChartAxis getSecondaryCrossAxis() {
      return this.rightPort;
   }

   /** Moves the box back inside the chart where it sticks out, keeping its size. */
   public void adjust(Bounds[] boxes) throws Exception {
      Bounds box = boxes[0];
      float x = Math.max(0.0F, Math.min(box.getX(), this.getContentWidth() - box.getWidth()));
      float y = Math.max(0.0F, Math.min(box.getY(), this.getContentHeight() - box.getHeight()));
      boxes[0] = new Bounds(x, y, box.getWidth(), box.getHeight());
   }

   /** The chart's height, beside its width. */
   public int height = 100;

   @Override
   public int getHeight() {
      // Returns the height field, which is separate from the text layer's height that
      // getContentHeight uses.
      return this.height;
   }

   /** Dates count from 1904 instead of 1900. */
   public boolean date1904;

   /** Bars of a cluster overlap, so their labels get less room. */
   public boolean clusterOverlap;
   /** Axis labels may be turned to vertical text when they do not fit. */
   public boolean verticalTextAllowed = true;
   /** The value axis keeps its stored bounds and units instead of computed ones. */
   public boolean fixedScale;
   /** The chart's style number (1 to 48); up to 16 its parts keep the automatic colours. */
   public int weight = 2;

   public int getWeight() {
      return this.weight;
   }

   /** Only the selected series is drawn, without the chart group's lines and bars. */
   public boolean drawingSingleSeries;

   public boolean isDrawingSingleSeries() {
      return this.drawingSingleSeries;
   }

   /** The gap between bar clusters in percent of a bar's width. */
   public int gapWidth = 150;

   /**
    * The default of 150 matches the starting value of thickness and fontSize, though the three
    * fields are kept apart.
    */
   public int getGapWidth() {
      return this.gapWidth;
   }

   /** The height of a 3-D plot in percent of its width. */
   public int heightPercent = 100;

   public int getHeightPercent() {
      return this.heightPercent;
   }

   /** How text is rendered: 2 measures wrapped text by the font size. */
   public int renderMode;

   public boolean isClusterOverlap() {
      return this.clusterOverlap;
   }

   public boolean isVerticalTextAllowed() {
      return this.verticalTextAllowed;
   }

   /**
    * Defaults to 0 because the field has no initializer.
    */
   public int getRenderMode() {
      return this.renderMode;
   }

   public boolean isDate1904() {
      return this.date1904;
   }
}
