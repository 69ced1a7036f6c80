/*
 * Holds the display settings of a chart as public fields with getters, built on top of
 * PrintOptions. The three constructors give every field the same defaults and differ only in how
 * level is set: 12 by default, the caller's value, or 12 after copying a PrintOptions source. Each
 * constructor ends with initDefaults, which clears both colors of textFormat, so that call has to
 * come after textFormat is created.
 */
package app.chart;

public class ChartOptions extends PrintOptions {
   /**
    * No constructor sets border, fill, frame or shadow. They stay null until assigned from
    * outside, so their getters can return null.
    */
   public LineFormat border;
   public boolean autoPosition;
   public boolean showLegend;
   public boolean showMarkers;
   public boolean showDataTable;
   public boolean showZero;
   public boolean showAxis;
   public NameResolver fill;
   public int spacing;
   public int offset;
   public int rotation;
   public AxisModel textFormat;
   public ByteEncoder frame;
   public LayoutModel shadow;
   public String labelText;
   public String formatText;
   public String titleText;
   public String subtitleText;
   public String footerText;
   public String seriesName;
   public int transparency;
   public boolean linkedText;
   public boolean borderVisible;
   public boolean showGridlines;
   public boolean autoScale;
   public boolean autoText;
   public boolean showTitle;
   public boolean showSubtitle;
   public boolean visibleFlag;
   /**
    * Independent of visibleFlag and read only through isHidden2.
    */
   public boolean hidden2;
   public boolean showErrorBars;
   public boolean showDataLabels;
   public boolean showTrendline;
   public boolean showSeriesLine;
   public boolean showAxisTitle;
   public boolean locked2;
   public int scale;

   /**
    * These defaults have to be kept in step with the other two constructors, which assign the same
    * values line for line.
    */
   public ChartOptions() {
      super();
      this.borderVisible = false;
      this.seriesName = null;
      this.titleText = null;
      this.subtitleText = null;
      this.footerText = null;
      this.showTitle = false;
      this.showSubtitle = false;
      this.scale = 1;
      this.autoScale = true;
      this.autoText = false;
      this.showLegend = false;
      this.hidden2 = false;
      this.visibleFlag = true;
      this.autoPosition = true;
      this.rotation = 0;
      this.spacing = 0;
      this.offset = 0;
      // A new AxisModel is created for each instance, so options built here never start out
      // sharing a textFormat.
      this.textFormat = new AxisModel();
      this.locked2 = true;
      this.linkedText = false;
      this.labelText = "";
      this.formatText = "";
      this.showGridlines = false;
      this.showMarkers = false;
      this.showAxis = false;
      this.showSeriesLine = false;
      this.showDataLabels = true;
      this.showErrorBars = false;
      this.showTrendline = true;
      this.showDataTable = true;
      this.showZero = true;
      this.showAxisTitle = true;
      this.transparency = 255;
      // level is inherited from PrintOptions; this constructor sets it to 12.
      this.level = 12;
      // Runs last, after textFormat exists. Because it is final, no subclass override can run on a
      // partly built object.
      this.initDefaults();
   }

   public ChartOptions(int level) {
      super();
      this.borderVisible = false;
      this.seriesName = null;
      this.titleText = null;
      this.subtitleText = null;
      this.footerText = null;
      this.showTitle = false;
      this.showSubtitle = false;
      this.scale = 1;
      this.autoScale = true;
      this.autoText = false;
      this.showLegend = false;
      this.hidden2 = false;
      this.visibleFlag = true;
      this.autoPosition = true;
      this.rotation = 0;
      this.spacing = 0;
      this.offset = 0;
      this.textFormat = new AxisModel();
      this.locked2 = true;
      this.linkedText = false;
      this.labelText = "";
      this.formatText = "";
      this.showGridlines = false;
      this.showMarkers = false;
      this.showAxis = false;
      this.showSeriesLine = false;
      this.showDataLabels = true;
      this.showErrorBars = false;
      this.showTrendline = true;
      this.showDataTable = true;
      this.showZero = true;
      this.showAxisTitle = true;
      this.transparency = 255;
      // Uses the same defaults as the no-argument constructor but with the caller's level in place
      // of 12; the value is not range-checked.
      this.level = level;
      this.initDefaults();
   }

