/*
 * Turns chart drawing requests into content-stream operators written to a ContentOutput. Colors,
 * line settings and transforms go through the GraphicsStateWriter. Patterns and XObjects are built
 * by the ResourceFactory and added to the ResourceDictionary, so the operators that name them
 * ("/Name scn", "/Name Do") have entries to point to. Each image or XObject draw places its
 * transform between a graphics-state save and restore, so the matrix affects only that draw. In
 * plain mode from the document settings, translucent solid colors are flattened onto white before
 * being set.
 */
package app.chart.drawing;

import app.chart.Color;
import app.chart.MathUtil;
import app.common.util.TypeUtils;
import app.chart.core.biff.util.Serializer;
import app.biff.util.Values;
import app.biff.util.graphics.Bitmap2;
import app.biff.util.graphics.BitmapReader;
import app.biff.util.geom.FillShape;
import app.biff.util.geometry.pattern.PatternPaint;
import app.biff.util.geom.Point;
import app.biff.util.geom.Size;
import app.biff.util.graphics.SolidPaint;
import app.chart.core.biff.util.graphics.geom.Clip;
import app.biff.util.geom.graphics.Matrix;
import app.biff.util.io.ByteStream;

public class PageContentWriter
{
  /**
   * Dash patterns in units of the line width, with dash lengths at even indices and gaps at odd
   * ones; createDashArray picks one by dashStyle 1 to 4.
   */
  public static float[] emptyDash = new float[0];
  public static float[] dash31 = { 3.0F, 1.0F };
  public static float[] dash11 = { 1.0F, 1.0F };
  public static float[] dash3111 = { 3.0F, 1.0F, 1.0F, 1.0F };
  public static float[] dash311111 = { 3.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F };
  
  public DocumentContext document;
  
  public ResourceFactory resources;
  
  public ResourceDictionary resourceRegistry;
  
  public GraphicsStateWriter graphicsState;
  
  public ContentOutput output;
  
  public PageContentWriter(DocumentContext document, ResourceFactory resources, ResourceDictionary registry, GraphicsStateWriter state, ContentOutput output)
  {
    this.document = document;
    this.resources = resources;
    resourceRegistry = registry;
    graphicsState = state;
    this.output = output;
  }

  // Composites the first color over the second by the first color's alpha; the result is opaque.
  public static Color blendColors(Color color1, Color color2)
  {
    // Masking with 0xFF reads each channel as 0-255. Example: red 200 at alpha 128 over white
    // gives 128/255*200 + 127/255*255 ≈ 100.4 + 127, which rounds to 227.
    double alpha1 = color1.getAlpha() & 0xFF;
    alpha1 /= 255.0D;
    double alpha2 = 1.0D - alpha1;
    
    int red = MathUtil.round(alpha1 * (color1.getRed() & 0xFF) + alpha2 * (color2.getRed() & 0xFF));
    int green = MathUtil.round(alpha1 * (color1.getGreen() & 0xFF) + alpha2 * (color2.getGreen() & 0xFF));
    int blue = MathUtil.round(alpha1 * (color1.getBlue() & 0xFF) + alpha2 * (color2.getBlue() & 0xFF));
    
    return Color.of(255, red, green, blue);
  }
  
  /**
   * Scales the array in place by the stroke width, floored at 1 so zero or thin widths still give
   * nonzero lengths. With adjust, each dash grows by one unit and each gap shrinks by one before
   * scaling. Example: width 2 and {3,1} with adjust become {8,0}.
   */
  public static void scaleDashArray(StrokeStyle style, float[] dashArray, boolean adjust)
  {
    float pixels = Math.max(style.width, 1.0F);
    
    for (int i = 0; i < dashArray.length; i++)
    {
      if (Parity.isEven(i)) {
        float dashSize = dashArray[i];
        if (adjust) {
          dashSize += 1.0F;
        }
        dashArray[i] = (dashSize * pixels);
      }
      else {
        float spaceSize = dashArray[i];
        if (adjust) {
          spaceSize -= 1.0F;
        }
        dashArray[i] = (spaceSize * pixels);
      }
    }
  }
  
  /**
   * Maps dashStyle 0-4 to the built-in patterns and 5 to the style's own array; any other value
   * throws. The pattern passes through Serializer.serialize and is cast back to float[], and that
   * returned array is the one scaled.
   */
  public static float[] createDashArray(StrokeStyle style, boolean solid)
    throws Exception
  {
    float[] pattern;
    switch (style.dashStyle)
    {
    case 0: 
      pattern = emptyDash;
      break;
    case 1: 
      pattern = dash31;
      break;
    case 2: 
      pattern = dash11;
      break;
    case 3: 
      pattern = dash3111;
      break;
    case 4: 
      pattern = dash311111;
      break;
    case 5: 
      pattern = style.getDashArray();
      
      break;
    default: 
      throw new Exception("Unknown dash style.");
    }
    

    Object encoded = Serializer.serialize(pattern);
    float[] dashArray = TypeUtils.cast(encoded, float[].class);
    
    scaleDashArray(style, dashArray, solid);
    
    return dashArray;
  }
  
