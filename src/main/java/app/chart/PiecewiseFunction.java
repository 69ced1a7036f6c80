/*
 * Chooses one of several formatting terms for a value by testing parallel conditions in order,
 * falling back to an optional default term, and then formats the value with the chosen term.
 * getCellValue dispatches on a token type code. Integers (9), doubles (14) and calendar dates (16)
 * are matched numerically through resolveNumber and resolvePoint, while other types go through
 * findTerm and token matching. A term's size code decides how it is called: size 1 as BoundTerm,
 * size 3 as RangeTerm for dates, and sizes 2, 4 and 5 as ChartFormat2 in identity.
 */
package app.chart;

import app.biff.util.Values;

public class PiecewiseFunction extends ParserBase {

  /**
   * Parallel to conditions: the condition at index i selects terms[i], so conditions must be at
   * least as long as terms.
   */
  public ExpressionContext[] terms;

  public Condition[] conditions;

  /**
   * May be null, so any lookup that finds no matching condition can return null.
   */
  public ExpressionContext defaultTerm;

  public PiecewiseFunction(final Domain domain, final ExpressionContext[] terms,
      final Condition[] conditions, final ExpressionContext defaultTerm) {
    super(domain);
    this.terms = terms;
    this.conditions = conditions;
    this.defaultTerm = defaultTerm;
  }

  @Override
  public int getSize() {
    return 6;
  }

  /**
   * Both a null input and no matching term give 0. A null context is passed, which the Integer,
   * Double and date lookups never read; other types take their settings from the inherited context
   * instead.
   */
  public int indexOf(final Object param) {
    if (param == null) {
      return 0;
    }
    final ExpressionContext ec = findTerm(null,
        ClassTypeCode.typeCodeOf(param.getClass()), param);
    if (ec == null) {
      return 0;
    }
    return ec.getIndex();
  }

  /**
   * Positive values use the first term, negative values the second one.
   */
  @Override
  public double identity(double token) {
    if (token == 0) {
      return 0;
    }
    if (terms.length < 2) {
      return token;
    }
    // Example: token -3 with two terms uses terms[1]; only terms of size 2, 4 or 5 adjust the
    // value, and any other term returns it unchanged.
    final int sz = (token > 0 ? terms[0].getSize() : terms[1].getSize());
    if (sz == 2 || sz == 4
        || sz == 5) {
      token = ((ChartFormat2) (token > 0 ? terms[0] : terms[1]))
          .adjustValue(token);
    }

    return token;
  }

  @Override
  public FormatResult getCellValue(final Context2 context, final int tokenType, final Object token)  {
    switch (tokenType) {
      case 9: {
        return resolveNumber(context, ((Integer) token).intValue());
      }

      case 14: {
        return resolveNumber(context, ((Double) token).doubleValue());
      }

      case 16: {
        return resolvePoint(context, (CalendarDate) token);
      }
      // A non-numeric string has no break and falls out of the switch into the general term lookup
      // below.
      case 18 : {
        // Strings accepted by NumberUtil are returned as they are
        if (NumberUtil.isNumeric((String) token)) {
          resultList.reset();
          resultList.put(1, Values.formatValue(token));
          return resultList;
        }

      }
    }
    final ExpressionContext ec = findTerm(context, tokenType, token);
    if (ec != null) {
      // With exactly three terms and a default set, a size 1 term is evaluated directly with the
      // flag true, bypassing its own getCellValue.
      if (terms.length == 3 && defaultTerm != null && ec.getSize() == 1) {
        return ((BoundTerm) ec).evaluate(context, tokenType, token, true);
      }

      return ec.getCellValue(context, tokenType, token);
    }

    return emptyResult();
  }

  public final FormatResult resolveTerm(final ExpressionContext term, final Context2 context,
      final int type, final Object token) {
    return term.getSize() == 1
        ? ((BoundTerm) term).evaluate(context, type, token, true)
        : term.getCellValue(context, type, token);
  }

  public ExpressionContext findTermByValue(final Context2 context, final double token) {
    for (int i = 0; i < terms.length; i++) {
      if (conditions[i].matchesValue(token)) {
        return terms[i];
      }
    }

    return defaultTerm;
  }

