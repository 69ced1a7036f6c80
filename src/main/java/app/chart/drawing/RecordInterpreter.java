/*
 * Interprets a stream of drawing records. writeElement switches on each record's type number and
 * calls one handler. Each handler reads that record's fields from getReader() in a fixed order,
 * then updates the shared drawing state from getState(), makes drawing calls on getResources(), or
 * hands a parsed parameter object to writeObject. Reading is strictly sequential, so a handler
 * must consume exactly its record's bytes or the next record is misread. The pen position kept
 * through getCursor and setPosition links the line and path handlers: some records move it, and
 * others use it as an implicit first point.
 */
package app.chart.drawing;

import app.chart.Color;
import app.chart.ImageKind;
import app.biff.util.io.ByteStream;
import app.biff.util.graphics.Bitmap2;
import app.biff.util.graphics.BitmapReader;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.Size;
import app.biff.util.graphics.SolidPaint;
import app.biff.util.geom.graphics.Matrix;
import java.util.ArrayList;
import java.util.List;

/**
 * Relies on the base class for the reader, state, resources, pen position and the flush, finish
 * and write hooks.
 */
public class RecordInterpreter extends AbstractContentWriter {
  
  /**
   * Both arguments go straight to the base class; nothing else is kept here.
   */
  public RecordInterpreter(PageContext reader, OutputSink contentReceiver) {
    super(reader, contentReceiver);
  }
  
  /**
   * Bit 0 of a flag word selects the 16-bit point readers; for example 1 and 5 test true, while 0
   * and 4 test false.
   */
  public static boolean isPrimaryFlag(int flags) { 
    return (flags & 1) == 1; 
  }
  
  /**
   * Bit 2 marks variants that start at the current pen position and move it to the last point
   * drawn; 4 and 5 test true, 0 and 1 do not.
   */
  public static boolean isSecondaryFlag(int flags) {
    return (flags & 4) == 4;
  }

  public final void drawText() throws Exception {
    Point point = getReader().readPoint();
    int len = getReader().readInt();
    int options = getReader().readInt();
    int mode = getReader().readInt();
    Bounds bounds = getReader().readRect();
    // Mode 2 first paints the rectangle with the state's background colour at full alpha, so the
    // text sits on an opaque box; any other mode leaves the area untouched.
    if (mode == 2) {      
      SolidPaint brush = new SolidPaint(Color.fromArgb(
        0xff,
        getState().getBackgroundColor().getRed() & 0xff,
        getState().getBackgroundColor().getGreen() & 0xff,
        getState().getBackgroundColor().getBlue() & 0xff
      ));
      // The finally block disposes the brush even when the fill throws.
      try {
        getResources().fillRectangle(bounds, brush);
      } finally {
        brush.dispose();
      }
    }
    int startOffset = getReader().readInt();
    // A negative count is rejected only after the offset field has been consumed; a count of zero
    // passes and reads an empty string.
    if (len < 0) {
      throw new Exception("Invalid string length.");
    }
    String unicodeString = getReader().readString(len);
    // Zero-length text draws nothing, but every field has already been read, so the stream stays
    // aligned for the next record.
    if (len == 0) {
      return;
    }
    getResources().drawString(point, unicodeString);
  }

  /**
   * Reads a batch header, applies the text scale, then draws exactly one text entry through
   * drawTextWithOffset. Order matters: flush runs before the scale changes, and finish runs after
   * the text is drawn.
   */
  public final void applyScaleAndReset() throws Exception {
    Bounds bounds = getReader().readRect();
    int options = getReader().readInt();
    float xScale = getReader().readFloat();
    float yScale = getReader().readFloat();
    flush();
    // Only option value 1 changes the scale. A zero factor becomes 1.0 so the text is not
    // collapsed; for example scales 0 and 2.5 give 1.0 and 2.5.
    if (options == 1) {
      getState().setTextScaleX(xScale == 0 ? 1.0f : xScale);
      getState().setTextScaleY(yScale == 0 ? 1.0f : yScale);
    }
    // 36 is the byte position of the text entry within the record: the 8 bytes before the position
    // the bitmap handlers use as the record start, plus the 28 bytes read above (16 + 4 + 4 + 4).
    drawTextWithOffset(36);
    finish();
  }
  
  /**
   * Has the same layout as drawTextBatch, so it delegates unchanged.
   */
  public final void drawTextAlias() throws Exception {
    drawTextBatch();
  }

  public final void drawTextBatch() throws Exception {
    Bounds bounds = getReader().readRect();
    int nRecs = getReader().readInt();
    float xScale = getReader().readFloat();
    float yScale = getReader().readFloat();
    int nStrings = getReader().readInt();
    // Each entry goes through drawText, which reads the same leading fields as drawTextWithOffset
    // but never the per-character spacing values. A zero or negative count draws nothing.
    for (int i = 0; i < nStrings; i++) {
      drawText();
    }
  }
  
  public final void fillRect() throws Exception {
    Bounds bounds = getReader().readRect();
    // The rectangle goes unchanged to drawRectangle; no fill brush is chosen here.
    getResources().drawRectangle(bounds);
  }
  
