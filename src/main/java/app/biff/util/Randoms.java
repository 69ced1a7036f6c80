/*
 * Scales nextDouble across min to max and truncates to an int.
 */
package app.biff.util;

import java.util.Random;

public class Randoms {

    public static int randomInRange(Random r, int min, int max) {
        return (int)(min + (max - min) * r.nextDouble());
    }

}