  public ExpressionContext findTermByPoint(final Context2 context, final CalendarDate token) {
    final double value = numericValue(token);
    for (int i = 0; i < terms.length; i++) {
      if (conditions[i].matchesValue(value)) {
        return terms[i];
      }
    }

    return defaultTerm;
  }

  public final FormatResult resolveNumber(final Context2 context, final double token) {
    double newToken = token;
    // The first matching condition wins, so the order of terms matters.
    for (int i = 0; i < terms.length; i++) {
      if (conditions[i].matchesValue(token)) {
        // Negative values are passed on as their magnitude
        if (token < 0 && (terms.length != 1
            || conditions[i].getOperator() != 6)) {
          // Example: -5 matched by the second of two terms is resolved as 5.0, while a single term
          // whose condition operator is 6 keeps -5. The default term below always receives the
          // original sign.
          newToken = -token;
        }

        // Integer tokens also reach the term as type 14 with a Double.
        return resolveTerm(terms[i], context, 14, Double.valueOf(newToken));

      }
    }
    if (defaultTerm != null) {
      return resolveTerm(defaultTerm, context, 14, Double.valueOf(token));
    }
    return emptyResult();
  }

  public final FormatResult resolvePoint(final Context2 context, final CalendarDate point) {
    final double token = numericValue(point);
    final ExpressionContext term = findTermByValue(context, token);
    if (term == null) {
      return emptyResult();
    }

    // A range term receives both the original date and its numeric value; any other term sees only
    // the number, as a type 14 Double.
    return term.getSize() == 3
        ? ((RangeTerm) term).evaluatePoint(context, point, token, true)
        : resolveTerm(term, context, 14, Double.valueOf(token));
  }

  public ExpressionContext findTerm(final Context2 context, final int type,
      final Object token) {
    if (type == 9) {
      return findTermByValue(context, ((Integer) token).intValue());
    }
    if (type == 14) {
      return findTermByValue(context, ((Double) token).doubleValue());
    }
    if (type == 16) {
      return findTermByPoint(context, (CalendarDate) token);
    }
    // For type 18 and type 3 tokens, a default term that is set is returned before any condition
    // is tested. Other types test the conditions first.
    if (type == 18
        || type == 3) {
      if (defaultTerm != null) {
        return defaultTerm;
      }

      for (int i = 0; i < terms.length; i++) {
        if (conditions[i].matchesToken(type, token,
            this.context.getParent().getSettings())
          ) {
          return terms[i];
        }
      }

      return defaultTerm;
    }

    for (int i = 0; i < terms.length; i++) {
      if (conditions[i].matchesToken(type, token,
          this.context.getParent().getSettings())
        ) {
        return terms[i];
      }
    }
    return defaultTerm;
  }

  public Condition[] getConditions() {
    return conditions;
  }

  public ExpressionContext[] getTerms() {
    return terms;
  }

  public ExpressionContext getDefaultTerm() {
    return defaultTerm;
  }

  @Override
  public int getIndex() {
    // The first term of size 2 to 5 supplies the index. Otherwise the default is checked in the
    // same way, or terms[0] is when there is no default, and terms[0] is the final fallback.
    // Unless the default qualifies, at least one term is needed, or terms[0] throws
    // ArrayIndexOutOfBoundsException.
    for (final ExpressionContext term : terms) {
      final int size = term.getSize();
      if (size == 2
          || size == 3
          || size == 4
          || size == 5) {
        return term.getIndex();
      }
    }
    final ExpressionContext def = (defaultTerm == null ? terms[0] : defaultTerm);
    final int size = def.getSize();
    if (size == 2
        || size == 3
        || size == 4
        || size == 5) {
      return def.getIndex();
    }

    return terms[0].getIndex();

  }

  /**
   * Reuses the shared resultList, storing an empty string under key 1, the same slot that numeric
   * strings use, so an earlier result held by a caller is overwritten.
   */
  public final FormatResult emptyResult() {
    resultList.reset();
    resultList.put(1, "");
    return resultList;
  }
}
