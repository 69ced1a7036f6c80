package app.chart;

/** Merges chosen font properties of one text style into another. */
public class StyleOps {
    /**
     * Copies into target each property of source whose flag is set: H name, J size, F colour,
     * E bold, G italic, L underline, K strikeout, I super/subscript (the flags styleFromFlags sets).
     */
    public static void merge(Cell2 source, Cell2 target, BooleanFlags flags) {
        if (flags.flagH) {
            target.setName(source.fontName);
        }
        if (flags.flagJ) {
            target.setSize(source.size);
        }
        if (flags.flagF) {
            target.colorIndex = source.colorIndex;
            target.rgb = source.rgb;
            target.onPropertyChanged(16);
        }
        if (flags.flagE) {
            target.setBold(source.isBold());
        }
        if (flags.flagG) {
            target.setItalic(source.isItalic());
        }
        if (flags.flagL) {
            target.underline = source.underline;
            target.onPropertyChanged(19);
        }
        if (flags.flagK) {
            target.flags = source.isStrikeout() ? target.flags | Cell2.STRIKEOUT : target.flags & ~Cell2.STRIKEOUT;
            target.onPropertyChanged(20);
        }
        if (flags.flagI) {
            target.flags = (target.flags & ~(Cell2.SUPERSCRIPT | Cell2.SUBSCRIPT)) | (source.flags & (Cell2.SUPERSCRIPT | Cell2.SUBSCRIPT));
            target.onPropertyChanged(23);
        }
    }
}
