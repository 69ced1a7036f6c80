/*
 * A node that owns a duplicate of an operator and sets each incoming value as its operand. It
 * either returns the operator unevaluated or evaluates it against the node's context.
 */
package app.chart;

public class CachedNode extends NodeBase implements VectorFilter {
  public Operator source;

  public CachedNode(CellCalc context, Operator operator, int row, int column) {
    super(context, row, column);
    this.source = operator.duplicate();
  }

  @Override
  public Drawable2 copyFor(CellCalc parent) {
    parent = (parent != null) ? parent : this.context;
    // A null parent keeps this node's context. The constructor duplicates source again, so the
    // copy never shares it with this node.
    return new CachedNode(parent, this.source, this.row, this.column);
  }

  @Override
  public Value transform(Value paramValue) {
    // A shared node works on a copy so the cached operator stays untouched.
    if (this.shared) {
      Operator operator2 = this.source.duplicate();
      operator2.setOperand(paramValue);
      return operator2;
    }
    this.source.setOperand(paramValue);
    return this.source;
  }

  @Override
  public Value transformWith(Value paramValue, boolean paramBoolean) {
    // With paramBoolean set, a value whose flag check passes yields null instead of being
    // evaluated.
    if (paramBoolean) {
      if (paramValue.checkFlag(this.context, true))
        return null;
    } else if ((this.shared) && (paramValue.checkFlag(this.context, true))) {
      Operator operator = this.source.duplicate();
      operator.setOperand(paramValue);
      return operator;
    }
    this.source.setOperand(paramValue);
    paramValue = this.source.evaluate(this.context);
    // A result with a count of 3 is cast to NumberValue and may be replaced by the NORMALIZED
    // constant.
    if (paramValue.getCount() == 3) {
      if (((NumberValue)paramValue).shouldNormalize())
        return NumberValue.NORMALIZED;
    }
    return paramValue;
  }
}
