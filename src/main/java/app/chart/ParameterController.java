/*
 * Reads and writes settings on a SheetShape's ShapeProperties through fixed integer property ids.
 * Float properties are stored as given, property 319 holds two boolean flags selected by 1 and 2,
 * and integer properties 264 and 265 are converted between stored fixed-point numbers and
 * percent-style doubles. setupChannels builds a primary and a secondary CellColor from property
 * 263 only when that property is set.
 */
package app.chart;

import app.chart.MathUtil;
import java.util.ArrayList;

public class ParameterController {
   public CellColor config;
   public ArrayList pendingItems = null;
   public ColorPair buffers = null;
   public ShapeProperties settings;
   public String label = null;
   public int index = -1;

   public ParameterController(SheetShape sheet){
      this.settings = sheet.getSheetData().getProperties();
   }

   public int getRatioRaw() {
      // 65536 is the raw default; getRatio maps it to 0, since 65536 / 32768 = 2 gives 100 - 50 =
      // 50 and then 50 * 2 - 100 = 0.
      return this.settings.getInt(264, 65536);
   }

   public void setBypass(boolean value) {
      this.settings.setBoolean(319, 1, value);
   }

   public void setThreshold(double value) {
      this.settings.setFloat(257, (float)value);
   }

   public void setRatioRaw(int value) {
      this.settings.setProperty(264, 0, value);
   }

   public void setupChannels() {
      if (this.settings.hasProperty(263)) {
         Color color = this.settings.getColor(263, Color.getDefault());
         this.buffers = new ColorPair();
         this.buffers.primary = new CellColor(true, 2, color.getRgb());
         this.buffers.secondary = new CellColor(true, 2, color.getRgb());
         // Only the secondary color gets the extra transform entry, so the two colors share an RGB
         // value but differ in their transforms.
         this.buffers.secondary.getOrCreateTransforms().addEntry(2, 0);
      }

   }

   public void setKnee(double value) {
      // Stores a percent as a fraction of 32768, so 50 becomes 16384; getKnee reverses this and
      // rounds to 2 decimals.
      this.settings.setProperty(265, 0, (int)(32768.0 * value / 100.0));
   }

   public void setSidechainEnabled(boolean value) {
      this.settings.setBoolean(319, 2, value);
   }

   public void setLimit(double value) {
      // Maps -100..100 onto 0..100, then stores the upper half as 3276800 / (100 - v) and the
      // lower half linearly. For example, 0 becomes 50 and then 65536, and -50 becomes 25 and then
      // 32768, which getRatio turns back into 0 and -50.
      value = (value + 100.0) / 2.0;
      if (value >= 50.0) {
         value = 3276800.0 / (100.0 - value);
      } else {
         value = 131072.0 * value / 100.0;
      }

      this.settings.setProperty(264, 0, (int)value);
   }

   public boolean isConfigured() {
      return this.label != null || this.index != -1;
   }

   public double getThreshold() {
      return this.settings.getFloat(257, 0.0F);
   }

   public void setAttack(double value) {
      this.settings.setFloat(266, (float)value);
   }

   public double getKnee() {
      double value = this.settings.getInt(265, 0);
      return MathUtil.round(value / 32768.0 * 100.0, 2);
   }

   public void setRelease(double value) {
      this.settings.setFloat(258, (float)value);
   }

   public double getRatio() {
      double value = this.settings.getInt(264, 65536);
      if (value == 0.0) {
         value = 0.0;
      }

      // Raw values from 65536 up map onto 50..100 and lower ones map linearly onto 0..50; the
      // result is rescaled to -100..100, so 131072 gives 75 and then 50.
      if (value >= 65536.0) {
         value = 100.0 - 100.0 / (value / 32768.0);
      } else {
         value = 100.0 * value / 131072.0;
      }

      return value * 2.0 - 100.0;
   }

   public void setHold(double value) {
      this.settings.setFloat(259, (float)value);
   }

   public double getOutputGain() {
      return this.settings.getFloat(266, 1.0F);
   }

   public void setInputGain(double value) {
      this.settings.setFloat(256, (float)value);
   }

   public double getRelease() {
      return this.settings.getFloat(258, 0.0F);
   }

   public double getHold() {
      return this.settings.getFloat(259, 0.0F);
   }

   public double getInputGain() {
      return this.settings.getFloat(256, 0.0F);
   }

   public boolean isBypassed() {
      return this.settings.getBoolean(319, 1, false);
   }

   public boolean isSidechainEnabled() {
      return this.settings.getBoolean(319, 2, false);
   }
}
