/*
 * Orders strings while ignoring case, with null sorting first. Characters are compared one by one,
 * and when one string is a prefix of the other the lengths decide, so "ab" against "ABC" gives 2 -
 * 3 = -1.
 */
package app.chart.drawing;

import app.chart.util.CharFolding;

import java.util.Comparator;

public class CaseInsensitiveComparator implements Comparator {
    public static Comparator INSTANCE = new CaseInsensitiveComparator();

    @Override
    public int compare(Object arg0, Object arg1) {
        if (arg0 == arg1) {
            return 0;
        }
        if (arg0 == null) {
            return -1;
        }
        if (arg1 == null) {
            return 1;
        }

        String xv = (String)arg0;
        String yv = (String)arg1;

        int xl = xv.length();
        int yl = yv.length();

        for (int i = 0, j = 0; i < xl && j < yl; i++, j++) {
            int xc = xv.charAt(i), yc = yv.charAt(j);

            // When either character is outside ASCII, identical characters pass. Otherwise both go
            // through CharFolding.fold and, if they still differ, through foldAlt, and the
            // difference of the foldAlt results is returned.
            if ((xc | yc) > 127) {
                if (xc == yc) {
                    continue;
                }

                char x = CharFolding.fold((char)xc);
                char y = CharFolding.fold((char)yc);

                if (x != y) {
                    char xa = (CharFolding.foldAlt(x));
                    char ya = (CharFolding.foldAlt(y));

                    if (xa != ya) {
                        return xa - ya;
                    }
                }
            }
            else {
                // ASCII lowercase letters become uppercase by flipping bit 0x20, so 'a' (97)
                // becomes 'A' (65). Letters therefore compare as uppercase against other ASCII
                // characters.
                if (xc >= 'a' && xc <= 'z') {
                    xc ^= 0x20;
                }
                if (yc >= 'a' && yc <= 'z') {
                    yc ^= 0x20;
                }

                if (xc != yc) {
                    return xc - yc;
                }
            }
        }

        return (xl - yl);
    }
}