  public final void fillRectWithSize() throws Exception {
    Bounds bounds = getReader().readRect();
    Size size = getReader().readSize();
    // The size read after the rectangle is passed as the corner size of the rounded rectangle.
    getResources().drawRoundRectangle(bounds, size);
  }

  public final void setOriginFromPoint() throws Exception {
    Point origin = getReader().readPoint();
    // Moves the pen position only; nothing is drawn.
    setPosition(origin);
  }

  public final void moveTo() throws Exception {
    Point point = getReader().readPoint();
    // lineTo runs before setPosition, so the pen position still holds the previous point during
    // the call.
    getResources().lineTo(point);
    setPosition(point);
  }

  public final void setPointColor() throws Exception {
    Point point = getReader().readPoint();
    Color color = getReader().readColor();
    getResources().drawPixel(point, color);
  }
  
  /**
   * Rebuilds the rectangle so that width and height are never negative before drawEllipse. For
   * example x=10, w=-4 becomes x=6, w=4, covering the same span.
   */
  public final void drawNormalizedRect() throws Exception {
    Bounds bounds = getReader().readRect();
    Bounds bounds1 = new Bounds(
      Math.min(bounds.getX(), bounds.getX() + bounds.getWidth()), 
      Math.min(bounds.getY(), bounds.getY() + bounds.getHeight()), 
      Math.abs(bounds.getWidth()), 
      Math.abs(bounds.getHeight())
    );
    getResources().drawEllipse(bounds1);
  }

  public final void fillArcBetween() throws Exception {
    Bounds bounds = getReader().readRect();
    Point start = getReader().readPoint();
    Point end = getReader().readPoint();
    // The rectangle bounds the ellipse, and start and end are passed unchanged to drawChord.
    getResources().drawChord(bounds, start, end);
  }

  public final void strokeArcBetween() throws Exception {
    Bounds bounds = getReader().readRect();
    Point start = getReader().readPoint();
    Point end = getReader().readPoint();
    // Same field layout as fillArcBetween, but the points go to drawPieSlice.
    getResources().drawPieSlice(bounds, start, end);
  }
  
  public final void drawArc() throws Exception {
    final ArcParams arcParams = new ArcParams();
    // ArcParams reads its own fields, so how far the stream advances is decided there; drawPie
    // uses readExtended for its longer layout.
    arcParams.read(getReader());
    writeObject(arcParams);
  }

  public final void drawPie() throws Exception {
    final ArcParams arcParams = new ArcParams();
    arcParams.readExtended(getReader());
    writeObject(arcParams);
  }

  public final void drawPieAlias() throws Exception {
    // Delegates because this record type shares drawPie's layout.
    drawPie();
  }

  public final void drawPolyline() throws Exception {
    final PolylineParams polylineParams = new PolylineParams();
    polylineParams.read(getReader());
    writeObject(polylineParams);
  }

  public final void drawPolygon() throws Exception {
    final PolygonParams polygonParams = new PolygonParams();
    // PolygonParams offers read and readExtended, chosen per record type by drawPolygon and
    // drawPolygonExtended.
    polygonParams.read(getReader());
    writeObject(polygonParams);
  }

  public final void drawPolygonExtended() throws Exception {
    final PolygonParams polygonParams = new PolygonParams();
    polygonParams.readExtended(getReader());
    writeObject(polygonParams);
  }

  public final void drawPolyBezier() throws Exception {
    final BezierParams bezierParams = new BezierParams();
    bezierParams.read(getReader());
    writeObject(bezierParams);
  }

  public final void selectStockObject() throws Exception {
    // The value is read as an unsigned 32-bit number and passed straight to the state's
    // selectObject.
    getState().selectObject(getReader().readUInt32());
  }
  
  public final void selectObjectByIndex() throws Exception {
    // Unlike selectStockObject, the value is sent to the output through writeLong, and the state
    // is not touched.
    writeLong(getReader().readUInt32());
  }

  /**
   * Reads all path items first, then all operations, then applies the operations in the order
   * read. Because items and operations are constructed straight from the reader, this order
   * matches the stream layout, and every operation sees the complete item array. Negative counts
   * are rejected before any item is read.
   */
  public final void readPathOperations() throws Exception {
    Bounds bounds = getReader().readRect();
    int nPathItems = getReader().readInt();
    int nPathOps = getReader().readInt();
    int pathOpType = getReader().readInt();
    if (nPathItems < 0 || nPathOps < 0) {
      throw new Exception("Invalid path record.");
    }

    // read all PathItems:
    List<PathItem> itemList = new ArrayList<PathItem>();
    for (int i = 0; i < nPathItems; i++) {
      itemList.add(new PathItem(getReader()));
    }
    PathItem[] pathItems = itemList.toArray(new PathItem[itemList.size()]);

    // read all PathOperations:
    List<PathOperation> pathOps = new ArrayList<PathOperation>();
    for (int i = 0; i < nPathOps; i++) {
      // pathOpType is fixed for the record, so every operation in one record is of the same kind:
      // ColorModifierList for type 2, BasicPathOperation otherwise.
      if (pathOpType == 2) {
        pathOps.add(new ColorModifierList(getReader(), getResources()));
      } 
      else {
        pathOps.add(new BasicPathOperation(getReader(), getResources()));
      }
    }

    // execute the PathOperations:
    for (PathOperation pathOp : pathOps) {
      // Each operation gets the full item array, not only the items read before it.
      pathOp.apply(pathItems);
    }
  }

