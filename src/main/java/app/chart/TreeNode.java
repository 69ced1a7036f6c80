/*
 * Holds a list of CounterHolder children, an owner id and a label. getChildren returns the live
 * list, so adding to it changes this node.
 */
package app.chart;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {
  public List<CounterHolder> children = new ArrayList<>();
  public Long ownerId;
  public String label;

  public Long getId() {
    return this.ownerId;
  }

  public void setId(Long id) {
    this.ownerId = id;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public String getLabel() {
    return this.label;
  }

  public List<CounterHolder> getChildren() {
    return this.children;
  }
}
