/*
 * Converts a cell value into a number-based result for matching, with the outcome steered by three
 * flags. Both match and matchCount expand the argument against the calculation context first, then
 * branch on its getCount() code. Code 1 values are read as BoolResult and code 3 values as
 * NumberValue; other non-zero codes are converted through getAt. Subclasses supply the conversions
 * and defaults through the abstract methods. isTerminal applies the same flag rules to decide
 * whether a value ends processing.
 */
package app.chart;

public abstract class BooleanCoercer implements ValueMatcher {

    public boolean strictMode;

    public boolean numericOnly;

    public boolean blankAsEmpty;

    /**
     * Arguments map by position: the first sets strictMode, the second (named strictMode) sets
     * numericOnly, and the third sets blankAsEmpty.
     */
    public BooleanCoercer(boolean m, boolean strictMode, boolean aIncludedFilters) {
        this.strictMode         = m;
        this.numericOnly        = strictMode;
        this.blankAsEmpty    = aIncludedFilters;
    }

    /**
     * The base version always returns false, so in match a non-loose code-10 value reaches
     * defaultValue() unless a subclass overrides this.
     */
    public boolean allowsEmpty() {
      return false;
    }    
    
    @Override
    public Value match(Value arg, CellCalc avt, boolean isLoose) {
        arg = arg.expand(avt);

        int type  = arg.getCount();

        NumberValue va;
        double d;

        if (type != 0) {
            int fType;

            switch (type) {
            case 1:

                // With numericOnly set, a boolean is an error. Otherwise a loose non-strict match
                // yields FALSE, false yields defaultValue(), and true becomes 1.0, which is
                // converted after the switch.
                if (numericOnly) {
                    return ErrorValue.INSTANCE;
                }

                if (!strictMode && isLoose) {
                    return BoolResult.FALSE;
                }

                if (!((BoolResult) arg).booleanValue()) {
                    return defaultValue();
                }

                d = 1.0;

                break;

            case 3:

                d = ((NumberValue) arg).doubleValue();
                return fromNumber(d);

            case 10:

                // In loose mode, code 10 gives defaultValue() under numericOnly and FALSE
                // otherwise. In non-loose mode the result depends on allowsEmpty.
                if (isLoose) {
                    if (numericOnly) {
                        return defaultValue();
                    } else {
                        return BoolResult.FALSE;
                    }
                } else if ( allowsEmpty() ) {
                    return BoolResult.FALSE;
                } else {
                    return defaultValue();
                }

            default:

                // numericOnly converts with getAt type 5, and a loose match skips conversion
                // entirely. Otherwise getAt type 7 is used, and a null conversion becomes
                // ErrorValue.INSTANCE.
                if (numericOnly) {
                    fType = 5;
                    va    = arg.getAt(avt, fType);

                    if (va == null) {
                        return ErrorValue.INSTANCE;
                    }
                } else if (isLoose) {
                    if (strictMode) {
                        return defaultValue();
                    } else {
                        return BoolResult.FALSE;
                    }
                } else {
                    fType = 7;
                    va    = arg.getAt(avt, fType);

                    if (va == null) {
                        return ErrorValue.INSTANCE;
                    }
                }

                d = va.doubleValue();

                return fromNumber(d);
            }
        } else {
            // Code 0 reaches this point. It becomes FALSE when blankAsEmpty is set and is
            // otherwise returned unchanged.
            if ( blankAsEmpty ) {
                return BoolResult.FALSE;
            }
            
            return arg;
        }

        return fromNumber(d);
    }

    public abstract boolean defaultBoolean();

    /**
     * Used by matchCount where match would use defaultValue(), with the same index i passed
     * through.
     */
    public abstract Value fromIndex(int i);

    public abstract Value fromNumber(double m);

    /**
     * Used by matchCount for booleans and code-3 numbers, so i accompanies the number.
     */
    public abstract Value fromNumberAt(double m, int i);

    public abstract Value defaultValue();

    /**
     * Follows the same branching as match, but reports through fromIndex and fromNumberAt with i.
     * Code 10 here ignores allowsEmpty; in non-loose mode it always calls fromIndex(i). Every
     * switch branch returns, so only code 0 reaches the blankAsEmpty check after the switch.
     */
    @Override
    public Value matchCount(Value arg, CellCalc avt,
        boolean isLoose, int i) {
        arg = arg.expand(avt);

        int type = arg.getCount();

        NumberValue va;
        double d;

        if (type != 0) {
            switch (type) {
            case 1:

                if (numericOnly) {
                    return ErrorValue.INSTANCE;
                }

                if (!strictMode && isLoose) {
                    return BoolResult.FALSE;
                }

                if (((BoolResult) arg).booleanValue()) {
                    d = 1.0d;

                    return fromNumberAt(d, i);
                } else {
                    return fromIndex(i);
                }

            case 3:
                d = ((NumberValue) arg).doubleValue();

                return fromNumberAt(d, i);

            case 10:

                if (isLoose) {
                    if (numericOnly) {
                        return fromIndex(i);
                    } else {
                        return BoolResult.FALSE;
                    }
                } else {
                    return fromIndex(i);
                }

            default:

                if (numericOnly) {
                    int fType = 5;
                    va   = arg.getAt(avt, fType);

                    if (va == null) {
                        return ErrorValue.INSTANCE;
                    }

                    d = va.doubleValue();

                    return fromNumber(d);
                } else if (isLoose) {
                    if (strictMode) {
                        return fromIndex(i);
                    } else {
                        return BoolResult.FALSE;
                    }
                } else {
                    int fType = 7;
                    va   = arg.getAt(avt, fType);

                    if (va == null) {
                        return ErrorValue.INSTANCE;
                    }

                    d = va.doubleValue();

                    return fromNumber(d);
                }
            }
        }

        if ( blankAsEmpty ) {
            return BoolResult.FALSE;
        }
            
        return arg;
    }

    @Override
    public boolean isTerminal(Value arg, boolean isLoose) {
        
        // For code 10, a loose check returns true unless numericOnly is set, in which case the
        // subclass default applies. A non-loose check returns true when allowsEmpty does.
        if (arg.getCount() == 10) {
            if (isLoose) {
                if (numericOnly) {
                    return defaultBoolean();
                } else {
                    return true;
                }
            }

            if ( allowsEmpty() ) {
              return true;
            }
            
            return defaultBoolean();
        } else if ((arg.getCount() == 3) 
                   && ((NumberValue) arg).isBlank()) {
            return defaultBoolean();
        }

        return false;
    }
}