  public final void readEscapeRecord() throws Exception {
    int dataSize = getReader().readInt();
    // Only the matching identifier continues into readExtendedRecord; with any other identifier
    // this method returns after reading 8 bytes.
    long escapeId = getReader().readUInt32();
    // "EMF+" comment signature
    if ((int) (escapeId & 0xFFFFFFFF) == 0x2B464D45) {
      readExtendedRecord(dataSize);
    }
  }
  
  public final void skipPaintHeader() throws Exception {
    // Consumes a fixed 26 bytes: 2 for the type, 16 for the four unsigned fields and 8 for the two
    // offsets.
    int type = getReader().readShort() & 0xFFFF;
    int flags = type & 0x01;
    int brushID = (int) (getReader().readUInt32() & 0xFFFFFFFF);
    int width = (int) (getReader().readUInt32() & 0xFFFFFFFF);
    int height = (int) (getReader().readUInt32() & 0xFFFFFFFF);
    int penId = (int) (getReader().readUInt32() & 0xFFFFFFFF);
    int brushOffset = getReader().readInt();
    int bmpOffset = getReader().readInt();
  }

  public final void skipFillHeader() throws Exception {
    int type = getReader().readShort() & 0xFFFF;
    int flags = type & 0xFFFF & 0x01;
    int brushID = (int) (getReader().readUInt32() & 0xFFFFFFFF);
    int bmpOffset = (int) (getReader().readUInt32() & 0xFFFFFFFF);
    // After its 10 header bytes it skips bmpOffset more bytes; for example bmpOffset 20 consumes
    // 30 bytes in all.
    getReader().skip(bmpOffset);
  }

  public final void skipFloatRecord() throws Exception {
    // Consumes 4 bytes.
    float value = getReader().readFloat();
  }

  /**
   * offset is the byte position within the record where this text entry starts. Local position
   * tracking lets the method find the optional per-character spacing values that may follow the
   * string.
   */
  public final void drawTextWithOffset(int offset) throws Exception {
    Point point = getReader().readPoint();
    int len = getReader().readInt();
    // The options field is consumed without being kept.
    getReader().readInt();
    int mode = getReader().readInt();
    Bounds bounds = getReader().readRect();
    // byte position reached within the record so far
    int position = offset + 8 + 4 + 4 + 4 + 16;
    if (mode == 2) {
      SolidPaint brush = new SolidPaint(Color.fromArgb(
        0xff,
        getState().getBackgroundColor().getRed() & 0xff,
        getState().getBackgroundColor().getGreen() & 0xff,
        getState().getBackgroundColor().getBlue() & 0xff
      ));
      try {
        getResources().fillRectangle(bounds, brush);
      } finally {
        brush.dispose();
      }
    }
    int spacingOffset = getReader().readInt();
    position += 4;
    if (len < 0) {
      throw new Exception("Invalid string length.");
    }
    String unicodeString = getReader().readString(len);
    // The string takes two bytes per character. For example, with offset 36 the position here is
    // 76, and len 5 ends the string at 86.
    int stringEnd = position + len * 2;
    if (len == 0) {
      return;
    }
    // Spacing is cleared first so that a previous record's values never apply to this text.
    getState().setGlyphSpacing((long[]) null);
    // optional per-character spacing values follow the string
    if (spacingOffset >= stringEnd && (mode & 0x2080) == 0) {
      try {
        getReader().skip(spacingOffset - stringEnd);
        getState().setGlyphSpacing(new long[len]);
        for (int i = 0; i < len; i++) {
          getState().getGlyphSpacing()[i] = getReader().readUInt32();
        }
      } catch (Exception e) {
        // A failure part-way through discards the partial array; the text is still drawn without
        // spacing.
        getState().setGlyphSpacing((long[]) null);
      }
    }
    getResources().drawString(point, unicodeString);
  }

