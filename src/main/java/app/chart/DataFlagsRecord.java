/*
 * Builds a six-byte record from a DocumentModel in the constructor and stores 189 in the inherited
 * rowIndex. The first two bytes hold a flag word built from the model's options and value types,
 * and the next four hold the item count. Two scans over model.items decide the string-like and
 * mixed-type bits.
 */
package app.chart;

import app.biff.util.ByteUtil;
import java.util.ArrayList;

public class DataFlagsRecord extends RecordWriter4
{
    public DataFlagsRecord(DocumentModel model)
    {
        this.rowIndex = 189;
        this.data = new byte[6];
        short flags;
        int offset = 0;
        // The base is 4 for compact models and 2 otherwise; a non-compact sorted model with
        // numbers reaches 2|8|64 = 74 before any other bit.
        flags = (short)(model.isCompact() ? 4 : 2);

        if (model.isSorted())
        {
            flags = (short)(flags | 8);
        }

        if (this.hasStringLike(model))
        {
            flags = (short)(flags | 1);
        }

        if (model.isFiltered())
        {
            flags = (short)(flags | 16);
        }

        // When mixedTypes is already true, the scan does not run.
        if (model.mixedTypes || this.hasMixedTypes(model))
        {
            flags = (short)(flags | 32);
        }

        // The number and date bits are set only for non-compact models.
        if (model.hasNumbers() && !model.isCompact())
        {
            flags = (short)(flags | 64);
        }

        if (model.hasDates() && !model.isCompact())
        {
            flags = (short)(flags | 128);
        }

        if (model.longText)
        {
            flags = (short)(flags | 512);
        }

        byte[] flagBytes = ByteUtil.shortToBytes(flags);
        System.arraycopy(flagBytes, 0, this.data, offset, 2);
        offset += 2;

        // With no item list, the count bytes stay zero.
        if (model.items != null)
        {
            byte[] countBytes = ByteUtil.intToBytes(model.items.size());
            System.arraycopy(countBytes, 0, this.data, offset, 4);
        }
    }

    /**
     * True for an empty list, or at the first value that is a String, a Boolean, null or numeric
     * by BitUtils.isNumeric. False for a null model or list, or when no value is any of these.
     */
    public final boolean hasStringLike(DocumentModel model)
    {
        if (model != null && model.items != null)
        {
            if (model.items.size() == 0)
            {
                return true;
            }
            else
            {
                ArrayList items = model.items;

                for (int index = 0; index < items.size(); ++index)
                {
                    ValueHolder holder = (ValueHolder)items.get(index);
                    Object value = holder.value;

                    if (!(value instanceof String) && value != null && !(value instanceof Boolean))
                    {
                        if (BitUtils.isNumeric(value))
                        {
                            return true;
                        }
                    }
                    else
                    {
                        return true;
                    }
                }

                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns true at the first point where a Double has been seen with a String, Boolean or other
     * numeric, or a CalendarDate with any of these. Each value counts only for its first matching
     * test, and null values match none. For example, [1.5, "a"] returns true at the second item,
     * while ["a", true] returns false.
     */
    public final boolean hasMixedTypes(DocumentModel model)
    {
        if (model != null)
        {
            ArrayList items = model.items;

            if (items == null)
            {
                return false;
            }
            else if (items.size() == 0)
            {
                return false;
            }
            else
            {
                ArrayList values = model.items;
                boolean hasString = false;
                boolean hasNumeric = false;
                boolean hasBoolean = false;
                boolean hasDouble = false;
                boolean hasDate = false;

                for (int index = 0; index < values.size(); ++index)
                {
                    ValueHolder holder = (ValueHolder)values.get(index);
                    Object value = holder.value;

                    if (value instanceof CalendarDate)
                    {
                        hasDate = true;
                    }
                    else if (value instanceof Double)
                    {
                        hasDouble = true;
                    }
                    else if (value instanceof Boolean)
                    {
                        hasBoolean = true;
                    }
                    else if (BitUtils.isNumeric(value))
                    {
                        hasNumeric = true;
                    }
                    else if (holder.value instanceof String)
                    {
                        hasString = true;
                    }

                    boolean mixedWithDouble;

                    if (hasDouble)
                    {
                        mixedWithDouble = hasString || hasBoolean || hasNumeric;
                    }
                    else
                    {
                        mixedWithDouble = false;
                    }

                    if (mixedWithDouble || hasDate && (hasDouble || hasString || hasBoolean || hasNumeric))
                    {
                        return true;
                    }
                }

                return false;
            }
        }
        else
        {
            return false;
        }
    }
}
