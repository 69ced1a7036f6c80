/*
 * Holds a change listener, a calculation engine and enabled and hidden flags, which default to
 * enabled and not hidden.
 */
package app.chart;


public class ShapeSettings {
   public ChangeListener listener;
   public CalcEngine settings;
   public boolean enabled = true;
   public boolean hidden = false;

   public CalcEngine getSettings() {
      return this.settings;
   }

   public void setSettings(CalcEngine settings) {
      this.settings = settings;
   }

   public void setListener(ChangeListener listener) {
      this.listener = listener;
   }

   public ChangeListener getListener() {
      return this.listener;
   }

   public StyleInfo getStyle() {
      // Needs setSettings to have been called first; with no engine stored this throws a
      // NullPointerException.
      return this.settings.getStyleInfo();
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public boolean isHidden() {
      return this.hidden;
   }
}
