/*
 * Maps numeric border-type codes to single-bit flags, on top of a base holder built from a sheet
 * shape. Each recognised code gives a different power of two, so the results for several borders
 * can be OR-ed into one mask.
 */
package app.chart;

public class BorderFlagMapper extends BaseFontHolder {
    @Override
    public int size() {
        return 0;
    }

    /**
     * Sets properties to a new Flags instance after the superclass constructor has run, so any
     * value the base constructor left there is replaced.
     */
    public BorderFlagMapper(SheetShape shape) {
        super(shape);
        this.properties = new Flags();
    }

    /**
     * Eleven codes map to the bits 1 through 1024, for example 3 gives 1, 12 gives 16 and 0 gives
     * 256. Any other code, negatives included, gives 0, which sets no bit when OR-ed into a mask.
     */
    @Override
    public int bitFor(int borderType) {
        if (borderType == 0) {
            return 256;
        }
        if (borderType != 12) {
            if (borderType != 24) {
                if (borderType != 3) {
                    if (borderType != 4) {
                        if (borderType != 5) {
                            if (borderType != 8) {
                                if (borderType != 9) {
                                    switch (borderType) {
                                        case 14:
                                            return 4;
                                        case 15:
                                            return 1024;
                                        case 16:
                                            return 8;
                                        default:
                                            return 0;
                                    }
                                }
                                return 128;
                            }
                            return 32;
                        }
                        return 64;
                    }
                    return 2;
                }
                return 1;
            }
            return 512;
        }
        return 16;
    }
}
