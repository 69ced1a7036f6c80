package app.chart;

import app.chart.drawing.model.SettingsList;

/**
 * Print options with default level 13, an empty settings list and an enabled title holder.
 */
public class FormatSettings extends PrintOptions {
   public SheetItem owner2;
   public int level2 = 0;
   public ImageKind style2;
   public AxisModel titleHolder;
   public LayoutModel layout;
   public boolean enabled;
   public SettingsList config;

   public FormatSettings() {
      this.style2 = ImageKind.getDefault();
      this.enabled = false;
      this.level = 13;
      this.config = new SettingsList();
      this.titleHolder = new AxisModel();
      this.titleHolder.setEnabled(true);
   }

   /**
    * Defaults are set before copyFrom, so any value copyFrom assigns replaces them. These defaults
    * must match the no-argument constructor.
    */
   public FormatSettings(PrintOptions options) {
      this.style2 = ImageKind.getDefault();
      this.enabled = false;
      this.level = 13;
      this.config = new SettingsList();
      this.titleHolder = new AxisModel();
      this.titleHolder.setEnabled(true);
      this.copyFrom(options);
   }

   public void setOptions(Settings settings) {
      // Appends; earlier entries stay in the list.
      this.config.add(settings);
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public int getLevel2() {
      return this.level2;
   }

   public String getTitle2() {
      return this.titleHolder.getText();
   }

   public ImageKind getStyle2() {
      return this.style2;
   }

   public Settings getCurrentConfig() {
      return this.config.getLast();
   }

   public LayoutModel getLayout() {
      return this.layout;
   }

   /** The document the export writes: its properties, bookmarks and form fields; prepare makes it. */
   public app.chart.render.output.DocumentInfo document;
   public String defaultSubject;
   public String defaultAuthor;
   /** Whether the export collects the hyperlinks formulas make (a calculation pass) before it lays out pages. */
   public boolean collectComments;
   /** Whether each sheet goes on one page. */
   public boolean singlePage;
   /** The calculation provider handed to the workbook's settings; null when none. */
   public Object calcProvider;
   /** 2 asks for strict compliance. */
   public int compliance;
   public int renderHint;

   /** Makes the document when none is set and gives it the bookmark tree (owner2). */
   public void prepare() {
      if (this.document == null) {
         this.document = new app.chart.render.output.DocumentInfo();
      }
      this.document.bookmarks = this.owner2;
   }

   public boolean isCollectComments() {
      return this.collectComments;
   }

   public boolean isSinglePage() {
      return this.singlePage;
   }

   public Object getCalcProvider() {
      return this.calcProvider;
   }

   public int getCompliance() {
      return this.compliance;
   }

   public int getRenderHint() {
      return this.renderHint;
   }
}