   /**
    * super() runs implicitly before these assignments. Defaults are assigned before copyFrom and
    * level after it, so whatever copyFrom does, the object ends with level 12.
    */
   public ChartOptions(PrintOptions source) {
      this.borderVisible = false;
      this.seriesName = null;
      this.titleText = null;
      this.subtitleText = null;
      this.footerText = null;
      this.showTitle = false;
      this.showSubtitle = false;
      this.scale = 1;
      this.autoScale = true;
      this.autoText = false;
      this.showLegend = false;
      this.hidden2 = false;
      this.visibleFlag = true;
      this.autoPosition = true;
      this.rotation = 0;
      this.spacing = 0;
      this.offset = 0;
      this.textFormat = new AxisModel();
      this.locked2 = true;
      this.linkedText = false;
      this.labelText = "";
      this.formatText = "";
      this.showGridlines = false;
      this.showMarkers = false;
      this.showAxis = false;
      this.showSeriesLine = false;
      this.showDataLabels = true;
      this.showErrorBars = false;
      this.showTrendline = true;
      this.showDataTable = true;
      this.showZero = true;
      this.showAxisTitle = true;
      this.transparency = 255;
      super.copyFrom(source);
      this.level = 12;
      this.initDefaults();
   }

   public LineFormat getBorder() {
      return this.border;
   }

   public boolean isBorderVisible() {
      return this.borderVisible;
   }

   public boolean isShowAxis() {
      return this.showAxis;
   }

   public boolean isShowLegend() {
      return this.showLegend;
   }

   public boolean isShowZero() {
      return this.showZero;
   }

   public boolean isShowMarkers() {
      return this.showMarkers;
   }

   public boolean isShowDataTable() {
      return this.showDataTable;
   }

   public NameResolver getFill() {
      return this.fill;
   }

   public int getSpacing() {
      return this.spacing;
   }

   public int getOffset() {
      return this.offset;
   }

   public int getRotation() {
      return this.rotation;
   }

   public AxisModel getTextFormat() {
      return this.textFormat;
   }

   public int getScale() {
      return this.scale;
   }

   /**
    * Returns seriesName, which starts as null, not labelText or titleText.
    */
   public String getName() {
      return this.seriesName;
   }

   public boolean isAutoPosition() {
      return this.autoPosition;
   }

   /**
    * Fixed at 512 for chart options, replacing whatever PrintOptions returns.
    */
   @Override
   public int getLimit() {
      return 512;
   }

   public boolean isLinkedText() {
      return this.linkedText;
   }

   public LayoutModel getShadow() {
      return this.shadow;
   }

   public String getFormatText() {
      return this.formatText;
   }

   public boolean isAutoText() {
      return this.autoText;
   }

   public boolean isAutoScale() {
      return this.autoScale;
   }

   public boolean isShowTitle() {
      return this.showTitle;
   }

   public boolean isShowGridlines() {
      return this.showGridlines;
   }

   public final void initDefaults() {
      // Sets both colors to Color.empty(), replacing whatever AxisModel starts with.
      this.textFormat.setSecondaryColor(Color.empty());
      this.textFormat.setPrimaryColor(Color.empty());
   }

   public String getTitleText() {
      return this.titleText;
   }

   public String getSubtitleText() {
      return this.subtitleText;
   }

   public String getLabelText() {
      return this.labelText;
   }

   public String getFooterText() {
      return this.footerText;
   }

   public boolean isShowSubtitle() {
      return this.showSubtitle;
   }

   public ByteEncoder getFrame() {
      return this.frame;
   }

   public boolean isShowErrorBars() {
      return this.showErrorBars;
   }

   /**
    * Inverts visibleFlag, which every constructor sets true, so a new object reports that it is
    * not hidden; hidden2 plays no part.
    */
   public boolean isHidden() {
      return !this.visibleFlag;
   }

   public boolean isShowDataLabels() {
      return this.showDataLabels;
   }

   public int getTransparency() {
      return this.transparency;
   }

   public boolean isShowTrendline() {
      return this.showTrendline;
   }

   public boolean isShowAxisTitle() {
      return this.showAxisTitle;
   }

   public boolean isShowSeriesLine() {
      return this.showSeriesLine;
   }

   public boolean isLocked2() {
      return this.locked2;
   }

   public boolean isHidden2() {
      return this.hidden2;
   }
}
