/*
 * Builds a palette that maps integer positions to colors packed as one Integer per entry. The
 * constructor can first place 14 basic colors at positions 0–13. It then appends either the
 * entries of `source` or a built-in list of 56 colors after them. `colorAt` wraps any position
 * onto the filled range and unpacks the stored Integer into a `Color`. `loadColors` later rewrites
 * entries from `Color` objects, starting at the same first position the constructor used for
 * appended entries. Both the constructor and `loadColors` go through `putColor` or `put`, so every
 * entry is keyed by its palette position.
 */
package app.chart;

import app.util.collections.SortedArrayMap;

public class ColorPalette {
   /**
    * Keys are palette positions and values are packed colors. After construction the map is never
    * empty, because either the non-empty source or the 56 defaults are added, so the modulo in
    * `colorAt` never divides by zero.
    */
   public SortedArrayMap colors = new SortedArrayMap();

   public ColorPalette(SortedArrayMap source, boolean withBasicColors) {
      // colors are packed as 0xBBGGRR, red in the low byte
      Integer gray = 8421504;
      Integer silver = 12632256;
      Integer olive = 32896;
      Integer green = 32768;
      Integer lime = 65280;
      Integer red = 255;
      Integer teal = 8421376;
      Integer purple = 8388736;
      Integer navy = 8388608;
      Integer darkRed = 128;
      Integer cyan = 16776960;
      Integer magenta = 16711935;
      Integer yellow = 65535;
      Integer blue = 16711680;
      Integer black = 0;
      int index;
      if (withBasicColors) {
         // `black` holds 0, so here it serves as the key: red is stored at position 0.
         this.colors.put(black, red);
         this.colors.put(1, lime);
         this.colors.put(2, blue);
         this.colors.put(3, yellow);
         this.colors.put(4, magenta);
         this.colors.put(5, cyan);
         this.colors.put(6, darkRed);
         this.colors.put(7, green);
         this.colors.put(8, navy);
         this.colors.put(9, olive);
         this.colors.put(10, purple);
         this.colors.put(11, teal);
         this.colors.put(12, silver);
         this.colors.put(13, gray);
         // Appended entries start after the 14 basic ones, e.g. at 14, 15, 16 for a three-entry
         // source.
         index = 14;
      } else {
         index = 0;
      }

      if (source != null && source.size2() != 0) {
         // `index` advances in the loop header and `sourceIndex` in the body, so source entry k
         // lands at position `index + k`.
         for(int sourceIndex = 0; sourceIndex < source.size2(); ++index) {
            this.colors.put(index, source.get2(sourceIndex));
            ++sourceIndex;
         }
      } else {
         // The fallback list has 56 entries. It fills positions 0–55, or 14–69 when the basic
         // colors were added first.
         this.colors.put(index++, 16751001);
         this.colors.put(index++, 6697881);
         this.colors.put(index++, 13434879);
         this.colors.put(index++, 16777164);
         this.colors.put(index++, 6684774);
         this.colors.put(index++, 8421631);
         this.colors.put(index++, 13395456);
         this.colors.put(index++, 16764108);
         this.colors.put(index++, navy);
         this.colors.put(index++, magenta);
         this.colors.put(index++, yellow);
         this.colors.put(index++, cyan);
         this.colors.put(index++, purple);
         this.colors.put(index++, darkRed);
         this.colors.put(index++, teal);
         this.colors.put(index++, blue);
         this.colors.put(index++, 16763904);
         this.colors.put(index++, 16777164);
         this.colors.put(index++, 13434828);
         this.colors.put(index++, 10092543);
         this.colors.put(index++, 16764057);
         this.colors.put(index++, 13408767);
         this.colors.put(index++, 16751052);
         this.colors.put(index++, 10079487);
         this.colors.put(index++, 16737843);
         this.colors.put(index++, 13421619);
         this.colors.put(index++, 52377);
         this.colors.put(index++, 52479);
         this.colors.put(index++, 39423);
         this.colors.put(index++, 26367);
         this.colors.put(index++, 10053222);
         this.colors.put(index++, 9868950);
         this.colors.put(index++, 6697728);
         this.colors.put(index++, 6723891);
         this.colors.put(index++, 13056);
         this.colors.put(index++, 13107);
         this.colors.put(index++, 13209);
         this.colors.put(index++, 6697881);
         this.colors.put(index++, 10040115);
         this.colors.put(index++, 3355443);
         this.colors.put(index++, black);
         this.colors.put(index++, 16777215);
         this.colors.put(index++, red);
         this.colors.put(index++, lime);
         this.colors.put(index++, blue);
         this.colors.put(index++, yellow);
         this.colors.put(index++, magenta);
         this.colors.put(index++, cyan);
         this.colors.put(index++, darkRed);
         this.colors.put(index++, green);
         this.colors.put(index++, navy);
         this.colors.put(index++, olive);
         this.colors.put(index++, purple);
         this.colors.put(index++, teal);
         // The last two puts do not advance `index`: silver goes to `index` and gray to `index +
         // 1`, e.g. 54 and 55 when starting from 0.
         this.colors.put(index, silver);
         this.colors.put(index + 1, gray);
      }
   }

   public Color colorAt(int position) {
      // The position wraps onto the map size. With 56 entries, position 60 reads entry 4.
      int value = (Integer)this.colors.get2(position % this.colors.size2());
      // Red comes from the low byte, green from the middle byte and blue from the high byte. For
      // example, blue (16711680) unpacks to red 0, green 0, blue 255.
      return Color.fromRgb(value & 255, (value & 0xff00) >> 8, (value & 16711680) >> 16);
   }

   public final void putColor(int color, int index) {
      this.colors.put(index, color);
   }

   /**
    * A null or empty array changes nothing. Otherwise entry k is written at position k, or at 14 +
    * k when `withBasicColors` is set, matching the constructor's layout.
    */
   public void loadColors(Color[] source, boolean withBasicColors) {
      if (source != null) {
         if (source.length != 0) {
            int index = 0;
            if (withBasicColors) {
               index = 14;
            }

            for(int sourceIndex = 0; sourceIndex < source.length; ++sourceIndex) {
               // Each channel is masked to one byte before shifting so it cannot spill into its
               // neighbour. For example, red 255, green 128, blue 0 packs to 255 + 32768 = 33023.
               this.putColor((source[sourceIndex].getRed() & 255) + ((source[sourceIndex].getGreen() & 255) << 8) + ((source[sourceIndex].getBlue() & 255) << 16), index);
               ++index;
            }

         }
      }
   }
}
