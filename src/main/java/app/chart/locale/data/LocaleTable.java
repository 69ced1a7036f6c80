package app.chart.locale.data;

import app.biff.util.text.AmPmNames;
import java.text.DateFormatSymbols;
import java.util.Locale;

/** The calendar names of a Windows locale id (LCID), from the JDK's locale data. */
public class LocaleTable {

    public final Locale locale;

    public LocaleTable(Locale locale) {
        this.locale = locale;
    }

    /** The table of the locale with the id; the default locale's for an id that names none. */
    public static LocaleTable forId(int lcid) {
        org.apache.poi.util.LocaleID id = org.apache.poi.util.LocaleID.lookupByLcid(lcid);
        return new LocaleTable(id == null ? Locale.getDefault() : Locale.forLanguageTag(id.getLanguageTag()));
    }

    /** The locale's AM and PM markers. */
    public AmPmNames getAmPmNames() {
        String[] names = DateFormatSymbols.getInstance(locale).getAmPmStrings();
        return new AmPmNames(names[0], names[1]);
    }
}
