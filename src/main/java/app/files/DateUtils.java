/*
 * Turns epoch-millisecond timestamps, passed as decimal strings, into display labels. formatDate
 * asks isSameDay whether the timestamp falls on the current calendar day and returns "Today" if
 * so. Otherwise it formats the date as day/month/year, splits it on the slashes and rebuilds it
 * with a month name in place of the month number. Both methods work in the device's default time
 * zone through Calendar and DateFormat.
 */
package app.files;

import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Both arguments must be decimal epoch-millisecond strings, since Long.parseLong throws
     * NumberFormatException on null or non-numeric text. Days are compared by calendar fields, not
     * by a 24-hour distance, so 23:59 and 00:01 of the next day count as different days.
     */
    public static boolean isSameDay(String firstTime, String secondTime) {
        Date firstDate = new Date(Long.parseLong(firstTime));
        Date secondDate = new Date(Long.parseLong(secondTime));
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy HH:mm");
        sdf.format(firstDate);
        sdf.format(secondDate);
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.setTime(firstDate);
        calendar2.setTime(secondDate);
        // The year check is needed because DAY_OF_YEAR repeats every year: 5 January 2023 and 5
        // January 2024 both have DAY_OF_YEAR 5.
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }

    public static String formatDate(String text) {
        String date = null;

        String value = "";
        long timeStamp = System.currentTimeMillis();
        if (isSameDay(Long.toString(timeStamp), text)) {
            value = "Today";
        } else {
            // The "dd/MM/yyyy" pattern zero-pads day and month, so the month piece is always two
            // digits and matches the "01" to "12" strings below.
            date = DateFormat.format("dd/MM/yyyy", Long.parseLong(text)).toString();
        }
        if (value != "Today") {
            // Example: "07/03/2024" splits into ["07", "03", "2024"], and the branch for "03"
            // produces "07 March 2024".
            String splitDate[] = date.split("/");
            String dateFormatted;
            String monthName = null;
            if (splitDate[1].equals("01")) {
                monthName = "Jan";
            } else if (splitDate[1].equals("02")) {
                monthName = "Feb";
            } else if (splitDate[1].equals("03")) {
                monthName = "March";
            } else if (splitDate[1].equals("04")) {
                monthName = "April";
            } else if (splitDate[1].equals("05")) {
                monthName = "May";
            } else if (splitDate[1].equals("06")) {
                monthName = "June";
            } else if (splitDate[1].equals("07")) {
                monthName = "July";
            } else if (splitDate[1].equals("08")) {
                monthName = "Aug";
            } else if (splitDate[1].equals("09")) {
                monthName = "Sept";
            } else if (splitDate[1].equals("10")) {
                monthName = "Oct";
            } else if (splitDate[1].equals("11")) {
                monthName = "Nov";
            } else if (splitDate[1].equals("12")) {
                monthName = "Dec";
            }
            dateFormatted = splitDate[0] + " " + monthName + " " + splitDate[2];

            value = dateFormatted;
        }

        return value;
    }

}
