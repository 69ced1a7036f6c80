package app.chart;

import java.util.HashMap;
import java.util.Locale;
import org.apache.poi.ss.formula.function.FunctionMetadata;
import org.apache.poi.ss.formula.function.FunctionMetadataRegistry;

/**
 * A function of the formula language: its BIFF function number (the id that tFunc and tFuncVar
 * tokens carry and the evaluator switches on), its name and its operand specification. The
 * built-in table (numbers 0 to 367 with their names, argument counts and operand classes) is
 * Apache POI's function metadata; POI's classes 0, 32, 64 are the engine's 32, 64, 96. IFERROR
 * (480) is the one later number the code names (FormulaFunction.IfErrorFunction). A function
 * known only by its name (an add-in or a newer function) has number 255 and takes any arguments.
 */
public final class FunctionId {

    /** The number of a function called by name. */
    public static final int EXTERNAL = 255;

    private static final HashMap<Integer, FunctionId> BY_ID = new HashMap<>();

    public final int id;
    public final String name;
    public final OperandSpec spec;

    public FunctionId(int id, String name, OperandSpec spec) {
        this.id = id;
        this.name = name;
        this.spec = spec;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public OperandSpec getSpec() {
        return spec;
    }

    /** The specification, under the name dereferencing reads the result class by. */
    public OperandSpec getType() {
        return spec;
    }

    /** The built-in function of the number; a number outside the table gives a function without name that takes any arguments. */
    public static FunctionId fromCode(int id) {
        synchronized (BY_ID) {
            FunctionId f = BY_ID.get(id);
            if (f == null) {
                FunctionMetadata m = id >= 0 && id < 368 ? FunctionMetadataRegistry.getFunctionByIndex(id) : null;
                f = m != null ? of(m) : id == 480
                        // IFERROR, as FormulaFunction.IfErrorFunction writes it: a fixed call of two values
                        ? new FunctionId(480, "IFERROR", new OperandSpec(2, 2, 64, new int[] {64, 64}))
                        : new FunctionId(id, null, new OperandSpec(0, 255, 64, new int[0]));
                BY_ID.put(id, f);
            }
            return f;
        }
    }

    public static FunctionId byIndex(int id) {
        return fromCode(id);
    }

    /** The built-in function of the name (any case), or null when there is none. */
    public static FunctionId byName(String name) {
        String upper = name.toUpperCase(Locale.ROOT);
        if (upper.equals("IFERROR")) {
            return fromCode(480);
        }
        FunctionMetadata m = FunctionMetadataRegistry.getFunctionByName(upper);
        return m == null ? null : fromCode(m.getIndex());
    }

    /** The name without the "_xlfn." prefix newer functions are written with. */
    public static String normalize(String name) {
        return name.regionMatches(true, 0, "_xlfn.", 0, 6) ? name.substring(6) : name;
    }

    /** A function called by its name: number 255, any arguments, a value result. */
    public static FunctionId create(String name) {
        return new FunctionId(EXTERNAL, name, new OperandSpec(0, 255, 64, new int[] {32}));
    }

    private static FunctionId of(FunctionMetadata m) {
        byte[] codes = m.getParameterClassCodes();
        int[] classes = new int[codes.length];
        for (int i = 0; i < codes.length; i++) {
            classes[i] = codes[i] + 32;
        }
        return new FunctionId(m.getIndex(), m.getName(),
                new OperandSpec(m.getMinParams(), m.getMaxParams(), m.getReturnClassCode() + 32, classes));
    }
}
