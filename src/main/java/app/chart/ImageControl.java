package app.chart;

/** Form control of type 8, an image: no font block, and its own property mask bits. */
public class ImageControl extends BaseFontHolder {
    public ImageControl(SheetShape sheetShape) {
        super(sheetShape);
        properties = new Flags();
    }

    /** Property id to mask bit: 2 border colour, 4 back colour, 1 border style, 5 pointer, 6 size mode, 7 effect, 8 size, 9 picture, 10 alignment, 11 tiling, 14 bits, 15 icon. */
    @Override
    public int bitFor(int flag) {
        switch (flag) {
            case 2: return 0x8;
            case 4: return 0x10;
            case 1: return 0x20;
            case 5: return 0x40;
            case 6: return 0x80;
            case 7: return 0x100;
            case 8: return 0x200;
            case 9: return 0x400;
            case 10: return 0x800;
            case 11: return 0x1000;
            case 14: return 0x2000;
            case 15: return 0x4000;
            default: return 0;
        }
    }

    @Override
    public int size() {
        return 8;
    }
}
