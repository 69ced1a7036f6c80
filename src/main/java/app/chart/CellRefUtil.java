/*
 * Converts an A1-style cell reference into zero-based indexes: the leading uppercase letters give
 * the column, and the text from the first digit on gives the row.
 */
package app.chart;

public class CellRefUtil
{

    public CellRefUtil()
    {
    }

    /**
     * Reads leading uppercase letters in bijective base 26 (A = 1 … Z = 26) and subtracts one, so
     * 'AB12' gives 1*26 + 2 = 28, returning 27. Scanning stops at the first other character, so no
     * leading letter gives -1.
     */
    public static int columnIndex(String a1)
    {
        int col = 0;
        for(int i = 0; i < a1.length(); i++)
        {
            char c = a1.charAt(i);
            if(c < 'A' || c > 'Z')
            {
                break;
            }
            col = col * 26 + c - 65 + 1;
        }

        return col - 1;
    }

    /**
     * Parses from the first digit to the end and subtracts one to make the row zero-based; with no
     * digit the result is -1.
     */
    public static int rowIndex(String a1)
    {
        for(int i = 0; i < a1.length(); i++)
        {
            char c = a1.charAt(i);
            if(c >= '0' && c <= '9')
            {
                return FeatureFlags.parseInt(a1.substring(i))-1;
            }
        }

        return -1;
    }
}
