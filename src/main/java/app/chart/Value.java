package app.chart;

public interface Value extends Evaluable{

    boolean getEnabled();

    boolean matches(CellCalc part, int min, int max, boolean arrow);
    Value copy();
    Value merge(Value other);

    boolean hasEntry(CellCalc part);
    int countOf(CellCalc part);
    int getLevel(CellCalc part, boolean true_top);
    int getOffset(CellCalc part, int level);

    void setVisible(boolean visible);

    boolean isHidden(CellCalc context);

    Cursor2 lookupFormat(CellCalc context, boolean arrow);

    Value expand(CellCalc context);

    int getCount();

    BoolResult evaluateBool(CellCalc part);

    Value withIndexes(int[] indexes, CellCalc part);

    NumberValue getAt(CellCalc part, int idx_all);

    void appendDescription(StringBuilder sb, NameResolver2 renderer);

    String describe(NameResolver2 renderer);

    Object getValue(CellCalc part);
    boolean sameAs(Value other);

    boolean isReady();

    void clearAll();

    boolean isValid();

    boolean isEmpty();

    Value selectAt(CellCalc part, int level);

     ChainState getFrame();

     boolean isDirty();

     void reset();

     TextValue getText(CellCalc part);

     void setEnabled(boolean b);

    Value withIndexesAndFlag(int[] indexes, CellCalc part, boolean newFlag);

    Object getTag();

   boolean contains(CellCalc part);

     boolean checkFlag(CellCalc part, boolean flag);


    boolean isFixed(CellCalc context);

     Value select(CellCalc part);

    Value withMask(int[] indexes, CellCalc part);

    void setFrame(ChainState frame);

    int getBitSize();

    TextValue getStyleOf(CellCalc part);

    BoolResult getLink(CellCalc part);

    boolean isReadOnly();

    /** sameAs, merge and appendDescription under the names the array values call them by. */
    default boolean equalsValue(Value other) {
        return sameAs(other);
    }

    default Value findMatch(Value other) {
        return merge(other);
    }

    /** lookupFormat (a cursor over the cells) under the name the colour-scale nodes call it by. */
    default Cursor2 createCursor(CellCalc part, boolean arrow) {
        return lookupFormat(part, arrow);
    }

    /** getAt under the name MatrixOps and BuiltinFunctions2 call it by. */
    default NumberValue toNumber(CellCalc part, int mode) {
        return getAt(part, mode);
    }

    default void appendString(StringBuilder sb, NameResolver2 renderer) {
        appendDescription(sb, renderer);
    }

    /** True for a value that names cells (a sheet area, a name); false here. */
    default boolean isReference() {
        return false;
    }
}
