package app.chart;

/**
 * Loads a text body's properties (the DrawingML bodyPr element a shape's text keeps as text until first use) into
 * StyleFormat2: the rotation, the insets, the column spacing, fitting the shape to the text (flag 128), the autofit scale
 * and line reduction, and the text warp preset (resolved to its shape type by FormulaResolver when read).
 */
public class StyleLoader {
    public static void load(XmlElementReader reader, StyleFormat2 format) {
        while (reader.getNodeType() != 0 && reader.getNodeType() != XmlElementReader.ELEMENT) {
            reader.read();
        }
        if (!"bodyPr".equals(reader.getLocalName())) {
            return;
        }
        format.rotation = intAttribute(reader, "rot", format.rotation);
        // the insets as StyleFormat2's margin setters store them: left in height, top in offsetY, right in offsetX, bottom in width
        format.height = intAttribute(reader, "lIns", format.height);
        format.offsetY = intAttribute(reader, "tIns", format.offsetY);
        format.offsetX = intAttribute(reader, "rIns", format.offsetX);
        format.width = intAttribute(reader, "bIns", format.width);
        format.spacing = intAttribute(reader, "spcCol", format.spacing);
        if (reader.isEmptyElement()) {
            return;
        }
        int depth = 0;
        while (reader.read()) {
            int type = reader.getNodeType();
            if (type == XmlElementReader.END_ELEMENT) {
                if (depth == 0) {
                    return;
                }
                depth--;
                continue;
            }
            if (type != XmlElementReader.ELEMENT) {
                continue;
            }
            String name = reader.getLocalName();
            if (depth == 0 && "prstTxWarp".equals(name)) {
                format.formula = new Connector();
                format.formula.id = 202;
                format.formula.name = reader.getAttribute("prst");
            } else if (depth == 0 && "spAutoFit".equals(name)) {
                format.setFlag(128, true);
            } else if (depth == 0 && "normAutofit".equals(name)) {
                format.scale = intAttribute(reader, "fontScale", format.scale);
                format.offset = intAttribute(reader, "lnSpcReduction", format.offset);
            }
            if (!reader.isEmptyElement()) {
                depth++;
            }
        }
    }

    private static int intAttribute(XmlElementReader reader, String name, int fallback) {
        String value = reader.getAttribute(name);
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.endsWith("%") ? value.substring(0, value.length() - 1) : value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
