/*
 * Holds an ordered list of IntPoint pairs, where x selects a colour operation and y holds its
 * amount, and applies them to a Color. Entries are found by their x value. setValue and mergeFrom
 * overwrite the first match or append a new pair. addEntry and appendAll always append, so one x
 * can occur more than once, and lookups then see only its first entry. applyEffects walks the list
 * in order, so each operation acts on the result of the ones before it.
 */
package app.chart;

import java.util.Iterator;
import app.util.collections.ListUtils;

public class EffectList extends ColorModifierList {

   /**
    * Appends a new pair and returns its index, computed as the count minus one after the add.
    */
   public int addEntry(int source, int pick) {

      IntPoint entry;

      entry = new IntPoint(source, pick);

      ListUtils.addAndIndex(items, entry);

      return getCount() - 1;
   }

   public int addEntry(IntPoint layout) {

      ListUtils.addAndIndex(items, layout);

      return getCount() - 1;
   }

   /**
    * host is a position in the list, not an operation code.
    */
   public IntPoint getEntry(int host) {

      return (IntPoint) items.get(host);
   }

   public Color applyEffects(Color color0, boolean selected) {

      double amount;

      IntPoint entry;

      int i;

      Color color;
      color = color0;

      // When not selected, only the amount stored under x = 0 is used, with 0 as the default, as a
      // saturation factor. The rest of the list is ignored.
      if (!selected) {

         amount = getValue(0, 0);

         // Amounts are in 1/100000 units, so a stored 50000 gives a factor of 0.5.
         color = ColorMath.saturate(color0, amount / 100000.0);
      } else {

         // Entries apply in list order. An x outside 0 to 27 matches no case and leaves the colour
         // unchanged.
         for (i = 0; i < getCount(); i++) {

            entry = getEntry(i);

            switch (entry.x) {
            case 0:

               amount = entry.y;

               color = ColorMath.linearBlend(color, amount / 100000.0);

               break;
            case 1:

               amount = entry.y;

               color = ColorMath.multiplyLinear(color, amount / 100000.0);

               break;
            case 2:

               amount = entry.y;

               color = ColorMath.withAlpha(color, amount / 100000.0);

               break;
            case 3:

               amount = entry.y;

               color = ColorMath.adjustAlpha(color, amount / 100000.0);

               break;
            case 4:

               amount = entry.y;

               color = ColorMath.reduceAlpha(color, amount / 100000.0);

               break;
            case 5:

               amount = entry.y;

               color = ColorMath.setRedFraction(color, amount / 100000.0);

               break;
            case 6:

               amount = entry.y;

               color = ColorMath.scaleRedLinear(color, amount / 100000.0);

               break;
            case 7:

               amount = entry.y;

               color = ColorMath.shiftRedLinear(color, amount / 100000.0);

               break;
            case 8:

               amount = entry.y;

               color = ColorMath.setGreenFraction(color, amount / 100000.0);

               break;
            case 9:

               amount = entry.y;

               color = ColorMath.scaleGreenLinear(color, amount / 100000.0);

               break;
            case 10:

               amount = entry.y;

               color = ColorMath.shiftGreenLinear(color, amount / 100000.0);

               break;
            case 11:

               amount = entry.y;

               color = ColorMath.setBlueFraction(color, amount / 100000.0);

               break;
            case 12:

               amount = entry.y;

               color = ColorMath.scaleBlueLinear(color, amount / 100000.0);

               break;
            case 13:

               amount = entry.y;

               color = ColorMath.shiftBlueLinear(color, amount / 100000.0);

               break;
            case 14:

               amount = entry.y;

               // The two hue cases divide by Config.angleUnit instead of 100000, so their amounts
               // are in that angle unit.
               color = ColorMath.setHue(color, amount / Config.angleUnit);

               break;
            case 15:

               amount = entry.y;

               color = ColorMath.scaleHue(color, amount / 100000.0);

               break;
            case 16:

               amount = entry.y;

               color = ColorMath.shiftHue(color, amount / Config.angleUnit);

               break;
            case 17:

               amount = entry.y;

               color = ColorMath.setSaturation(color, amount / 100000.0);

               break;
            case 18:

               amount = entry.y;

               color = ColorMath.scaleSaturation(color, amount / 100000.0);

               break;
            case 19:

               amount = entry.y;

               color = ColorMath.shiftSaturation(color, amount / 100000.0);

               break;
            case 20:

               amount = entry.y;

               color = ColorMath.setLightness(color, amount / 100000.0);

               break;
            case 21:

               amount = entry.y;

               color = ColorMath.scaleLightness(color, amount / 100000.0);

               break;
            case 22:

               amount = entry.y;

               color = ColorMath.shiftLightness(color, amount / 100000.0);

               break;
            case 23:

               // Codes 23 to 27 take no amount, and their y is ignored.
               color = ColorMath.encodeGamma(color);

               break;
            case 24:

               color = ColorMath.decodeGamma(color);

               break;
            case 25:

               color = ColorMath.complement(color);

               break;
            case 26:

               color = ColorMath.grayscale(color);

               break;
            case 27:

               color = ColorMath.invert(color);

               break;
            }
         }
      }

      return color;
   }

