package app.chart;

/** The workbook's number-format settings: the date system, precision as displayed, caching, and the built-in format codes. */
public class FormatEngine {
    public boolean date1904;
    public boolean precisionMode;
    public boolean caching;

    /** The culture numbers are written in, and the digits they are written with (null: 0-9). */
    public java.util.Locale locale = java.util.Locale.getDefault();
    public DigitMapper digitMapper;

    /** The culture's number format and its symbols: the settings themselves hold them. */
    public FormatEngine getCulture() {
        return this;
    }

    public FormatEngine getNumberFormat() {
        return this;
    }

    public java.text.DecimalFormatSymbols getSymbols() {
        return java.text.DecimalFormatSymbols.getInstance(locale);
    }

    /** The culture's decimal separator. */
    public char getDecimalSeparator() {
        return getSymbols().getDecimalSeparator();
    }

    public DigitMapper getDigitMapper() {
        return digitMapper;
    }

    /** The locale facts of the engine: itself. */
    public FormatEngine getLocaleInfo() {
        return this;
    }

    /** The locale's own time format shows an AM/PM marker. */
    public boolean isTwelveHourClock() {
        java.text.DateFormat time = java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT, locale);
        return time instanceof java.text.SimpleDateFormat && ((java.text.SimpleDateFormat) time).toPattern().indexOf('a') >= 0;
    }

    /** The value formatted by the built-in number format id. */
    public FormatResult formatBuiltin(int id, Object value) {
        return format(getBuiltinPattern(id), value, false);
    }

    public String getLanguage() {
        return locale.getLanguage();
    }

    public boolean isDate1904() {
        return date1904;
    }

    /** Reads dates typed in the culture's formats. */
    public DateParser getDateParser() {
        return new DateParser(locale);
    }

    /** The date system mode: true for 1904. */
    public boolean getMode() {
        return date1904;
    }

    public boolean isPrecisionMode() {
        return precisionMode;
    }

    public void setCaching(boolean caching) {
        this.caching = caching;
    }

    /** The palette colours resolve through, the label text style, the state flags and the depth the render settings hand in. */
    public StyleProvider styleProvider;
    public TextStyle textStyle;
    public int state;
    public int depth;

    public FormatEngine() {
    }

    /** Starts from the number-format settings the load options carry (null: the defaults). */
    public FormatEngine(FormatEngine settings) {
        if (settings != null) {
            date1904 = settings.date1904;
            precisionMode = settings.precisionMode;
            locale = settings.locale;
            digitMapper = settings.digitMapper;
        }
    }

    public void setStyleProvider(StyleProvider styleProvider) {
        this.styleProvider = styleProvider;
    }

    /** The text settings are held by the engine itself. */
    public FormatEngine getTextSettings() {
        return this;
    }

    public void setTextStyle(TextStyle textStyle) {
        this.textStyle = textStyle;
    }

    public int getState() {
        return state;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    /** The format code of a built-in number format id, or null for an id with none. */
    public String getBuiltinPattern(int id) {
        switch (id) {
            case 0: return "General";
            case 1: return "0";
            case 2: return "0.00";
            case 3: return "#,##0";
            case 4: return "#,##0.00";
            case 9: return "0%";
            case 10: return "0.00%";
            case 11: return "0.00E+00";
            case 12: return "# ?/?";
            case 13: return "# ??/??";
            case 14: return "m/d/yyyy";
            case 15: return "d-mmm-yy";
            case 16: return "d-mmm";
            case 17: return "mmm-yy";
            case 18: return "h:mm AM/PM";
            case 19: return "h:mm:ss AM/PM";
            case 20: return "h:mm";
            case 21: return "h:mm:ss";
            case 22: return "m/d/yyyy h:mm";
            case 37: return "#,##0 ;(#,##0)";
            case 38: return "#,##0 ;[Red](#,##0)";
            case 39: return "#,##0.00;(#,##0.00)";
            case 40: return "#,##0.00;[Red](#,##0.00)";
            case 45: return "mm:ss";
            case 46: return "[h]:mm:ss";
            case 47: return "mm:ss.0";
            case 48: return "##0.0E+0";
            case 49: return "@";
            default: return null;
        }
    }

    private static final String[] MONTHS = {"January", "February", "March", "April", "May", "June", "July", "August",
            "September", "October", "November", "December"};
    private static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    /**
     * The value formatted by the mask: a date, or a number under a date mask, by the mask's date
     * codes (status 3); another number by the number rules of LabelFormatter (status 4); anything
     * else as its text (status 1).
     */
    public FormatResult format(String mask, Object value, boolean forEditing) {
        FormatResult result = new FormatResult();
        String[] sections = parse(mask, forEditing);
        int kind = compare(sections, value);
        if (kind == 3) {
            CalendarDate date = value instanceof CalendarDate ? (CalendarDate) value
                    : NumberUtil.toSegment(((Number) value).doubleValue(), date1904);
            result.put(3, formatDate(date, sections[0]));
        } else if (kind == 4) {
            result.put(4, LabelFormatter.format(this, value, mask, false, null));
        } else {
            result.put(1, value == null ? "" : value.toString());
        }
        return result;
    }

    /** The sections of the mask, split at the semicolons outside quotes; "General" without a mask. */
    public String[] parse(String mask, boolean local) {
        if (mask == null || mask.length() == 0) {
            return new String[] {"General"};
        }
        java.util.ArrayList<String> sections = new java.util.ArrayList<>();
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < mask.length(); i++) {
            char c = mask.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == '\\') {
                i++;
            } else if (c == ';' && !quoted) {
                sections.add(mask.substring(start, i));
                start = i + 1;
            }
        }
        sections.add(mask.substring(start));
        return sections.toArray(new String[0]);
    }

    /**
     * How the parsed format shows the value: 3 as a date (a date, or a number under a first
     * section with date or time codes), 4 as a number, 1 as text.
     */
    public int compare(String[] sections, Object value) {
        if (value instanceof CalendarDate) {
            return 3;
        }
        if (value instanceof Number) {
            return hasDateCodes(sections[0]) ? 3 : 4;
        }
        return 1;
    }

    private static boolean hasDateCodes(String section) {
        boolean quoted = false;
        for (int i = 0; i < section.length(); i++) {
            char c = section.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == '[') {
                int close = section.indexOf(']', i);
                i = close < 0 ? section.length() : close;
            } else if (!quoted && "dmyhsDMYHS".indexOf(c) >= 0) {
                return !section.equalsIgnoreCase("General");
            }
        }
        return false;
    }

    /**
     * The date by the section's codes: y years, m months (minutes after h or before s), d days
     * (ddd, dddd the weekday), h hours, s seconds, AM/PM; quoted text and escaped characters are
     * kept, [..] parts dropped.
     */
    private static String formatDate(CalendarDate date, String section) {
        StringBuilder out = new StringBuilder();
        boolean twelveHour = section.toUpperCase().contains("AM/PM");
        boolean afterHour = false;
        int i = 0;
        while (i < section.length()) {
            char c = section.charAt(i);
            char lower = Character.toLowerCase(c);
            int run = 1;
            while (i + run < section.length() && Character.toLowerCase(section.charAt(i + run)) == lower && "dmyhs".indexOf(lower) >= 0) {
                run++;
            }
            if (c == '"') {
                int close = section.indexOf('"', i + 1);
                out.append(section, i + 1, close < 0 ? section.length() : close);
                i = close < 0 ? section.length() : close + 1;
                continue;
            } else if (c == '\\' && i + 1 < section.length()) {
                out.append(section.charAt(i + 1));
                i += 2;
                continue;
            } else if (c == '[') {
                int close = section.indexOf(']', i);
                i = close < 0 ? section.length() : close + 1;
                continue;
            } else if (section.regionMatches(true, i, "AM/PM", 0, 5)) {
                out.append(date.getHour() < 12 ? "AM" : "PM");
                i += 5;
                continue;
            } else if (lower == 'y') {
                out.append(run <= 2 ? String.format(java.util.Locale.ROOT, "%02d", date.getYear() % 100) : String.valueOf(date.getYear()));
            } else if (lower == 'm') {
                String rest = section.substring(i + run).replaceAll("[^A-Za-z]", "").toLowerCase();
                if (afterHour && run <= 2 || run <= 2 && rest.startsWith("s")) {
                    out.append(run == 2 ? String.format(java.util.Locale.ROOT, "%02d", date.getMinute()) : String.valueOf(date.getMinute()));
                } else if (run >= 5) {
                    out.append(MONTHS[date.getMonth() - 1].charAt(0));
                } else if (run == 4) {
                    out.append(MONTHS[date.getMonth() - 1]);
                } else if (run == 3) {
                    out.append(MONTHS[date.getMonth() - 1], 0, 3);
                } else {
                    out.append(run == 2 ? String.format(java.util.Locale.ROOT, "%02d", date.getMonth()) : String.valueOf(date.getMonth()));
                }
            } else if (lower == 'd') {
                if (run >= 4) {
                    out.append(DAYS[date.getDayOfWeek()]);
                } else if (run == 3) {
                    out.append(DAYS[date.getDayOfWeek()], 0, 3);
                } else {
                    out.append(run == 2 ? String.format(java.util.Locale.ROOT, "%02d", date.getDay()) : String.valueOf(date.getDay()));
                }
            } else if (lower == 'h') {
                int hour = twelveHour ? (date.getHour() + 11) % 12 + 1 : date.getHour();
                out.append(run == 2 ? String.format(java.util.Locale.ROOT, "%02d", hour) : String.valueOf(hour));
            } else if (lower == 's') {
                out.append(run == 2 ? String.format(java.util.Locale.ROOT, "%02d", date.getSecond()) : String.valueOf(date.getSecond()));
            } else {
                out.append(c);
            }
            afterHour = lower == 'h' || afterHour && lower != 'd' && lower != 'y' && !(lower == 'm' && run > 2);
            i += run;
        }
        return out.toString();
    }
}