  /**
   * A start cap of 1 or 2 decides the result, mapped to 2 and 1 respectively. Otherwise the end
   * cap is checked the same way, and 0 results when neither matches, so a start cap of 1 wins over
   * an end cap of 2.
   */
  public static int getLineCapStyle(StrokeStyle style)
  {
    switch (style.capStart)
    {
    case 1: 
      return 2;
    
    case 2: 
      return 1;
    }
    

    switch (style.capEnd)
    {
    case 1: 
      return 2;
    
    case 2: 
      return 1;
    }
    

    return 0;
  }
  

  /**
   * Swaps codes 1 and 2 as the cap mapping does; 3 and every other value give 0.
   */
  public static int getLineJoinStyle(StrokeStyle style)
  {
    int lineJoin;
    switch (style.joinStyle)
    {
    case 1: 
      lineJoin = 2;
      
      break;
    case 2: 
      lineJoin = 1;
      
      break;
    
    default: 
      lineJoin = 0;
    }
    
    
    return lineJoin;
  }
  
  /**
   * Only strokeAdjust 2 gives 1; applyStrokeStyle uses the result both as a line cap and to set
   * the dash adjust flag.
   */
  public static int getStrokeAdjust(StrokeStyle style)
  {
    if (style.strokeAdjust != 2) {
      return 0;
    }
    
    return 1;
  }
  

  /**
   * Wraps the bitmap in a DcsPixelBitmap carrying the plain-mode setting, then draws it through
   * drawImageAt with id as the XObject offset.
   */
  public void drawForm(Bitmap2 target, Point to, Size size, long id)
    throws Exception
  {
    boolean plain = document.getSettings().isPlainMode();
    
    DcsPixelBitmap bitmap = new DcsPixelBitmap(target, plain);
    
    drawImageAt(bitmap, to, size, id);
  }
  

  /**
   * Solid paints set the color directly, and pattern or clip shapes become a named pattern
   * resource; any other shape writes nothing.
   */
  public void writeColor(FillShape shape, boolean stroking)
    throws Exception
  {
    SolidPaint solidPaint = TypeUtils.cast(shape, SolidPaint.class);
    
    if (solidPaint != null)
    {
      Color color = solidPaint.getColor();
      
      // In plain mode a color with alpha below 255 is replaced by its blend onto opaque white, so
      // the color written is opaque.
      if ((document.getSettings().isPlainMode()) && ((color.getAlpha() & 0xFF) < 255))
      {
        color = blendColors(color, 
          Color.of(255, 255, 255, 255));
      }
      
      graphicsState.setColor(color, stroking, output);
      
      return;
    }
    
    PatternPaint pattern = TypeUtils.cast(shape, PatternPaint.class);
    Clip clip = TypeUtils.cast(shape, Clip.class);
    
    if ((clip != null) || (pattern != null))
    {
      NamedResource resource = resources.createNamedResource(shape);
      
      resourceRegistry.addPattern(resource);
      

      // The default color is set first, then the operator naming the registered pattern: SCN when
      // stroking, scn when filling.
      Color currentColor = ImageFilter.getDefaultColor();
      graphicsState.setColor(currentColor, stroking, output);
      
      StringBuilder command = new StringBuilder(32).append("/").append(resource.getName()).append(' ').append(stroking ? "SCN" : "scn");
      
      output.write(Values.formatValue(command));
    }
  }
  

  /**
   * The matrix maps the unit square onto the target rectangle flipped vertically. Example: to
   * (10,20) and size 30x40 give [30 0 0 -40 10 60], so y runs from 60 down to 20.
   */
  public void drawImage(PdfImage image, Point to, Size size)
    throws Exception
  {
    graphicsState.save(output);
    

    Matrix matrix = new Matrix(size.getWidth(), 0.0F, 0.0F, -size.getHeight(), to.getX(), to.getY() + size.getHeight());
    

    graphicsState.concat(matrix, output);
    

    // Cacheable images whose type differs from ImageFilter's are written inline; the others become
    // a registered named XObject drawn with Do.
    if ((image.isCacheable()) && (image.getType() != ImageFilter.getType()))
    {

      NamedXObject.writeInline(output, image);

    }
    else
    {
      NamedXObject xObject = resources.createNamedXObject(image);
      
      resourceRegistry.addXObject(xObject);
      

      String command = "/" + xObject.getName() + " Do";
      output.write(command);
    }
    
    // Restoring undoes the concat, so later drawing keeps the earlier transform.
    graphicsState.restore(output);
  }
  

