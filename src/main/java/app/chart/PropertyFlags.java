/*
 * Bundles formatting bytes with two bitfields. flags packs indent (bits 0 to 3), alignment (bits 4
 * to 7) and boolean bits 0x100 to 0x4000. extFlags holds the rotated and strike bits. Each setter
 * sets or clears one bit, and each getter masks to 16 bits before testing. copyFrom copies the
 * scalars and appends deep copies of the source's CellFormatFlags items.
 */
package app.chart;

import app.util.collections.ListUtils;
import java.util.ArrayList;

public class PropertyFlags {
	public byte kind;

	public byte order;

	public byte style;

	public byte align;

	public byte role;

	public boolean shown = false;

	public ArrayList items = new ArrayList();

	public byte depth = -1;

	/**
	 * 0x210 starts with the locked bit 0x200 set, alignment 1 (0x10 in bits 4 to 7), indent 0, and
	 * visible clear.
	 */
	public int flags = 0x210;

	public int extFlags = 0;

	public PropertyFlags() {}

	public void addFlags(byte ex) {
		flags = ex | flags;
	}

	public void copyFrom(PropertyFlags f) {
		kind = f.kind;
		depth = f.depth;
		flags = f.flags;
		extFlags = f.extFlags;
		order = f.order;
		style = f.style;
		align = f.align;
		role = f.role;
		shown = f.shown;

		// Existing items are kept; each copied item is appended after them.
		for (int i = 0; i < f.items.size(); i++) {
			CellFormatFlags item = new CellFormatFlags();
			item.copyFrom((CellFormatFlags)f.items.get(i));
			ListUtils.addAndIndex(items, item);
		}
	}

	public void setLocked(boolean enabled) {
		flags = (enabled ? (flags | 0x00000200) : (flags & ~0x00000200));
	}

	public boolean isLocked() {
		return (flags & 0xFFFF & 0x00000200) != 0;
	}

	public void setWrapped(boolean enabled) {
		flags = (enabled ? (flags | 0x00000400) : (flags & ~0x00000400));
	}

	public boolean isWrapped() {
		return (flags & 0xFFFF & 0x00000400) != 0;
	}

	public void setShrink(boolean enabled) {
		flags = (enabled ? (flags | 0x00000800) : (flags & ~0x00000800));
	}

	public boolean isShrink() {
		return (flags & 0xFFFF & 0x00000800) != 0;
	}

	public void setMerged(boolean enabled) {
		flags = (enabled ? (flags | 0x00001000) : (flags & ~0x00001000));
	}

	public boolean isMerged() {
		return (flags & 0xFFFF & 0x00001000) != 0;
	}

	public void setSelected(boolean enabled) {
		flags = (enabled ? (flags | 0x00004000) : (flags & ~0x00004000));
	}

	public boolean isSelected() {
		return (flags & 0xFFFF & 0x00004000) != 0;
	}

	public byte getIndent() {
		// Indent is the low nibble; e.g. flags 0x213 gives 3.
		return (byte)(flags & 0xFFFF & 0x0000000F);
	}

	public void setRotated(boolean enabled) {
		extFlags = (enabled ? (extFlags | 0x00000001) : (extFlags & ~0x00000001));
	}

	public byte getAlignment() {
		// Alignment is bits 4 to 7 shifted down; e.g. flags 0x235 gives 0x30 >> 4 = 3.
		return (byte)((flags & 0xFFFF & 0x000000F0) >> 4);
	}

	public void setStrike(boolean enabled) {
		extFlags = (enabled ? (extFlags | 0x00000002) : (extFlags & ~0x00000002));
	}

	public void setVisible(boolean visible) {
		flags = visible ? (flags | 0x100) : (flags & ~0x100);
	}

	public boolean isRotated() {
		return (extFlags & 0xFFFF & 0x00000001) != 0;
	}

	public boolean isStrike() {
		return (extFlags & 0xFFFF & 0x00000002) != 0;
	}

	public boolean isVisible() {
		return (flags & 0xFFFF & 0x00000100) != 0;
	}

	public void setAlignment(byte align) {
		// The 0xFF0F mask clears the alignment nibble and every bit above 15; e.g. flags 0x210
		// with align 3 becomes 0x200 | 0x30 = 0x230.
		flags = (flags & 0xFF0F) | ((align & 0xFF) << 4);
	}
}
