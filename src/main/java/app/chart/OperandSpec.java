package app.chart;

/**
 * How a built-in function takes its arguments and gives its result: the least and greatest
 * argument counts (a fixed function, written as a tFunc token without a count, takes exactly the
 * least) and the operand classes, 32 reference, 64 value, 96 array, of the result and of each
 * argument (the last argument class repeats).
 */
public class OperandSpec implements ArgSpec {

    public int minArgs;
    public int maxArgs;
    public int valueClass;
    public int[] argClasses;

    public OperandSpec(int minArgs, int maxArgs, int valueClass, int[] argClasses) {
        this.minArgs = minArgs;
        this.maxArgs = maxArgs;
        this.valueClass = valueClass;
        this.argClasses = argClasses;
    }

    /** The operand class of the argument at index: the last listed class for later arguments. */
    public int getStart(int index) {
        if (argClasses.length == 0) {
            return 64;
        }
        return argClasses[Math.min(index, argClasses.length - 1)];
    }

    /** The operand class of the result. */
    public int getValueClass() {
        return valueClass;
    }

    /** The result's operand class, under the name dereferencing reads it by (32, a reference). */
    public int getId() {
        return valueClass;
    }

    @Override
    public int getMinValue() {
        return minArgs;
    }

    @Override
    public int getMaxValue() {
        return maxArgs;
    }

    @Override
    public boolean isUniform() {
        return minArgs == maxArgs;
    }
}