  /**
   * Each case reads its own record body. Unknown types reach the default branch, which reads
   * nothing.
   */
  @Override
  public void writeElement(PageElement record) throws Exception {
    // dispatch on the record type
    switch (record.getType()) {
      // Types that share a handler pass a flag word. Bit value 1 selects 16-bit coordinates, and
      // bit value 4 starts from and updates the pen position. So types 2, 5, 85 and 88 give
      // drawPolylinePoints 0, 4, 1 and 5.
      case 2:
        drawPolylinePoints(0);
        break;
      case 3:
        fillPolygon16(0);
        break;
      case 4:
        drawPolygonPoints(0);
        break;
      case 5:
        drawPolylinePoints(4);
        break;
      case 6:
        drawPolygonPoints(4);
        break;
      case 7:
        fillPathPoints(0);
        break;
      case 8:
        strokePathPoints(0);
        break;
      case 9:
        setWindowSize();
        break;
      case 10:
        setBrushOrigin();
        break;
      case 11:
        setViewportExtent();
        break;
      case 12:
        setWindowExtent();
        break;
      case 13:
        skipPointRecord();
        break;
      case 15:
        setPointColor();
        break;
      case 17:
        setWindowOrigin();
        break;
      case 18:
        setPenStyle();
        break;
      case 19:
        setViewportOrigin();
        break;
      case 20:
        setBkMode();
        break;
      case 21:
        setPolyFillMode();
        break;
      case 22:
        setBkColor();
        break;
      case 24:
        setBrushColor();
        break;
      case 25:
        setPenColor();
        break;
      case 27:
        setOriginFromPoint();
        break;
      case 30:
        drawRectangleFromPoints();
        break;
      case 31:
        setMapModeSize();
        break;
      case 32:
        scaleViewport();
        break;
      case 33:
        endPath();
        break;
      case 34:
        finishDrawing();
        break;
      case 35:
        selectObjectRef();
        break;
      case 36:
        selectBrushObject();
        break;
      case 37:
        selectStockObject();
        break;
      case 38:
        drawPolygon();
        break;
      case 39:
        drawArc();
        break;
      case 40:
        selectObjectByIndex();
        break;
      case 42:
        drawNormalizedRect();
        break;
      case 43:
        fillRect();
        break;
      case 44:
        fillRectWithSize();
        break;
      case 45:
        drawArcRecord(0);
        break;
      case 46:
        fillArcBetween();
        break;
      case 47:
        strokeArcBetween();
        break;
      case 49:
        drawPolyBezier();
        break;
      case 54:
        moveTo();
        break;
      case 55:
        drawArcRecord(4);
        break;
      case 56:
        drawPathFigures(0);
        break;
      case 57:
        skipIntRecord();
        break;
      case 58:
        skipFloatRecord();
        break;
      case 59:
        beginPath();
        break;
      case 60:
        saveState();
        break;
      case 61:
        flushState();
        break;
      case 62:
        clearState();
        break;
      case 63:
        endGroup();
        break;
      case 64:
        beginGroup();
        break;
      case 67:
        setRop2();
        break;
      case 70:
        readEscapeRecord();
        break;
      case 75:
        intersectClipRegion();
        break;
      case 76:
        drawDibRecordAlt();
        break;
      case 77:
        drawDibRecord();
        break;
      case 81:
        readBitmapRecord();
        break;
      case 82:
        drawPolyline();
        break;
      case 83:
        applyScaleAlias();
        break;
      case 84:
        applyScaleAndReset();
        break;
      case 85:
        drawPolylinePoints(1);
        break;
      case 86:
        fillPolygon16(1);
        break;
      case 87:
        drawPolygonPoints(1);
        break;
      case 88:
        drawPolylinePoints(5);
        break;
      case 89:
        drawPolygonPoints(5);
        break;
      case 90:
        fillPathPoints(1);
        break;
      case 91:
        strokePathPoints(1);
        break;
      case 92:
        drawPathFigures(1);
        break;
      case 93:
        drawPieAlias();
        break;
      case 94:
        drawPie();
        break;
      case 95:
        drawPolygonExtended();
        break;
      case 96:
        drawTextBatch();
        break;
      case 97:
        drawTextAlias();
        break;
      case 98:
        setTextAlignMode();
        break;
      case 114:
        drawDibBitsRecord();
        break;
      case 118:
        readPathOperations();
        break;
      default:
        break;
    }
  }

  // prepend the current location to the points array ...
  public final Point[] prependReferencePoint(Point[] points) {
    // Returns a new array one longer than the input, with the pen position at index 0; for example
    // 3 points become 4. The input array is not written to.
    Point[] points2 = new Point[points.length + 1];
    points2[0] = getCursor();
    System.arraycopy(points, 0, points2, 1, points.length);
    return points2;
  }

  public final void readBitmapRecord() throws Exception {
    // The eight bytes before the current position are taken as the record start, from which
    // offBmiSrc and offBitsSrc are measured. For example, position 1008 and offBitsSrc 80 place
    // the pixel data at 1080.
    long startOffset = getReader().getStream().getPosition() - 8l;

    Bounds rclBounds = getReader().readRect();
    int xDest = getReader().readInt();
    int yDest = getReader().readInt();
    int xSrc = getReader().readInt();
    int ySrc = getReader().readInt();
    int cxSrc = getReader().readInt();
    int cySrc = getReader().readInt();
    int offBmiSrc = getReader().readInt();
    int cbBmiSrc = getReader().readInt();
    int offBitsSrc = getReader().readInt();
    int cbBitsSrc = getReader().readInt();
    int usageSrc = getReader().readInt();
    int RopDest = getReader().readInt();
    int cxDest = getReader().readInt();
    int cyDest = getReader().readInt();

    // The destination size comes from the last two fields, read after the raster-operation field.
    Bounds bounds = new Bounds(xDest, yDest, cxDest, cyDest);
    // Without pixel data a blank image fills the destination, and nothing is decoded.
    if (cbBitsSrc == 0) {
      getResources().drawBlankImage(bounds);
      return;
    }

    // read pixel-array
    byte[] pixel = ImageDecoders.readBitmap(getReader(), startOffset + offBmiSrc, cbBmiSrc, startOffset + offBitsSrc, cbBitsSrc);

    // draw image:
    Bounds sourceBounds = new Bounds(xSrc, ySrc, cxSrc, cySrc);
    getResources().drawImage(sourceBounds, bounds, pixel);
  }

