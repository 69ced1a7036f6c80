package app.chart;

public class TextStyle
{
    public int fontSize = 0;
    public int lineSpacing = 1;
    public int weight = 0;
    public boolean italic = false;
    public int color = 0x0f;
    public boolean underline = false;

    /**
     * Only color, weight and italic are compared. Font size, line spacing and underline are
     * ignored.
     */
    public boolean sameAs(TextStyle other)
    {
        if(this.color != other.color)
        {
            return false;
        }
        else if(this.weight != other.weight)
        {
            return false;
        }
        else
        {
            return this.italic == other.italic;
        }
    }
}
