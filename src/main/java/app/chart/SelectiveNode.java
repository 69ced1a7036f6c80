package app.chart;

/**
 * A temporary tracking object, which is used when we know a subset of the children of an object is going to change.
 */
public class SelectiveNode extends AbstractTrackedPath {
  public int[] indices;

  public SelectiveNode(CellCalc context, FunctionCall function, Value[] values, int row, int column, int[] indices) {
    super(context, function, values, row, column);

    this.indices = indices;
  }

  @Override
  public Drawable2 copyFor(CellCalc template) {
    int n = this.styles.length;
    Value[] values = new Value[n];
    System.arraycopy(this.values, 0, values, 0, n);
    // The values array is copied, but the new node shares this same indices array.
    return new app.chart.SelectiveNode(template == null ? this.document : template, this.cellRef, values, this.row, this.column, this.indices);
  }

  @Override
  public boolean accept(int i, Value value) {
    // i is a position in indices, not an element index.
    this.states[indices[i]] = value;
    return false;
  }

  @Override
  public void syncFrom(CellCalc context) {
    super.syncFrom(context);

    if (this.styles.length > this.indices.length) {

      // re-expand all the elements which were not selected
      for (int i = 0; i < this.styles.length; i++) {
        int x;
        for(x=0;x<this.indices.length;x++) {
          if(i == this.indices[x]) {
            break;
          }
        }
        // The search left x at indices.length, so element i is not selected and gets re-expanded.
        if(x == this.indices.length) {
          values[i] = this.styles[i].expand(context);
        }

      }
    }
  }
}
