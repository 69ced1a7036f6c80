package app.chart;

import java.util.ArrayList;

public class RecordHeader {
    public int count;
    /**
     * Version defaults to 5. count is not tied to items.size().
     */
    public byte version = 5;
    public ArrayList items = new ArrayList();
}
