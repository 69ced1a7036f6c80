package app.files;

import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Both arguments are epoch millis as decimal strings; anything else throws
     * NumberFormatException. Days are compared in the device's default time zone.
     */
    public static boolean isSameDay(String firstTime, String secondtime) {
        Date firstDate = new Date(Long.parseLong(firstTime));
        Date scecondDate = new Date(Long.parseLong(secondtime));
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy HH:mm");
        sdf.format(firstDate);
        sdf.format(scecondDate);
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.setTime(firstDate);
        calendar2.setTime(scecondDate);
        // Same calendar day means same year and day of year. For example, 23:59 and 00:01 the next
        // morning count as different days.
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Turns a millis string into "Today" or "dd Mon yyyy". For example, 5 March 2021 becomes "05
     * March 2021". Month labels vary in length, such as "Jan" and "Sept".
     */
    public static String formatDate(String text) {
        String date = null;

        String value = "";
        long timeStamp = System.currentTimeMillis();
        if (isSameDay(Long.toString(timeStamp), text)) {
            value = "Today";
        } else {
            date = DateFormat.format("dd/MM/yyyy", Long.parseLong(text)).toString();
        }
        if (value != "Today") {
            // The date is "dd/MM/yyyy", so index 1 is the two-digit month and index 2 is the year.
            String splitDate[] = date.split("/");
            String dateFormatted;
            String value1 = null;
            if (splitDate[1].equals("01")) {
                value1 = "Jan";
            } else if (splitDate[1].equals("02")) {
                value1 = "Feb";
            } else if (splitDate[1].equals("03")) {
                value1 = "March";
            } else if (splitDate[1].equals("04")) {
                value1 = "April";
            } else if (splitDate[1].equals("05")) {
                value1 = "May";
            } else if (splitDate[1].equals("06")) {
                value1 = "June";
            } else if (splitDate[1].equals("07")) {
                value1 = "July";
            } else if (splitDate[1].equals("08")) {
                value1 = "Aug";
            } else if (splitDate[1].equals("09")) {
                value1 = "Sept";
            } else if (splitDate[1].equals("10")) {
                value1 = "Oct";
            } else if (splitDate[1].equals("11")) {
                value1 = "Nov";
            } else if (splitDate[1].equals("12")) {
                value1 = "Dec";
            }
            dateFormatted = splitDate[0] + " " + value1 + " " + splitDate[2];

            value = dateFormatted;
        }

        return value;
    }

}
