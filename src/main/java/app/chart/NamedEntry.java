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
    
    public int getLevel() {
        return this.level;
    }
}
