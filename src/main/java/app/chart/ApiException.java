package app.chart;

/** A failed billing API call: an HTTP status or an error code, with the response text. */
public class ApiException extends Exception {
    public int code;
    public String[] details;

    public ApiException(int code, String[] details, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
        this.details = details;
    }

    public int getCode() {
        return code;
    }
}
