/*
 * Sets up a font holder for a sheet shape with a new Flags set and a fixed starting mask, and maps
 * property numbers to bit masks. Thirteen property numbers each map to a different single bit,
 * from 1 up to 4096. Every other number maps to 0, meaning no bit. size reports 7.
 */
package app.chart;

public class AlignmentProperties extends BaseFontHolder 
{
	
    public AlignmentProperties(final SheetShape shape) 
    {
        super(shape);
        this.properties = new Flags();
        this.flags = 0x80001B;
    }
    
    @Override
    public int bitFor(final int n) 
    {
        // Example: bitFor(9) returns 1024 and bitFor(3) returns 1, while bitFor(6) falls to the
        // default and returns 0.
        switch (n) {
            case 1: {
                return 256;
            }
            case 7: {
                return 512;
            }
            case 8: {
                return 32;
            }
            case 9: {
                return 1024;
            }
            case 14: {
                return 4;
            }
            case 4: {
                return 2;
            }
            case 15: {
                return 4096;
            }
            case 5: {
                return 64;
            }
            case 2: {
                return 128;
            }
            case 12: {
                return 16;
            }
            case 16: {
                return 8;
            }
            case 0: {
                return 2048;
            }
            case 3: {
                return 1;
            }
            default: {
                return 0;
            }
        }
    }
    
    @Override
    public int size() {
        return 7;
    }
}
