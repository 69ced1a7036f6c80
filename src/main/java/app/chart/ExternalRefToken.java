/*
 * Wraps a slice of a byte array starting at offset. The first byte of the slice is its kind, and
 * the bytes after it are read as short, byte or int values depending on the second byte. expand
 * evaluates the slice and keeps the result in valueCache, which getValue, getFrame and setFrame
 * share, so later calls reuse it until the frame is replaced. appendDescription renders text
 * through the NameResolver2 context and falls back to "#REF!". sameAs compares two tokens of equal
 * length byte by byte.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class ExternalRefToken extends FormulaToken2
{
    public int length;

    /**
     * The constructor stores the caller's array reference, not a copy, so later changes to that
     * array are visible through this token.
     */
    public byte[] data;

    public int offset;

    /**
     * Null until expand, setEnabled or setFrame creates or supplies one. Whoever holds the same
     * ChainState sees the cached value.
     */
    public ChainState valueCache;

    public ExternalRefToken(byte[] data, int offset, int len)
    {
        this.data = data;
        this.offset = offset;
        this.length = len;
    }

    @Override
	public byte getKind()
    {
        // The kind is the slice's first byte, the same byte that appendDescription and expand
        // test.
        return data[offset];
    }

    @Override
	public void setFrame(ChainState cachedValue)
    {
        valueCache = cachedValue;
    }

    @Override
	public void appendDescription(StringBuilder sb, NameResolver2 context)
    {
        // Nothing is appended when the first byte is not 0x18.
        if (data[offset] == 0x18)
        {
            switch (data[offset + 1])
            {
                case (byte) 0x7:
                    if (context != null)
                    {
                        // Reads an unsigned 16-bit value at offset+2 and an unsigned byte at
                        // offset+4 as the two getCell arguments. Only a String cell value is
                        // appended as it is.
                        Cell cr = context.book.getSheets().getCell(
                                                                            ByteUtil.readShort(
                                                                                                data,
                                                                                                offset + 2)
                                                                                    & 0xFFFF,
                                                                            data[offset + 4]
                                                                                    & 0xFF
                                                                                    & 0xFF);
                        if (cr != null)
                        {
                            Object v = cr.getObject();
                            if (v instanceof String)
                            {
                                sb.append((String) v);
                                return;
                            }

                        }

                    }

                    // Reached for a null context, a missing cell, or a cell whose value is not a
                    // String.
                    sb.append("#REF!");
                    break;

                case (byte) 0x1D:
                    if (context != null)
                    {
                        // The int at offset+2 goes to the owner, which is cast according to
                        // context.type. Any other type falls through to "#REF!".
                        if (context.type == 9)
                        {
                            ((DefinedName2) context.owner).appendReference(
                                                                            sb,
                                                                            ByteUtil.readInt(
                                                                                              data,
                                                                                              offset + 2),
                                                                            false);
                            break;
                        }
                        else if (context.type == 8)
                        {
                            ((DocumentBase) context.owner).appendTo(
                                                                       sb,
                                                                       ByteUtil.readInt(
                                                                                         data,
                                                                                         offset + 2));
                            break;
                        }

                    }

                    sb.append("#REF!");
                    break;

                default:
                    sb.append("#REF!");
                    break;
            }

        }

    }

    @Override
	public void setEnabled(boolean shared)
    {
        // The flag is ignored. This only makes sure a cache exists before evaluation.
        if (valueCache == null)
        {
            valueCache = new ChainState();
        }

    }

    @Override
	public boolean sameAs(Value token)
    {
        // 9 is what getCount returns for this class, which is what lets the cast below succeed.
        if (token.getCount() != 9)
        {
            return false;
        }

        ExternalRefToken et = (ExternalRefToken) token;
        // Tokens of different lengths never match.
        if (length != et.length)
        {
            return false;
        }

        // The same array and offset mean the same slice, so the byte loop is skipped.
        if (data == et.data
                && offset == et.offset)
        {
            return true;
        }

        for (int i = 0; i < length; i++)
        {
            if (data[offset + i] != et.data[et.offset + i])
            {
                return false;
            }

        }

        return true;
    }

    @Override
	public int getCount()
    {
        return 9;
    }

    @Override
	public Object getValue(CellCalc context)
    {
        // Goes through expand, so the first call fills the cache.
        return expand(context).getTag();
    }

    @Override
	public Object getTag()
    {
        return null;
    }

    @Override
	public boolean checkFlag(CellCalc context, boolean asArray)
    {
        return true;
    }

    @Override
	public Value expand(CellCalc context)
    {
        // A cached result, including EmptyValue, is returned without reading the bytes again. A
        // cache whose value is null is evaluated again.
        if (valueCache != null)
        {
            if (valueCache.value != null)
            {
                return valueCache.value;
            }

        }
        else
        {
            valueCache = new ChainState();
        }

        if (data[offset] == 0x18)
        {
            switch (data[offset + 1])
            {
                case (byte) 0x7:
                    // The read is unsigned, so stored bytes 0xFF 0xFF give 65535 rather than -1.
                    int rref = ByteUtil.readShort(
                                                  data,
                                                  offset + 2) & 0xffff;
                    // When rref is not below context.row, control falls through to default and
                    // the token evaluates to EmptyValue.
                    if (rref < context.row)
                    {
                        // The evaluated argument is stored in the cache before it is returned, so
                        // later calls skip ArgumentEvaluator.
                        valueCache.value = ArgumentEvaluator.create(
                                                                     context.cellData, rref, data[offset + 4] & 0xff & 0xff, false, context);
                        return valueCache.value;
                    }

                default:
                    break;
            }
        }

        // Any other byte pattern caches EmptyValue, so it is not re-evaluated on later calls
        // either.
        valueCache.value = EmptyValue.INSTANCE;
        return valueCache.value;
    }

    @Override
	public boolean isVolatile()
    {
        return false;
    }

    @Override
	public ChainState getFrame()
    {
        return valueCache;
    }

}
