package app.chart;

/** Recognises the spreadsheet format of a package. */
public class FormatDetector {
    /**
     * Whether the media type is that of an OpenDocument spreadsheet (or its template); the settings
     * keep the format already chosen for the package.
     */
    public static boolean detect(FillFormat settings, String mediaType) {
        return "application/vnd.oasis.opendocument.spreadsheet".equals(mediaType)
            || "application/vnd.oasis.opendocument.spreadsheet-template".equals(mediaType);
    }
}
