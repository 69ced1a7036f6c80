package app.chart;

public class NamedEntry
{
    public String name;
    public String description;
    public app.biff.util.io.SeekableInput link;
    public int level;
    
    /**
     * Entries start at level 2 unless level is assigned later.
     */
    public NamedEntry() {
        this.level = 2;
    }
    
    public String getName() {
        return this.name;
    }
    
    /** The entry's text: its name (RecalcPass cleans control characters out of it). */
    public String getText() {
        return this.name;
    }

    public void setText(String text) {
        this.name = text;
    }

    public int getLevel() {
        return this.level;
    }
}