  /**
   * Reads four integers, y denominator, y numerator, x denominator, x numerator, and scales each
   * dimension by its ratio. It multiplies before dividing: width 800 with 3/2 gives 2400/2 = 1200.
   * A zero denominator throws before any scaling.
   */
  public final Size scaleSize(Size size) throws Exception {
    int yExtDenom = getReader().readInt();
    int yExtNom = getReader().readInt();
    int xExtDenom = getReader().readInt();
    int xExtNom = getReader().readInt();
    if ((yExtDenom == 0) || (xExtDenom == 0)) {
      throw new Exception("Invalid scale values.");
    }
    return new Size(size.getWidth() * xExtNom / xExtDenom, size.getHeight() * yExtNom / yExtDenom);
  }

  /**
   * Reads bounds and a point list, then passes the points to drawPolyline. With flag bit 2 the pen
   * position is prepended and afterwards moves to the last point. For example, pen position (0,0)
   * and points (5,5),(10,0) draw three points and leave the position at (10,0).
   */
  public final void drawPolygonPoints(int hiWord) throws Exception {
    Bounds bounds = getReader().readRect();
    Point points[];
    if (isPrimaryFlag(hiWord)) {
      points = getReader().readShortPoints();
    } 
    else {
      points = getReader().readPointArray();
    }
    // An empty list draws nothing and leaves the pen position unchanged.
    if (points.length < 1) {
      return;
    } 
    else if (isSecondaryFlag(hiWord)) {
      points = prependReferencePoint(points);
      getResources().drawPolyline(points);
      setPosition(points[points.length-1]);
    } 
    else {
      getResources().drawPolyline(points);
    }
  }

  /**
   * Uses the same record-start rule as readBitmapRecord. The offset and size fields are masked to
   * unsigned values so that large values do not turn negative.
   */
  public final void drawDibRecord() throws Exception {
    long startOffset = getReader().getStream().getPosition() - 8l;

    Bounds rclBounds = getReader().readRect();
    int xDest = getReader().readInt();
    int yDest = getReader().readInt();
    int cxDest = getReader().readInt();
    int cyDest = getReader().readInt();
    long rasterOperation = getReader().readUInt32() & 0xFFFFFFFFL;
    int xSrc = getReader().readInt();
    int ySrc = getReader().readInt();
    Matrix xformSrc = getReader().readMatrix();
    Color bkColorSrc = getReader().readColor();
    int usageSrc = (int) (getReader().readUInt32() & 0xFFFFFFFF);
    long offBmiSrc = getReader().readUInt32() & 0xFFFFFFFFL;
    long cbBmiSrc = getReader().readUInt32() & 0xFFFFFFFFL;
    long offBitsSrc = getReader().readUInt32() & 0xFFFFFFFFL;
    long cbBitsSrc = getReader().readUInt32() & 0xFFFFFFFFL;

    Bounds bounds = new Bounds(xDest, yDest, cxDest, cyDest);
    if (cbBitsSrc == 0) {
      // Without pixel data, only these two raster-operation codes paint a blank image; any other
      // code draws nothing.
      if ((rasterOperation == 0x00CC0020) || (rasterOperation == 0x00F00021)) {
        getResources().drawBlankImage(bounds);
      }
      return;
    }

    // The source size follows the offset and size fields and is read only when pixel data exists.
    int cxSrc = getReader().readInt();
    int cySrc = getReader().readInt();

    // read pixel-array
    byte[] pixel = ImageDecoders.readBitmap(getReader(), startOffset + offBmiSrc, cbBmiSrc, startOffset + offBitsSrc, cbBitsSrc);

    // draw image:
    Bounds sourceBounds = new Bounds(xSrc, ySrc, cxSrc, cySrc);
    // Unlike drawImage, this call also receives the source transform, background colour and raster
    // operation.
    getResources().drawImageWithRop(sourceBounds, bounds, xformSrc, bkColorSrc, rasterOperation, pixel);
  }

  public final void drawPolylinePoints(int hiWord) throws Exception {
    // The bounds are stored on the resources object rather than kept locally, so they remain set
    // after this method returns.
    getResources().currentBounds = getReader().readRect();
    Point points[];
    if (isPrimaryFlag(hiWord)) {
      points = getReader().readShortPoints();
    } 
    else {
      points = getReader().readPointArray();
    }
    if (points.length < 1) {
      return;
    } 
    else if (isSecondaryFlag(hiWord)) {
      points = prependReferencePoint(points);
      // The point list is passed to drawBezier; the empty-list and flag-bit-2 handling match
      // drawPolygonPoints.
      getResources().drawBezier(points);
      setPosition(points[points.length-1]);
    } 
    else {
      getResources().drawBezier(points);
    }
  }

  public final void drawDibRecordAlt() throws Exception {
    // Shares drawDibRecord's layout and handling.
    drawDibRecord();
  }

  public final void fillPathPoints(int hiWord) throws Exception {
    Bounds bounds = getReader().readRect();
    if (isPrimaryFlag(hiWord)) {
      // The rectangle is read only to advance the stream; the grouped point lists go to
      // drawPolyPolyline in 16-bit or full-width form.
      getResources().drawPolyPolyline(getReader().readShortPolyPoints());
    } 
    else {
      getResources().drawPolyPolyline(getReader().readPointMatrix());
    }
  }

