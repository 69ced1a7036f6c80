package app.chart;

import java.util.ArrayList;

/**
 * A {@link RecordItem} collection class that support find a record by its ID
 *
 */
public class RecordList extends ArrayList
{
    /**
     * Find a record by its ID 
     * @param id	The record ID
     * @return		Null if no record found
     */
    public RecordItem findById(int id)
    {
        // Linear scan in list order. The first record with a matching id is returned, so later
        // duplicates are never found.
        for (RecordItem rec : (Iterable<RecordItem>) this)
        {
            if (rec.id == id)
                return rec;
        }

        return null;
    }
}
