/*
 * Maps resource kind codes 1 to 5 to the names of PDF resource categories; for example, 4 gives
 * Pattern.
 */
package app.chart.drawing;

/** Names of the resource kinds: 1 Font, 2 XObject, 3 ColorSpace, 4 Pattern, 5 Shading. */
public final class ResourceTypes {
    private ResourceTypes() {
    }

    public static String nameOf(int resourceType) {
        switch (resourceType) {
            case 1:
                return "Font";
            case 2:
                return "XObject";
            case 3:
                return "ColorSpace";
            case 4:
                return "Pattern";
            case 5:
                return "Shading";
            default:
                // Any other code, 0 included, throws instead of returning a name.
                throw new IllegalArgumentException("Unknown resource type.");
        }
    }
}