  /**
   * Works as drawImage does, except the XObject is created with the given offset; the inline
   * branch does not use the offset.
   */
  public void drawImageAt(PdfImage image, Point to, Size size, long offset)
    throws Exception
  {
    graphicsState.save(output);
    

    Matrix matrix = new Matrix(size.getWidth(), 0.0F, 0.0F, -size.getHeight(), to.getX(), to.getY() + size.getHeight());
    

    graphicsState.concat(matrix, output);
    

    if ((image.isCacheable()) && (image.getType() != ImageFilter.getType()))
    {

      NamedXObject.writeInline(output, image);

    }
    else
    {
      NamedXObject xObject = resources.createNamedXObject(image, offset);
      
      resourceRegistry.addXObject(xObject);
      

      String command = "/" + xObject.getName() + " Do";
      output.write(command);
    }
    
    graphicsState.restore(output);
  }
  

  /**
   * IdentityCanvas objects get the identity matrix, so to and size are ignored; other objects get
   * drawImage's unit-square mapping. The object is registered as given, not built by the factory.
   */
  public void drawXObject(PdfObject2 object, Point to, Size size)
    throws Exception
  {
    graphicsState.save(output);
    

    Matrix matrix;
    if ((object instanceof IdentityCanvas))
    {
      matrix = new Matrix(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F);

    }
    else
    {
      matrix = new Matrix(size.getWidth(), 0.0F, 0.0F, -size.getHeight(), to.getX(), to.getY() + size.getHeight());
    }
    

    graphicsState.concat(matrix, output);
    

    resourceRegistry.addXObject(object);
    

    String outputStr = "/" + object.getName() + " Do";
    output.write(outputStr);
    
    graphicsState.restore(output);
  }
  

  /**
   * Emits color, width, cap, join and dash settings in that order. paintType 0 uses style.color,
   * flattened in plain mode as in writeColor; any other paintType passes the style's fill shape to
   * writeColor.
   */
  public void applyStrokeStyle(StrokeStyle style)
    throws Exception
  {
    boolean stroking = true;
    

    if (style.paintType == 0)
    {
      Color color = style.color;
      
      if ((document.getSettings().isPlainMode()) && ((color.getAlpha() & 0xFF) < 255))
      {
        color = blendColors(color, 
          Color.of(255, 255, 255, 255));
      }
      

      graphicsState.setColor(color, stroking, output);

    }
    else
    {
      writeColor(style.fillShape, stroking);
    }
    
    float width = style.width;
    
    // Negative widths are clamped to 0.
    if (width < 0.0F) {
      width = 0.0F;
    }
    
    graphicsState.setLineWidth(width, output);
    
    int lineCapStyle = getLineCapStyle(style);
    graphicsState.setLineCap(lineCapStyle, output);
    
    int lineJoinStyle = getLineJoinStyle(style);
    graphicsState.setLineJoin(lineJoinStyle, output);
    
    int joinStyle = style.joinStyle;
    
    // The dash phase is set only for joinStyle 3, whatever the dashStyle is.
    if (joinStyle == 3)
    {
      graphicsState.setDashPhase(style.dashPhase, output);
    }
    

    // When a dash style is set and the cap code is 0, the cap is rewritten from getStrokeAdjust. A
    // nonzero cap from either source makes createDashArray lengthen dashes and shorten gaps.
    if (style.dashStyle != 0)
    {
      int strokeAdjust = 0;
      
      if (lineCapStyle == 0)
      {
        strokeAdjust = getStrokeAdjust(style);
        
        graphicsState.setLineCap(strokeAdjust, output);
      }
      

      float[] dashArray = style.getDashArray();
      
      // The style's own array gates this step: when it is null or empty, no dash array is set,
      // even for built-in styles 1-4.
      if ((dashArray != null) && (dashArray.length > 0))
      {
        boolean solid = (lineCapStyle != 0) || (strokeAdjust != 0);
        
        dashArray = createDashArray(style, solid);
        
        graphicsState.setDashArray(dashArray, style.scaleDashes, output);
      }
    }
  }
  

  /**
   * Reads only the size from the encoded bytes through a BitmapReader, closing the reader and the
   * stream even on failure. It then draws a ByteImage holding the original bytes and that size.
   */
  public void drawImageBytes(byte[] image, Point to, Size size, long offset)
    throws Exception
  {
    ByteStream stream = new ByteStream(image);
    
    Size style;
    try
    {
      BitmapReader reader = BitmapReader.open(stream);
      try
      {
        style = reader.getStyle();
      }
      finally
      {
        reader.close();
      }
    }
    finally
    {
      stream.close();
    }
    
    ByteImage byteImage = new ByteImage(image, style);
    

    drawImageAt(byteImage, to, size, offset);
  }
}
