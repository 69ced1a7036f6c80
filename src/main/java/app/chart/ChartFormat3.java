/*
 * Holds optional line, fill, shadow and text sub-formats for an owner that is either a SheetTarget
 * or a SheetState, plus a label and an integer state that starts at -1. The get methods create
 * sub-formats on first use, while the peek methods and the public fields leave null when a part is
 * unset. copyFrom, matches and isDefault handle the four parts pairwise, and applyToOwner pushes
 * the shadow flag onto the object reached through the owner.
 */
package app.chart;

import com.aspose.cells.Workbook;

public class ChartFormat3 {
	public String label;
	public LineFormat line;
	public Style2 fill;
	public FormatHolder shadow;
	public ModeProfile text;
	public Object owner;
	public int state;

	public ChartFormat3(Object owner) {
		this.owner = owner;
		state = -1;
	}

	/**
	 * Any owner that is not a SheetTarget is cast to SheetState, so an owner of another type
	 * raises ClassCastException.
	 */
	public Workbook getWorkbook() {
		if (owner instanceof SheetTarget) {
			return ((SheetTarget) owner).getWorkbook();
		} else {
			return ((SheetState) owner).workbook;
		}
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Sub-formats and state are copied only when the source label is null; with a label set, only
	 * the label is copied and this object's parts and state stay as they were.
	 */
	public void copyFrom(ChartFormat3 source,CopyOptions opts) {
		label = source.label;
		
		if(source.label == null) {
			if (source.line != null) {
				line = new LineFormat();
				line.copyFrom(source.line);
			}
			if (source.fill != null) {
				fill = new Style2(this);
				fill.copyFrom(source.fill);
			}
			if (source.shadow != null) {
				shadow = new FormatHolder(this);
				shadow.copyFrom(source.shadow, opts);
			}
			if (source.text != null) {
				text = new ModeProfile();
				text.copyFrom(source.text);
			}
			state = source.state;
		}
	}

	/**
	 * The shadow is cleared in every case, so a non-marker ends with no shadow. For a marker,
	 * getShadow builds a fresh holder set to strategy 2, which isShadowOn reports as on, and its
	 * strategy-two object gets a new context built on the workbook plus fixed angle, pattern and
	 * style values.
	 */
	public void applyStyle(boolean isMarker) {
		clearShadow();
		if (!isMarker) {
			return;
		}

		getShadow().setStrategyType(2);

		ArrowHead shadowObj = getShadow().getStrategyTwo();
		SheetContext ctx = new SheetContext(this.getWorkbook());
		ctx.cache.setColorInfo(2, Color.defaultColor().getValue());
		shadowObj.setContext(ctx);
		shadowObj.angle = 2700000;
		shadowObj.pattern = 35921;
		shadowObj.style = 2;

	}

	/**
	 * Each part must be null on both sides, or present on both sides and equal by its own
	 * comparison. For example, a null line against a set line returns false before fill is looked
	 * at.
	 */
	public boolean matches(ChartFormat3 source) {
		if (line != null || source.line != null) {
			if (line == null) {
				return false;
			}
			if (source.line == null) {
				return false;
			}
			if (!line.matches(source.line)) {
				return false;
			}
		}
		if (fill != null || source.fill != null) {
			if (fill == null) {
				return false;
			}
			if (source.fill == null) {
				return false;
			}
			if (!fill.equalsStyle(source.fill)) {
				return false;
			}
		}
		if (shadow != null || source.shadow != null) {
			if (shadow == null) {
				return false;
			}
			if (source.shadow == null) {
				return false;
			}
			if (!shadow.isSameAs(source.shadow)) {
				return false;
			}
		}
		if (text != null || source.text != null) {
			if (text == null) {
				return false;
			}
			if (source.text == null) {
				return false;
			}
			if (!text.matches(source.text)) {
				return false;
			}
		}
		return state == source.state;
	}

	/**
	 * A shadow holder whose strategy type is 0 and a fill that reports not set still count as
	 * default.
	 */
	public boolean isDefault() {
		return line == null
				&& !hasShadow()
				&& ((text == null) || (text.chooseBest() == 0))
				&& state == -1
				&& !(fill != null && fill.isSet());

	}

	public LineFormat getLine() {
		if (line == null) {
			line = new LineFormat();
		}
		return line;
	}

	public LineFormat peekLine() {
		return line;
	}

	public Style2 getFill() {
		if (fill == null) {
			fill = new Style2(this);
		}
		return fill;
	}

	public Style2 peekFill() {
		return fill;
	}

	public void clearShadow() {
		shadow = null;
	}

	public FormatHolder getShadow() {
		if (shadow == null) {
			shadow = new FormatHolder(this);
		}
		return shadow;
	}

	public boolean hasShadow() {
		if (shadow == null) {
			return false;
		}
		return shadow.getStrategyType() != 0;
	}

	public void applyToOwner() {
		Object ownerToApply;
		if (owner instanceof SheetTarget) {
			ownerToApply = ((SheetTarget) owner).target;
		} else {
			ownerToApply = ((SheetState) owner).owner;
		}
		// Owners of any other type are left unchanged.
		if (ownerToApply instanceof SheetObject2) {
			((SheetObject2) ownerToApply).setLocked(isShadowOn());
		} else if (ownerToApply instanceof Chart) {
			((Chart) ownerToApply).setShadowOn(isShadowOn());
		} else if (ownerToApply instanceof DrawingNode) {
			((DrawingNode) ownerToApply).setShadowOn(isShadowOn());
		}
	}

	public boolean isShadowOn() {
		if (shadow == null) {
			return false;
		}
		return shadow.getStrategyType() == 2;
	}

	public ModeProfile getText() {
		if (text == null) {
			text = new ModeProfile();
		}
		return text;
	}

	public int getState() {
		return state;
	}
}
