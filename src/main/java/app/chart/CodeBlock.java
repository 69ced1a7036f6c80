/*
 * Holds a set of display flags plus raw byte records: an optional header and a list of instruction
 * rows, each a byte array whose first byte gives its type. resolveTarget registers a name for a
 * target string and writes a header that points at it. describeTarget reads type-4 rows back into
 * a "[book]!name" label. relocate hands the byte spans of the header and rows to a ShapeWalker,
 * which may replace the variable-length body of type-9 rows.
 */
package app.chart;

import app.biff.util.ByteUtil;
import app.chart.ByteEncoder;
import app.util.collections.ListUtils;
import java.util.ArrayList;

public class CodeBlock
{
public int	kind;
public boolean	active, visible = true;
public boolean	movable = true, editable = true, locked = false;
public byte[]	header;
public ArrayList instructions;

public				CodeBlock(int k)
{	kind = k;
	active = visible = true;
}

/**
 * Answers from the first type-4 row whose token is 0x03 or 0x19; rows with other types or tokens
 * are skipped. It returns null when no row matches or a local name index is out of range.
 */
public String			describeTarget(Workbook4 p)
{
	if (instructions == null || instructions.size() < 1)
		return null;

	for (int k = 0; k < instructions.size(); k++)
	{
byte[]	row = (byte[]) instructions.get(k);
		if (row  [0] == 4)
		{
		ByteUtil.readShort(row, 4);
		// an extra 0x19 0x40 token moves the operand to offset 14
		int	pos = row [10] == 0x19 && row [11] == 0x40 ? 14 : 10;
		// Only the low five bits select the token, so 0x39, which resolveTarget writes, reads as
		// 0x19.
		int	op = row [pos] & 0xFF & 0x1F;
			if (op == 0x3)
			{
				pos = (ByteUtil.readShort(row, pos + 1) & 0xFFFF);
				// Stored name indices are 1-based (resolveTarget writes si + 1), hence the minus
				// one.
				pos = pos - 1;
				if (pos >= p.getNames().getCount())
					return null;
				return "[0]!" + (p.getNames().get(pos)).getName();
			}	else
			if (op == 0x19)
			{	int	xtp = ByteUtil.readShort(row, pos + 1) & 0xFFFF;
				pos += 3;
				int	xti = p.getExternSheets().getSheetIndex(xtp);
				pos = (ByteUtil.readShort(row, pos) & 0xFFFF);
				pos = pos - 1;
				if (xti == p.getCurrentSheetIndex())
				{
					if (pos >= p.getNames().getCount())
						return null;
					return "[0]!" + (p.getNames().get(pos)).getName();
				}

				ExternRef	xt = (ExternRef) (p.getLinkTable().getBook(xti).getNames()).get(pos);
				// Books before the current sheet index get a label one higher. With current index
				// 2, xti 0 gives "[1]!" and xti 3 gives "[3]!".
				return (xti < p.getCurrentSheetIndex() ?
					"[" + (xti+1) + "]!" +
						xt.getName() :
					"[" + xti + "]!" + xt.getName()); 
			}
		}
	}
	return null;	
}

/**
 * The span runs from offset 10 to 15 when the low nibble at offset 10 is 3, and otherwise to 17.
 * Rows are walked from last to first, and the walk ends as soon as the walker reports it has
 * stopped.
 */
public void			relocate(ShapeWalker g)
{
	if (header != null)
	{
		g.visitRecord(header, 10, (header [10] & 0xFF & 0xF) == 3 ? 15 : 17);
		if (g.isStopped())
			return;
	}
	if (instructions == null || instructions.size() < 1)
		return;

	for(int k = instructions.size() - 1; k > -1 ; k--)
	{
byte[]	row = (byte [])	instructions.get(k);
		if (row [0] == 4)
		{	
			g.visitRecord(row, 10, (row [10] & 0xFF & 0xF) == 3 ? 15 : 17);
			if (g.isStopped())
				return;
		} else
		if (row [0] == 9)
		{
			if ((ByteUtil.readShort(row, 4) & 0xFFFF) < 1)
				continue;	
		int	len = ByteUtil.readShort(row, 6) & 0xFFFF;

			if (g.visitRecord(row, 12, 12 + len))
			{
				byte[] v = g.getResultBytes();
				// A true result means the walker built a new body, so the row is rebuilt: the
				// 12-byte prefix, the new length at offset 6, the new body, then any tail. A
				// 30-byte row with len 10 and a 14-byte result becomes 34 bytes, and its 8-byte
				// tail moves to offset 26.
				byte[] bytes = new byte[row.length + v.length - len];
				System.arraycopy(row, 0, bytes, 0, 12);
				ByteEncoder.writeShort(bytes, 6, (short) v.length);
				System.arraycopy(v, 0, bytes, 12, v.length);
				if (row.length > 12 + len)
					System.arraycopy(row, 12 + len, bytes, 12 + v.length, row.length - 12 - len);
				row = bytes;
				instructions.set(k, row);
			}
			if (g.isStopped())
				return;
		}
	}
}
/**
 * Copies four flags and gives each row its own array; kind, locked and header are not copied. A
 * null source list leaves this block's rows as they were.
 */
public void			copyFrom(CodeBlock orig)
{
	active = orig.active;
	visible = orig.visible;
	movable = orig.movable;
	editable = orig.editable;	

	if (orig.instructions == null)
		return;

	instructions = new ArrayList();
	for(byte[] code: (ArrayList<byte[]>) orig.instructions)
	{	byte[]	actn = new byte[code.length];
		System.arraycopy(code, 0, actn, 0, code.length);
		ListUtils.append(instructions, actn);
	}
}

/**
 * Does nothing if any row already has type 4. Without a '!', the target names something on the
 * current sheet. Otherwise RefParser turns the part before the last '!' into a sheet reference, a
 * book index and a scope.
 */
public void		resolveTarget(Workbook4 p, Blank d, String target)
{
	if (instructions != null && instructions.size() > 0)
	{
		for (int i = 0; i < instructions.size(); i++)
		{
			if (((byte[]) instructions.get(i)) [0] == 4)
				return;
		}
	}
int	cRow = p.getCurrentSheetIndex();

	int b = target.lastIndexOf('!'), sheet, eRow = -1;
	if (b == -1)
	{
		sheet = p.getExternSheets().getReferenceIndex(p.getCurrentSheetIndex(), 0xFFFE, 0xFFFE);
	}
	else
	{
String	book = target.substring(0, 0 + b);
		target = target.substring(b + 1);
	int[] rc = RefParser.parse(p, book, true);
		if (rc == null)
			return;

		sheet = rc [0];
		cRow = rc [1];
		eRow = (rc [2]);
	}
int	si;
	if (cRow == p.getCurrentSheetIndex())
	{
		si = p.getNames().addName(eRow, target);
		NameDef w = p.getNames().get(si);
		w.setFlags(0x1);
		w.setUsed(true);
	} else
	{
		si = p.getLinkTable().getBook(cRow).addName(p, target);
	}

	// Byte 0 holds type 4, offset 10 holds token 0x39, offset 11 holds the sheet reference and
	// offset 13 holds the 1-based name index. Its low nibble 9 makes relocate visit offsets 10 to
	// 17.
	byte[]	t = new byte[] {4, 0, 0x0E, 0, 7, 0, 0, 0, 0, 0, 0x39, 0, 0, 0, 0, 0, 0, 0};
	System.arraycopy(ByteUtil.toBytes(sheet), 0, t, 11, 2);
	System.arraycopy(ByteUtil.toBytes(si + 1), 0, t, 13, 2);	
	header = t;
}

public void		setActive(boolean d)
{
	active = d;
}
public boolean		isActive()
{
	return active;
}
public void		setVisible(boolean d)
{
	visible = d;
}
public boolean		isVisible()
{
	return visible;
}
public void		setMovable(boolean f)
{
	movable = f;
}
public boolean		isMovable()
{
	return movable;
}

public void		setEditable(boolean f)
{
	editable = f;
}
public boolean		isEditable()
{
	return editable;
}

public void		setLocked(boolean h)
{
	locked = h;
}
public boolean		isLocked()
{
	return locked;
}
public int		getKind()
{
	return kind;
}

}
