/*
 * Wraps another ValueMatcher and, for values that stay non-dirty both before and after being
 * selected against the context, finds the match through a format cursor and
 * FilterFactory.findMatch. Dirty values, value creation and terminal checks go straight to the
 * wrapped matcher. Each cursor obtained is released before returning.
 */
package app.chart;

public class FallbackLookup implements ValueMatcher
{

    public ValueMatcher delegate;

    public FallbackLookup(ValueMatcher delegate) {
        this.delegate = delegate;
    }

    @Override
    public Value createValue() {
        return this.delegate.createValue();
    }

    @Override
    public Value match(Value v, CellCalc ctx, boolean lang) {
        // The dirty check is repeated after select because the selected value may itself be dirty,
        // and either dirty case falls through to the delegate.
        if ( !v.isDirty() )
        {
            v = v.select(ctx);
            if ( !v.isDirty() ) {
                Cursor2 vr = v.lookupFormat(ctx, false);
                Value s = FilterFactory.findMatch(vr, this.delegate, ctx, lang, true);
                vr.release(true);
                return s;
            }
        }
        return this.delegate.match(v, ctx, lang);

    }

    @Override
    public Value matchCount(Value v, CellCalc ctx, boolean lang,
        int count)
    {
        if ( v.isDirty() ) {
            return this.delegate.matchCount(v, ctx, lang, count);
        }
        v = v.select(ctx);
        if ( v.isDirty() ) {
            return this.delegate.matchCount(v, ctx, lang, count);
        }
        Cursor2 vr = v.lookupFormat(ctx, false);
        Value s = FilterFactory.findMatch(vr, this.delegate, ctx, lang, true);
        // A hit must be non-null and have a count of zero; any other result leads to retries and
        // then FALSE.
        if ( s != null && s.getCount() == 0 ) {
            vr.release(true);
            return s;
        }
        // retry the lookup until a match with no count is found or the attempts run out
        if ( count > 1 ) {
            do {
                s = FilterFactory.findMatch(vr, this.delegate, ctx, lang, true);
                if ( s != null && s.getCount() == 0  ) {
                    vr.release(true);
                    return s;
                }
            } while ( --count != 1 );

        }
        vr.release(true);
        // Reached when no attempt produced a zero-count result.
        return BoolResult.FALSE;
    }

    @Override
    public boolean isTerminal(Value v, boolean flag) {
        return this.delegate.isTerminal(v, flag);
    }

}
