package app.chart;

public class TitleRecord extends BaseFontHolder
{

    public TitleRecord(SheetShape sheetshape)
    {
        super(sheetshape);
        fontData = new TextFormat();
    }

    @Override
    public int bitFor(int i)
    {
        return TextFormat.flagBit(i);
    }

    /**
     * Flag 40 is set only for a non-null, non-empty name.
     */
    public void setName(String s)
    {
        ((TextFormat)fontData).fontName = s;
        setFlag(40, s != null && !"".equals(s));
    }

    /**
     * The size is always 4, whatever the name.
     */
    @Override
    public int size()
    {
        return 4;
    }

    public final TextFormat getData()
    {
        return (TextFormat)fontData;
    }

    public String getName()
    {
        return ((TextFormat)fontData).fontName;
    }
}
