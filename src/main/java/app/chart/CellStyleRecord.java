package app.chart;

import app.chart.colors.ColorChecks;

public class CellStyleRecord extends SubRecord {
    public ColorMap palette;
    public CellRef2 cell;
    public boolean transparent = false;

    public CellStyleRecord(ColorMap palette) {
        this.palette = palette;

        this.setType(4106);
        this.setLength(16);

        this.data = new byte[16];

        this.data[0] = -1;
        this.data[1] = -1;
        this.data[2] = -1;
        this.data[8] = 1;
        this.data[10] = 1;
        this.data[12] = 78;
        this.data[14] = 77;
    }

    public void setCell(CellRef2 cell) {
        this.cell = cell;
        this.encode();
    }

    public CellRef2 getCell() {
        return this.cell;
    }

    public boolean isTransparent() {
        return this.transparent;
    }

    // Picks the type byte at offset 8 from the owning chart's type.
    public void encodeType() {
        if (this.cell.getOwner() != null && this.cell.getChart().getKind() == 5) {
            switch(this.cell.getChart().getType()) {
                case 2:
                case 3:
                    this.data[8] = 18;
                    break;
                case 4:
                case 30:
                case 40:
                    this.data[8] = 17;
                    break;
                case 5:
                case 6:
                case 31:
                    this.data[8] = 16;
                    break;
                case 7:
                    this.data[8] = 2;
                    break;
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                    this.data[8] = 3;
                    break;
                case 13:
                    this.data[8] = 4;
                    break;
                case 14:
                case 26:
                case 32:
                case 33:
                case 34:
                case 39:
                case 41:
                case 48:
                    this.data[8] = 13;
                    break;
                case 15:
                case 27:
                case 36:
                case 38:
                    this.data[8] = 14;
                    break;
                case 16:
                case 18:
                    this.data[8] = 7;
                    break;
                case 17:
                case 19:
                    this.data[8] = 8;
                    break;
                case 20:
                case 22:
                case 28:
                    this.data[8] = 12;
                    break;
                case 21:
                case 23:
                case 29:
                    this.data[8] = 11;
                    break;
                case 24:
                    this.data[8] = 6;
                    break;
                case 25:
                    this.data[8] = 5;
                    break;
                case 35:
                case 44:
                case 45:
                    this.data[8] = 15;
                    break;
                case 37:
                case 43:
                case 46:
                case 47:
                case 49:
                    this.data[8] = 9;
                    break;
                case 42:
                    this.data[8] = 10;
            }

        }
    }

    public final void encode() {
        int fillMode;
        if (this.cell.getFillType() == 1) {
            fillMode = 1;
        } else {
            fillMode = 0;
        }

        Color fillColor = this.cell.getForegroundColor();
        Color bgColor = this.cell.getBackgroundColor();
        double transparency = this.cell.getTransparency();
        if (ColorChecks.isEmpty(fillColor) && !ColorChecks.isEmpty(bgColor)) {
            fillColor = Color.defaultColor();
        }

        if (transparency > 0.0D && transparency < 1.0D) {
            this.transparent = true;
        }

        if (fillMode == 0 && !ColorChecks.isEmpty(fillColor)) {
            int paletteIndex = this.palette.indexOf(fillColor);
            if (paletteIndex != -1) {
                this.data[0] = fillColor.getRed();
                this.data[1] = fillColor.getGreen();
                this.data[2] = fillColor.getBlue();
                this.data[12] = (byte)paletteIndex;
                this.data[10] = (byte)(this.data[10] & -2);
                if (paletteIndex < 9) {
                    this.transparent = true;
                }
            } else {
                this.transparent = true;
                paletteIndex = this.palette.nearestIndex(fillColor.getRed() & 255, fillColor.getGreen() & 255, fillColor.getBlue() & 255);
                if (paletteIndex != -1) {
                    this.data[0] = fillColor.getRed();
                    this.data[1] = fillColor.getGreen();
                    this.data[2] = fillColor.getBlue();
                    this.data[12] = (byte)paletteIndex;
                    this.data[10] = (byte)(this.data[10] & -2);
                } else {
                    this.data[0] = -1;
                    this.data[1] = -1;
                    this.data[2] = -1;
                    this.data[12] = 78;
                }
            }
        } else {
            this.data[0] = -1;
            this.data[1] = -1;
            this.data[2] = -1;
            this.data[12] = 78;
        }

        if (fillMode == 0 && !ColorChecks.isEmpty(bgColor)) {
            int paletteIndex = this.palette.indexOf(bgColor);
            if (paletteIndex != -1) {
                this.data[4] = bgColor.getRed();
                this.data[5] = bgColor.getGreen();
                this.data[6] = bgColor.getBlue();
                this.data[14] = (byte)paletteIndex;
                this.data[10] = (byte)(this.data[10] & -2);
            } else {
                this.transparent = true;
                this.data[4] = 0;
                this.data[5] = 0;
                this.data[6] = 0;
                this.data[14] = 77;
            }
        } else {
            this.data[4] = 0;
            this.data[5] = 0;
            this.data[6] = 0;
            this.data[14] = 77;
        }

        switch(this.cell.getFillType()) {
            case 0:
                this.data[10] = 1;
                break;
            case 1:
                this.data[8] = 0;
                this.data[10] = 0;
                break;
            case 2:
                this.data[8] = (byte)(this.data[8] | 1);
                this.data[10] = 0;
        }

        if (this.cell.getOwner() != null && this.cell.getChart().getKind() == 5) {
            this.encodeType();
        }

        if (this.cell.isInvertIfNegative()) {
            this.data[10] = (byte)(this.data[10] | 2);
        }

    }
}