  /**
   * Reads the same header as drawDibRecord, except that the raster operation is read as four
   * single bytes. When the last of those bytes is 1, the trailing raw pixel bytes are rebuilt into
   * a new bitmap before drawing.
   */
  public final void drawDibBitsRecord() throws Exception {
    long startOffset = getReader().getStream().getPosition() - 8l;

    Bounds rclBounds = getReader().readRect();
    int xDest = getReader().readInt();
    int yDest = getReader().readInt();
    int cxDest = getReader().readInt();
    int cyDest = getReader().readInt();
    // Only the fourth byte, masked to 0..255, is consulted below.
    int rasterOperation = getReader().readByte();
    int rasterOperation2 = getReader().readByte();
    int rasterOperation3 = getReader().readByte();
    int rasterOperation1 = getReader().readByte() & 0xFF;
    int xSrc = getReader().readInt();
    int ySrc = getReader().readInt();
    Matrix xformSrc = getReader().readMatrix();
    Color bkColorSrc = getReader().readColor();
    int usageSrc = (int) (getReader().readUInt32() & 0xFFFFFFFF);
    long offBmiSrc = getReader().readUInt32() & 0xFFFFFFFFL;
    long cbBmiSrc = getReader().readUInt32() & 0xFFFFFFFFL;
    long offBitsSrc = getReader().readUInt32() & 0xFFFFFFFFL;
    long cbBitsSrc = getReader().readUInt32() & 0xFFFFFFFFL;

    Bounds bounds = new Bounds(xDest, yDest, cxDest, cyDest);
    if (cbBitsSrc == 0) {
      getResources().drawBlankImage(bounds);
      return;
    }

    int cxSrc = getReader().readInt();
    int cySrc = getReader().readInt();

    // read pixel-array
    byte[] pixel = ImageDecoders.readBitmap(getReader(), startOffset + offBmiSrc, cbBmiSrc, startOffset + offBitsSrc, cbBitsSrc);

    // transform pixel-array
    if (rasterOperation1 == 1) {
      // The raw pixels are taken as the trailing cbBitsSrc bytes of the decoded buffer. For
      // example, a 1078-byte buffer with cbBitsSrc 1024 starts them at index 54.
      if (cbBitsSrc > pixel.length) {
        throw new Exception("Invalid bitmap size.");
      }
      byte[] pixel2 = new byte[(int) cbBitsSrc];
      int j = pixel.length - (int) cbBitsSrc;
      for (int i = j; i < pixel.length; i++) {
        pixel2[i - j] = pixel[i];
      }
      // The whole buffer is decoded only to learn the width and height of the new bitmap.
      Bitmap2 r = (Bitmap2) BitmapReader.load(new ByteStream(pixel));
      try {
        Bitmap2 b1 = new Bitmap2(r.getWidth(), r.getHeight());
        try {
          int w = b1.getWidth();
          int h = b1.getHeight() - 1;
          // long arithmetic keeps large dimensions from wrapping; a 2 by 3 bitmap needs 24 bytes.
          if ((long) w * (h + 1) * 4 > pixel2.length) {
            throw new Exception("Invalid bitmap size.");
          }
          int offset = 0;
          // The first w*4 bytes fill row h, the last row, and the final bytes fill row 0.
          for (int y = h; y >= 0; y--) { // rows run from the bottom up
            for (int x = 0; x < w; x++) {
              int r2 = pixel2[offset++] & 0xFF;
              int g2 = pixel2[offset++] & 0xFF;
              int b2 = pixel2[offset++] & 0xFF;
              int a2 = pixel2[offset++] & 0xFF;
              // The first byte of each group lands in the blue channel and the fourth in alpha.
              b1.setPixel(x, y, Color.fromArgb(a2, b2, g2, r2)); // convert from BGRA to ARGB
            }
          }
          ByteStream s1 = new ByteStream();
          // The converted bitmap, encoded with the default image kind, replaces pixel for drawing.
          b1.save(s1, ImageKind.getDefault());
          pixel = s1.toByteArray();
        } 
        finally {
          b1.dispose();
        }
      } 
      finally {
        // The new bitmap is disposed first, then the decoded one, even when the conversion throws.
        if (r != null) {
          r.dispose();
        }
      }
    }

    // draw image:
    Bounds sourceBounds = new Bounds(xSrc, ySrc, cxSrc, cySrc);
    getResources().drawImage(sourceBounds, bounds, pixel);
  }

  public final void fillPolygon16(int hiWord) throws Exception {
    Bounds bounds = getReader().readRect();
    if (isPrimaryFlag(hiWord)) {
      // The rectangle is read only to advance the stream; the single point list goes to
      // drawPolygon.
      getResources().drawPolygon(getReader().readShortPoints());
    } 
    else {
      getResources().drawPolygon(getReader().readPointArray());
    }
  }

  public final void setPolyFillMode() throws Exception {
    // The value read is stored as the state's stretch mode.
    getState().setStretchMode(getReader().readInt());
  }

  public final void strokePathPoints(int hiWord) throws Exception {
    Bounds bounds = getReader().readRect();
    if (isPrimaryFlag(hiWord)) {
      // Same layout as fillPathPoints, but the grouped lists go to drawPolyPolygon.
      getResources().drawPolyPolygon(getReader().readShortPolyPoints());
    } 
    else {
      getResources().drawPolyPolygon(getReader().readPointMatrix());
    }
  }
  
