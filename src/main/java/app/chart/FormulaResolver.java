package app.chart;

/**
 * Resolves a text warp preset named in DrawingML (prstTxWarp prst="textArchUp") to the drawing shape type the
 * renderer tests (136 plain text to 175 can down; 202, a plain text box, for textNoShape and unknown names).
 */
public class FormulaResolver {
    private static final String[] PRESETS = {"textPlain", "textStop", "textTriangle", "textTriangleInverted",
            "textChevron", "textChevronInverted", "textRingInside", "textRingOutside", "textArchUp", "textArchDown",
            "textCircle", "textButton", "textArchUpPour", "textArchDownPour", "textCirclePour", "textButtonPour",
            "textCurveUp", "textCurveDown", "textCascadeUp", "textCascadeDown", "textWave1", "textWave2",
            "textDoubleWave1", "textWave4", "textInflate", "textDeflate", "textInflateBottom", "textDeflateBottom",
            "textInflateTop", "textDeflateTop", "textDeflateInflate", "textDeflateInflateDeflate", "textFadeRight",
            "textFadeLeft", "textFadeUp", "textFadeDown", "textSlantUp", "textSlantDown", "textCanUp", "textCanDown"};

    public static void resolve(String name, Connector formula) {
        formula.id = 202;
        for (int i = 0; i < PRESETS.length; i++) {
            if (PRESETS[i].equals(name)) {
                formula.id = 136 + i;
                return;
            }
        }
    }
}
