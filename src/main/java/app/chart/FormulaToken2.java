/*
 * Supplies default answers for every Value method except the four abstract ones, so a subclass
 * only has to give its kind, text, count and tag. Equality and merging go through sameAs, which
 * compares count and tag. The text forms go through appendDescription and then Values.formatValue.
 * Methods that defer to expand(column) answer null in the base class, because the default expand
 * returns this.
 */
package app.chart;

import app.biff.util.Values;

public abstract class FormulaToken2 implements Value {

  @Override
  public abstract byte getKind();

  @Override
  public abstract void appendDescription(StringBuilder dst, NameResolver2 resolver);

  @Override
  public abstract int getCount();

  @Override
  public abstract Object getTag();

  @Override
  public void setEnabled(boolean enabled) {
  }

  @Override
  public boolean matches(CellCalc column, int index, int state, boolean findFirst) {
    return false;
  }

  @Override
  public int countOf(CellCalc column) {
    // Answers the 64 from getBitSize unless a subclass overrides one of the two.
    return this.getBitSize();
  }

  @Override
  public boolean sameAs(Value other) {
    // Two tokens match when their counts agree and their tags are both null or equal by equals().
    // The kinds are not compared.
    if (other.getCount() != this.getCount()) {
      return false;
    } else {
      Object tag1 = this.getTag();
      Object tag2 = other.getTag();
      if (tag1 == null) {
        if (tag2 != null) {
          return false;
        }
      } else if (tag2 == null) {
        return false;
      } else if (!tag1.equals(tag2))
        return false;

      return true;
    }
  }

  @Override
  public int getOffset(CellCalc column, int index) {
    return 0;
  }

  @Override
  public int getLevel(CellCalc column, boolean includeFixed) {
    return 3;
  }

  @Override
  public Value merge(Value other) {
    // Returns null, not either token, when the two differ.
    if (this.sameAs(other))
      return this;
    else
      return null;
  }

  @Override
  public Cursor2 lookupFormat(CellCalc column, boolean clipSize) {
    return new FixedValueRange(this);
  }

  @Override
  public Value withIndexes(int[] indexes, CellCalc column) {
    // Callers must pass an array with at least one slot; the flag variant below needs two.
    indexes[0] = 1;
    return this;
  }

  @Override
  public Value withIndexesAndFlag(int[] indexes, CellCalc column, boolean discretize) {
    indexes[0] = 1;
    indexes[1] = 1;
    return this;
  }

  @Override
  public Object getValue(CellCalc column) {
    return this.getTag();
  }

  @Override
  public Value withMask(int[] mask, CellCalc column) {
    mask[0] = 1;
    return this;
  }

  @Override
  public NumberValue getAt(CellCalc column, int index) {
    // With the default expand this returns null. An empty value comes back only when a subclass
    // expands to null and ArgumentEvaluator.allowsEmpty accepts the index.
    Value expanded = this.expand(column);
    if (expanded == null) {
      return ArgumentEvaluator.allowsEmpty(index) ? NumberValue.EMPTY : null;
    } else {
      return expanded != this ? expanded.getAt(column, index) : null;
    }
  }

  @Override
  public Value expand(CellCalc column) {
    return this;
  }

  @Override
  public void reset() {
  }

  @Override
  public void setVisible(boolean visible) {
  }

  @Override
  public void setFrame(ChainState frame) {
  }

  @Override
  public TextValue getStyleOf(CellCalc column) {
    Value expanded = this.expand(column);
    // Only a subclass whose expand gives a different Value yields a style here.
    return expanded != null && expanded != this ? expanded.getStyleOf(column) : null;
  }

  @Override
  public boolean hasEntry(CellCalc column) {
    return false;
  }

  @Override
  public int getBitSize() {
    return 64;
  }

  @Override
  public boolean checkFlag(CellCalc column, boolean record) {
    return false;
  }

  @Override
  public boolean isHidden(CellCalc column) {
    return true;
  }

  @Override
  public boolean isDirty() {
    return true;
  }

  @Override
  public boolean isEmpty() {
    return false;
  }

  @Override
  public boolean isReady() {
    return false;
  }

  @Override
  public boolean isValid() {
    return false;
  }

  @Override
  public boolean isFixed(CellCalc column) {
    return true;
  }

  @Override
  public boolean contains(CellCalc column) {
    return true;
  }

  @Override
  public Value select(CellCalc column) {
    return this;
  }

  @Override
  public Value selectAt(CellCalc column, int index) {
    return this;
  }

  @Override
  public BoolResult getLink(CellCalc column) {
    Value expanded = this.expand(column);
    if (expanded == null) {
      return BoolResult.EMPTY;
    } else {
      // Expanding to null yields BoolResult.EMPTY, while the default expand yields null.
      return expanded != this ? expanded.getLink(column) : null;
    }
  }

  @Override
  public ChainState getFrame() {
    return null;
  }

  @Override
  public Value copy() {
    return this;
  }

  @Override
  public boolean isReadOnly() {
    return false;
  }

  @Override
  public void clearAll() {
  }

  @Override
  public String toString() {
    // Passes a null resolver, so appendDescription has to accept null.
    return this.describe((NameResolver2) null);
  }

  @Override
  public String describe(NameResolver2 formula) {
    StringBuilder builder = new StringBuilder();
    this.appendDescription(builder, formula);
    return Values.formatValue(builder);
  }

  /** The same answer as isReadOnly(). */
  public boolean getEnabled() {
    return this.isReadOnly();
  }

  /** The same answer as getLink(). */
  public BoolResult evaluateBool(CellCalc column) {
    return this.getLink(column);
  }

  /** The same answer as getStyleOf(). */
  public TextValue getText(CellCalc column) {
    return this.getStyleOf(column);
  }

  /** False: a token whose value may change without its inputs changing answers true. */
  public boolean isVolatile() {
    return false;
  }

  /** False: a token that names cells (a sheet area, a name) answers true. */
  public boolean isReference() {
    return false;
  }
}