  /**
   * The state transform is combined with the matrix according to storageType before
   * applyTransform, so the resources pick up the updated transform.
   */
  public final void selectBrushObject() throws Exception {
    Matrix xFormsRgb = getReader().readMatrix();
    int storageType = getReader().readInt();
    getState().modifyWorldTransform(xFormsRgb, storageType);
    getResources().applyTransform();
  }

  /**
   * Reads the point count, the points and one type byte per point, then walks them. Type bits 6
   * together mean a move; bit 2 alone draws a line; bit 4 alone starts a Bezier that consumes this
   * point and the next two. Bit 1 closes the figure after a line or Bezier. For example types
   * 6,4,4,4,3 move to p0, curve from p0 through p1 and p2 to p3, then draw a line to p4 and close.
   */
  public final void drawPathFigures(int hiWord) throws Exception {
    Bounds requiredBounds = getReader().readRect();
    int numberOfPoints = getReader().readInt();
    Point points[];
    int pointTypes[];
    if (isPrimaryFlag(hiWord)) {
      points = getReader().readShortPointArray(numberOfPoints);
    } 
    else {
      points = getReader().readPoints(numberOfPoints);
    }
    // Both arrays are read before the count is checked, so a zero count returns with nothing more
    // consumed.
    pointTypes = getReader().readUnsignedBytes(numberOfPoints);

    if (numberOfPoints < 1) {
      return;
    }
    int i = 0;
    do {
      if ((pointTypes[i] & 0x06) == 6) {
        setPosition(points[i]);
      } 
      else if ((pointTypes[i] & 0x02) == 2) {
        getResources().lineTo(points[i]);
        setPosition(points[i]);
        if ((pointTypes[i] & 0x01) == 1) {
          getResources().closeFigure(); // close polygon
        }
      } 
      else if ((pointTypes[i] & 0x04) == 4) {
        Point[] c = {
          getCursor()
          , points[i], points[i + 1], points[i + 2]
        };
        getResources().drawBezier(c);
        // i lands on the Bezier's end point, so the close bit is taken from the third point's
        // type.
        i = i + 2;
        setPosition(points[i]);
        if ((pointTypes[i] & 0x01) == 1) {
          getResources().closeFigure(); // close polygon
        }
      } 
      else {
        // A type with none of these bit patterns stops playback with an exception.
        throw new UnsupportedOperationException("PointsType = " + pointTypes[i]);
      }
      i++;
    } 
    while (i < numberOfPoints);
  }
  
  public final void selectObjectRef() throws Exception {
    Matrix xformRgb = getReader().readMatrix();
    // Replaces the world transform outright, unlike selectBrushObject, then pushes it to the
    // resources.
    getState().setWorldTransform(xformRgb);
    getResources().applyTransform();
  }

  public final void drawArcRecord(int flags) throws Exception {
    Bounds bounds = getReader().readRect();
    Point start = getReader().readPoint();
    Point end = getReader().readPoint();
    getResources().strokeArc(bounds, start, end);
    // Type 45 passes 0 and leaves the pen position alone; type 55 passes 4 and moves it to the
    // arc's end point.
    if ((flags & 4) == 4) {
      setPosition(end);
    }
  }

  public final void beginPath() {
    getResources().beginPath();
  }

  public final void endPath() {
    // resources.save() runs before the base class flush.
    getResources().save();
    flush();
  }

  public final void readExtendedRecord(int dataSize) throws Exception {
    // Reads a 16-bit type and consumes that type's fixed header. One type skips 12 bytes, five go
    // through skipFillHeader, the listed group through skipPaintHeader, and any other type stops
    // after the 2 type bytes.
    int type = getReader().readShort() & 0xFFFF;
    switch (type) {
      case 0x4002:
        getReader().skip(12);
        break;
      case 0x4005:
      case 0x4006:
      case 0x4007:
      case 0x4008:
      case 0x402C:
        skipFillHeader();
        break;
      case 0x4001:
      case 0x4004:
      case 0x400A:
      case 0x400B:
      case 0x400C:
      case 0x400D:
      case 0x400E:
      case 0x400F:
      case 0x4010:
      case 0x4011:
      case 0x4013:
      case 0x4014:
      case 0x4015:
      case 0x4016:
      case 0x401A:
      case 0x401B:
      case 0x401C:
      case 0x4029:
      case 0x4036:
        skipPaintHeader();
        break;
      default:
        break;
    }
  }
  
  public final void saveState() throws Exception {
    getResources().endPath();
  }
  
  public final void finishDrawing() {
    // The base finish runs before resources.restore().
    finish();
    getResources().restore();
  }
  
  public final void flushState() throws Exception {
    getResources().closeFigure();
  }
  
  public final void setWindowOrigin() throws Exception {
    // Each mapping change in these setters is followed by getState().update(); the text, colour
    // and mode setters below skip that call.
    getState().setMapMode(getReader().readInt());
    getState().update();
  }
  
  public final void clearState() throws Exception {
    getResources().fillPath();
  }
  
