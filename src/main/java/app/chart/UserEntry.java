/*
 * Plain holder for one user record: session date, token bytes, checksum and name.
 */
package app.chart;

public class UserEntry {
    public CalendarDate session;
    public byte[] token;
    public int checksum;
    public String name;
}
