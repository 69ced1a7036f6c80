package app.chart;

/**
 * Encodes parsed formulas as BIFF12 tokens: 4-byte length prefix and extended references.
 */
public class Biff12FormulaEncoder extends TokenEncoder {

    public Biff12FormulaEncoder(Workbook4 context) {
        super(context);
    }

    @Override
    public int[] getArgumentTypes(ParseNode node, int operandClass, int mode) {
        String name = node.getName();
        return name == null ? null : Biff8FormulaEncoder.ARGUMENT_TYPES.get(name.toUpperCase());
    }

    @Override
    public boolean usesExtendedRef() {
        return true;
    }
}
