/*
 * Holds one node of a value tree: a parent link, a child store built around this node, a value, a
 * level, a label and the locked, enabled and expanded flags, each reached through plain accessors.
 * The label and the expanded flag are also read under several other getter names, and isError
 * combines the level, the value and its formatted text.
 */
package app.chart;

import app.biff.util.Values;

public class CellState implements ShapeModel {
	public String label;
	public boolean locked;
	public boolean enabled;
	public StoreImpl children;
	public boolean expanded;
	public int level;
	public Object value;
	public CellState parent;

	public CellState(CellState parent, Object value) {
		super();
		// New nodes start at level 6, so isError reports false until a caller moves the node to
		// level 2.
		this.level = 6;
		this.parent = parent;
		this.value = value;
		// The store receives this node when it is built.
		children = new StoreImpl(this);
		expanded = true;
		label = "";
		setLocked(false);
		setEnabled(false);
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public void setLevel(int level) {
		this.level = level;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	@Override
	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	@Override
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	@Override
	public boolean isExpanded() {
		return expanded;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public Store getChildren() {
		return children;
	}

	@Override
	public ShapeModel getParent() {
		return parent;
	}

	@Override
	public boolean isLocked() {
		return locked;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public int getLevel() {
		return level;
	}

	public boolean isError() {
		// Only level 2 counts; a null value stops the check before any formatting, and the
		// formatted text must equal #N/A exactly.
		return getLevel() == 2 && getValue() != null && "#N/A".equals(Values.formatValue(getValue()));
	}


	// The painters read label as the number format of the category's source cell and expanded
	// as whether the tick label follows it (office AngleMath passes getLabel()/isExpanded() to
	// LabelFormatter.formatLabel), under the names below.
	public String getFormat() {
		return label;
	}

	public String getText() {
		return label;
	}

	public String getFormatCode() {
		return label;
	}

	public String getNumberFormat() {
		return label;
	}

	public boolean isLinked() {
		return expanded;
	}

	public boolean isBatchValue() {
		return expanded;
	}

	public boolean isSourceLinked() {
		return expanded;
	}

	public boolean hasFormat() {
		return expanded;
	}

	public boolean isNumeric() {
		return expanded;
	}
}