   /**
    * For each pair in props, this overwrites y on the first entry here with the same x, or appends
    * a copy when no entry matches. Entries here that props lacks are kept.
    */
   public void mergeFrom(EffectList props) {

      Iterator fields;
      int i;
      boolean set;

      IntPoint copy, existing;

      for (i = 0; i < props.getCount(); i++) {

         copy = props.getEntry(i);

         set = false;

         for (fields = iterator(); fields.hasNext();) {

            existing = (IntPoint) fields.next();

            if (existing.x == copy.x) {

               existing.y = copy.y;

               set = true;

               break;
            }
         }

         if (!set) {

            addEntry(copy.x, copy.y);
         }
      }
   }

   public IntPoint findEntry(int source) {

      int i;

      for (i = 0; i < getCount(); i++) {

         if (getEntry(i).x == source) {

            return getEntry(i);
         }
      }

      return null;
   }

   /**
    * Updates the first entry with this x, or appends a new pair when none exists, so it never
    * creates a duplicate code.
    */
   public void setValue(int source, int pick) {

      int i;

      IntPoint entry;

      for (i = 0; i < getCount(); i++) {

         if (getEntry(i).x == source) {

            getEntry(i).y = pick;

            return;
         }
      }

      entry = new IntPoint(source, pick);

      ListUtils.addAndIndex(items, entry);
   }

   /**
    * Appends every pair without checking for existing x values, so duplicate codes can result.
    */
   public void appendAll(EffectList prop) {

      int i;

      IntPoint supplied;

      for (i = 0; i < prop.getCount(); i++) {

         supplied = prop.getEntry(i);

         addEntry(supplied.x, supplied.y);
      }
   }

   /**
    * Returns y of the first entry whose x equals id, or fallback when no entry matches.
    */
   public int getValue(int id, int fallback) {

      int i;

      for (i = 0; i < getCount(); i++) {

         if (getEntry(i).x == id) {

            return getEntry(i).y;
         }
      }

      return fallback;
   }

   /**
    * The counts must be equal. Then each entry's y is compared with the other list's value for the
    * same x, where a missing x reads as 0. For example, {(2,0)} against {(5,7)} gives true,
    * because x = 2 is absent from the other list and reads as 0.
    */
   public boolean sameValues(EffectList list) {

      int i;

      IntPoint entry;

      if (getCount() == list.getCount()) {

         for (i = 0; i < getCount(); i++) {

            entry = getEntry(i);

            if (entry.y != list.getValue(entry.x, 0)) {

               return false;
            }
         }

         return true;
      }

      return false;
   }

   /**
    * Removes only the first entry whose x equals host, and does nothing when none matches.
    */
   public void removeEntry(int host) {

      int i;

      for (i = 0; i < getCount(); i++) {

         if (getEntry(i).x == host) {

            items.remove(i);

            return;
         }
      }
   }

   /**
    * Positional access returns the IntPoint at that index.
    */
   @Override
   public Object get(int position) {

      return getEntry(position);
   }
}
