/*
 * Keeps a running complex value in state, starting from the identity for its op code (0 for the
 * sum, 1 for the product), and folds in one value per match or matchCount call. Each call expands
 * the item against the CellCalc and turns a number into a real complex value or a tagged value
 * into one parsed from its text. It returns null when it folded the value in. createValue reports
 * state as text and reset restarts it.
 */
package app.chart;

import app.biff.util.Values;

/**
 * Accumulates a complex sum (op code 412) or a complex product (op code 413).
 */
public class ComplexMatcher implements ValueMatcher {
    public int opCode;
    public ComplexNumber state = null;

    public ComplexMatcher(int opCode) {
        // opCode has to be assigned before reset, which picks the starting value from it.
        this.opCode = opCode;
        reset();
    }

    @Override
    public Value createValue() {
        return new TextValue(Values.formatValue(state));
    }

    @Override
    public Value match(Value item, CellCalc val, boolean flag) {
        item = item.expand(val);
        NumberValue number;
        ComplexNumber cmplx = null;

        // Count 0 hands the expanded item straight back, count 10 yields BoolResult.RESULT, and a
        // tag that fails to parse yields ErrorValue.INVALID. A null tag leaves cmplx null, which
        // also ends in BoolResult.RESULT, as does an op code other than 412 or 413.
        switch (item.getCount()) {
            case 0:
                return item;
            case 3:
                number = (NumberValue)item;
                cmplx = new ComplexNumber(number.getNumber(), 0.0);
                break;
            case 10:
                return BoolResult.RESULT;
            default:
                Object tag = item.getTag();
                if (tag != null) {
                    try {
                        cmplx = new ComplexNumber(Values.formatValue(tag));
                    } catch (Exception e) {
                        return ErrorValue.INVALID;
                    }
                }
        }

        if (cmplx != null) {
            if (this.opCode == 412) {
                this.state = this.state.add(cmplx);
                return null;
            }

            if (this.opCode == 413) {
                this.state = this.state.multiply(cmplx);
                return null;
            }
        }

        return BoolResult.RESULT;
    }

    @Override
    public Value matchCount(Value item, CellCalc val, boolean flag, int number) {
        item = item.expand(val);
        ComplexNumber cmplx = null;
        NumberValue value;
        switch (item.getCount()) {
            case 0:
                return item;
            case 3:
                value = (NumberValue)item;
                cmplx = new ComplexNumber(value.getNumber(), 0.0);
                break;
            case 10:
                return BoolResult.RESULT;
            default:
                Object tag = item.getTag();
                if (tag != null) {
                    try {
                        cmplx = new ComplexNumber(Values.formatValue(tag));
                    } catch (Exception e) {
                        return ErrorValue.INVALID;
                    }
                }
        }

        if (cmplx != null) {
            if (this.opCode == 412) {
                // A repeat count scales the addend, e.g. 1+2i with number 3 adds 3+6i. A count of
                // 1 or less adds the value once.
                if (number > 1) {
                    cmplx.setReal(cmplx.getReal() * (double) number);
                    cmplx.setImag(cmplx.getImag() * (double) number);
                }

                this.state = this.state.add(cmplx);
                return null;
            }

            if (this.opCode == 413) {
                // The product multiplies number times, e.g. state 1 with 2i and number 3 becomes
                // 2i·2i·2i = −8i. A count of 1 or less multiplies once.
                if (number > 1) {
                    do {
                        this.state = this.state.multiply(cmplx);
                    } while(--number != 0);
                } else {
                    this.state = this.state.multiply(cmplx);
                }

                return null;
            }
        }

        return BoolResult.RESULT;
    }

    /**
     * Values of count 10, the ones match declines with BoolResult.RESULT, are reported as
     * terminal.
     */
    @Override
    public boolean isTerminal(Value value, boolean flag) {
        return value.getCount() == 10;
    }

    public void reset() {
        int code = this.opCode;
        // Any other op code leaves state as it is, which for a new instance is null.
        if (code != 412) {
            if (code != 413) {
                return;
            }

            this.state = new ComplexNumber(1.0, 0.0);
        } else {
            this.state = new ComplexNumber(0.0, 0.0);
        }

    }
}
