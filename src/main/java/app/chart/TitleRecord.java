/*
 * Font holder whose properties object is a TextFormat. Setting a font name also sets flag 40 when
 * the name is non-empty. size always reports 4.
 */
package app.chart;

public class TitleRecord extends BaseFontHolder
{

    public TitleRecord(SheetShape sheetshape)
    {
        super(sheetshape);
        properties = new TextFormat();
    }

    @Override
    public int bitFor(int i)
    {
        // Maps flag numbers to bits through TextFormat, so flag 40 in setName uses TextFormat's
        // layout.
        return TextFormat.flagBit(i);
    }

    public void setName(String s)
    {
        ((TextFormat)properties).fontName = s;
        // Null and empty names clear flag 40, while the name field still takes the given value.
        setFlag(40, s != null && !"".equals(s));
    }

    @Override
    public int size()
    {
        return 4;
    }

    public final TextFormat getData()
    {
        return (TextFormat)properties;
    }

    public String getName()
    {
        return ((TextFormat)properties).fontName;
    }
}
