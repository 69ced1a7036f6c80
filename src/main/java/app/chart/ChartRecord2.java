/*
 * Plain record of public fields with a few getters and setters that store values without checks.
 * getRecordType reports 1 whatever the fields hold.
 */
package app.chart;

public class ChartRecord2 extends Record
{

    public boolean enabled;
    public String text;
    public String description;
    public String note;
    public String key;
    public boolean locked;
    public boolean hidden;
    public int index;
    public boolean deleted;
    public boolean autoTitle;
    public byte level;
    public byte mode;
    public String title;
    public String name;
    public String label;
    public byte kind;
    public byte style;
    public String primaryName;
    public String secondaryName;
    public String caption;
    public String format;
    public String formula;
    public boolean bold;
    public boolean italic;
    public byte align;
    public boolean wrap;
    public boolean shrink;
    public String prefix;
    public String suffix;
    public byte rawData[];
    public int anchor;
    public byte extraData[];

    @Override
    public int getRecordType()
    {
        // Constant, so every instance reports type 1 no matter which fields are filled.
        return 1;
    }

    /**
     * Any byte is stored as given, and the same holds for setLevel, setKind and setStyle.
     */
    public void setMode(byte byte0)
    {
        mode = byte0;
    }

    public void setName(String s)
    {
        name = s;
    }

    public String getName()
    {
        return name;
    }

    public void setLevel(byte byte0)
    {
        level = byte0;
    }

    public void setTitle(String s)
    {
        title = s;
    }

    public String getTitle()
    {
        return title;
    }

    public void setKind(byte byte0)
    {
        kind = byte0;
    }

    public byte getMode()
    {
        return mode;
    }

    public void setStyle(byte byte0)
    {
        style = byte0;
    }

    public byte getLevel()
    {
        return level;
    }

    public byte getKind()
    {
        return kind;
    }

    public byte getStyle()
    {
        return style;
    }

    /**
     * anchor starts at -1 rather than Java's default 0, so a record whose anchor was never set can
     * be told apart from one anchored at 0. kind and style are set to 0 explicitly, which matches
     * their default.
     */
    public ChartRecord2()
    {
        kind = 0;
        style = 0;
        anchor = -1;
    }
}