  public final void skipIntRecord() throws Exception {
    // Consumes 4 bytes.
    getReader().readInt();
  }
  
  public final void beginGroup() throws Exception {
    getResources().strokePath();
  }
  
  public final void setViewportOrigin() throws Exception {
    // The value is read as unsigned and stored as the state's poly-fill mode.
    getState().setPolyFillMode((int) (getReader().readUInt32() & 0xFFFFFFFF));
  }

  public final void endGroup() throws Exception {
    getResources().strokeAndFillPath();
  }
  
  public final void setBrushOrigin() throws Exception {
    getState().setWindowOrigin(getReader().readPoint());
    getState().update();
  }
  
  public final void setTextAlignMode() throws Exception {
    // The value read is stored as the state's ICM mode.
    getState().setIcmMode(getReader().readInt());
  }

  public final void setWindowSize() throws Exception {
    final Size size = getReader().readSize();
    getState().setWindowExtent(size);
    getState().update();
  }
  
  /**
   * Acts only for mode 5. When the leading count is positive, four unsigned header fields and a
   * bounding rectangle are read. Then, if the third field is non-zero, one rectangle becomes the
   * clip region. A count of zero or less passes a null region.
   */
  public final void intersectClipRegion() throws Exception {
    int bounds = getReader().readInt();
    int iMode = getReader().readInt();
    if (iMode == 5) {
      Contour region = null;
      if (bounds > 0) {
        getReader().readUInt32();
        getReader().readUInt32();
        long rgdDataSize = getReader().readUInt32();
        getReader().readUInt32();
        Bounds rgdRectBounds = Bounds.fromCoordinates(getReader().readInt(), getReader().readInt(), getReader().readInt(), getReader().readInt());
        if ((rgdDataSize & 0xFFFFFFFFL) > 0) {
          region = Contour.fromBounds(Bounds.fromCoordinates(getReader().readInt(), getReader().readInt(), getReader().readInt(), getReader().readInt()));
        }
      }
      // The region created by this call is selected as 
      // the current clipping region for the playback device context.
      getResources().selectClipRegion(iMode, region);
    }
  }
  
  public final void scaleViewport() throws Exception {
    // The scale becomes the ratio of the scaled size to the original window size. For example,
    // width 800 and factor 3/2 give 1200 and an x scale of 1200/800.
    Size ptlSize = scaleSize(getState().getWindowBounds().getSize());
    getState().getScale().set(
      ptlSize.getWidth() / getState().getWindowBounds().getSize().getWidth(), 
      ptlSize.getHeight() / getState().getWindowBounds().getSize().getHeight()
    );
  }
  
  public final void drawRectangleFromPoints() throws Exception {
    Bounds bounds = getReader().readRect();
    // The corners start as the rectangle's top-left and bottom-right; for example (10,20,30,40)
    // gives (10,20) and (40,60). They are then mapped through the state transform, so the clip is
    // applied in transformed coordinates.
    Point corners[] = {bounds.getLocation(), bounds.getLocation()};
    corners[1].setX(corners[1].getX() + bounds.getWidth());
    corners[1].setY(corners[1].getY() + bounds.getHeight());
    getState().getTransform().transform(corners);
    Bounds bounds2 = new Bounds(corners[0], new Size(corners[1].getX() - corners[0].getX(), corners[1].getY() - corners[0].getY()));
    getResources().intersectClip(bounds2);
  }
  
  public final void skipPointRecord() throws Exception {
    getReader().readPoint();
  }
  
  public final void setRop2() throws Exception {
    int nRop2Mode = getReader().readInt();
    // The value read is passed as the mode of selectClipPath.
    getResources().selectClipPath(nRop2Mode);
  }
   
  public final void setWindowExtent() throws Exception {
    final Point point = getReader().readPoint();
    // The point is stored through the base setPoint, not in the state.
    setPoint(point);
    getState().update();
  }
    
  public final void setViewportExtent() throws Exception {
    final Size size = getReader().readSize();
    // The size is stored both in the base class and as the state's viewport extent.
    setSize(size);
    getState().setViewportExtent(size);
    getState().update();
  } 
  
  public final void setMapModeSize() throws Exception {
    // Scales the base class's current size with the four ratio fields and stores the result back
    // as that size.
    Size size = scaleSize(getBounds().getSize());
    setSize(size);
    getState().update();
  }

  public final void setBkColor() throws Exception {
    // The value read is stored as the state's text alignment.
    getState().setTextAlign((int) (getReader().readUInt32() & 0xFFFFFFFF));
  }

  public final void setBrushColor() throws Exception {
    getState().setTextColor(getReader().readColor());
  }
  
  public final void setPenStyle() throws Exception {
    getState().setBackgroundMode(getReader().readInt());
  }

  public final void setPenColor() throws Exception {
    // The colour stored here is the one drawText and drawTextWithOffset use to fill behind text in
    // mode 2.
    getState().setBackgroundColor(getReader().readColor());
  }
  
  public final void setBkMode() throws Exception {
    // The value read is stored as the state's ROP2 mode.
    getState().setRop2Mode(getReader().readInt());
  }
  
  /**
   * Delegates because this record type shares applyScaleAndReset's layout.
   */
  public final void applyScaleAlias() throws Exception { 
    applyScaleAndReset();
  }
}
