/*
 * A shape format record with a fixed size of 10, whose settings' flagMask is set to the low 15
 * bits at construction, and which maps property ids to single flag bits through bitFor.
 */
package app.chart;

public class ScaleRecord extends ShapeFormat3 {
    public ScaleRecord(SheetShape _sheet) {
        super(_sheet);

        
        getSettings().flagMask = 0x7fff;
    }

    // Maps a property id to its bit in the flag word; unknown ids give 0.
    @Override
    public int bitFor(int nProperty) {
        // Example: property 46 maps to 0x200 and property 15 maps to 0x10000; no case returns
        // 0x100.
        int mask = 0;
        switch (nProperty) {
            case 3:
                mask = 1;
                break;
            case 4:
                mask = 2;
                break;
            case 5:
                mask = 0x10;
                break;
            case 8:
                mask = 8;
                break;
            case 14:
                mask = 4;
                break;
            case 15:
                mask = 0x10000;
                break;
            case 43:
                mask = 0x20;
                break;
            case 44:
                mask = 0x40;
                break;
            case 45:
                mask = 0x80;
                break;
            case 46:
                mask = 0x200;
                break;
            case 47:
                mask = 0x400;
                break;
            case 48:
                mask = 0x800;
                break;
            case 49:
                mask = 0x1000;
                break;
            case 50:
                mask = 0x2000;
                break;
            case 51:
                mask = 0x4000;
                break;
            case 52:
                mask = 0x8000;
                break;
        }
        return mask;
    }

    @Override
    public int size() {
        // Fixed at 10, whatever the settings hold.
        return 10;
    }
}
