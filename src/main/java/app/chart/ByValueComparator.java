/*
 * Orders SortItem objects ascending by their sort key, returning -1, 1 or 0; an argument that is
 * not a SortItem fails the cast.
 */
package app.chart;

import java.util.Comparator;

/**
 * Compare two SortItems by sortKey
 */
public class ByValueComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		SortItem s1 = (SortItem)o1;
	    SortItem s2 = (SortItem)o2;
	    if(s1.getSortKey() < s2.getSortKey())
	    	return -1;
	    else if(s1.getSortKey() > s2.getSortKey())
	    	return 1;
	    return 0;
    
	}
}
