package app.chart;

import java.util.HashMap;

/**
 * Encodes parsed formulas as BIFF8 tokens: 2-byte length prefix, no extended references. Also
 * holds the operand classes of the function arguments shared by both encoders.
 */
public class Biff8FormulaEncoder extends TokenEncoder {

    /** Operand classes: 32 reference, 64 value, 96 array; the last entry repeats. */
    static final HashMap<String, int[]> ARGUMENT_TYPES = new HashMap<>();

    static {
        int[] values = {64};
        for (String name : new String[] {"ABS", "INT", "ROUND", "ROUNDUP", "ROUNDDOWN", "SQRT", "EXP", "LN",
                "LOG10", "LOG", "MOD", "POWER", "SIGN", "TRUNC", "LEFT", "RIGHT", "MID", "LEN", "UPPER",
                "LOWER", "TRIM", "DATE", "TIME", "YEAR", "MONTH", "DAY", "HOUR", "MINUTE", "SECOND",
                "WEEKDAY", "NOT", "CHAR", "CODE", "VALUE", "TEXT", "REPT", "EXACT", "FIND", "SEARCH"}) {
            ARGUMENT_TYPES.put(name, values);
        }
        ARGUMENT_TYPES.put("IF", new int[] {64, 32});
        ARGUMENT_TYPES.put("CHOOSE", new int[] {64, 32});
        ARGUMENT_TYPES.put("INDEX", new int[] {32, 64});
        ARGUMENT_TYPES.put("VLOOKUP", new int[] {64, 32, 64});
        ARGUMENT_TYPES.put("HLOOKUP", new int[] {64, 32, 64});
        ARGUMENT_TYPES.put("MATCH", new int[] {64, 32, 64});
    }

    public Biff8FormulaEncoder(Workbook4 context) {
        super(context);
    }

    /**
     * The operand classes of a function node's arguments, or null (every argument class 32) for
     * functions whose arguments are all references and for other nodes.
     */
    @Override
    public int[] getArgumentTypes(ParseNode node, int operandClass, int mode) {
        String name = node.getName();
        return name == null ? null : ARGUMENT_TYPES.get(name.toUpperCase());
    }

    @Override
    public boolean usesExtendedRef() {
        return false;
    }
}
