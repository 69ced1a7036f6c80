package app.chart;

/**
 * An error value in a formula (value type 0), such as #VALUE! or #N/A, with its BIFF error code.
 * The files name the same errors in several ways; each name below points to one shared instance.
 */
public class ErrorValue extends FormulaToken2 {

    public static final ErrorValue NULL = new ErrorValue(0x00, "#NULL!");
    public static final ErrorValue DIV0 = new ErrorValue(0x07, "#DIV/0!");
    public static final ErrorValue VALUE = new ErrorValue(0x0F, "#VALUE!");
    public static final ErrorValue REF = new ErrorValue(0x17, "#REF!");
    public static final ErrorValue NAME_ERROR = new ErrorValue(0x1D, "#NAME?");
    public static final ErrorValue NUM = new ErrorValue(0x24, "#NUM!");
    public static final ErrorValue NA = new ErrorValue(0x2A, "#N/A");

    public static final ErrorValue INVALID = VALUE;
    public static final ErrorValue INVALID_VALUE = VALUE;
    public static final ErrorValue ERROR = VALUE;
    public static final ErrorValue GENERIC = VALUE;
    public static final ErrorValue INSTANCE = VALUE;
    public static final ErrorValue NO_RESULT = NUM;
    public static final ErrorValue NOT_AVAILABLE = NA;
    public static final ErrorValue NO_DATA = NA;
    public static final ErrorValue DEFAULT = NA;
    public static final ErrorValue DIV_ZERO = DIV0;
    public static final ErrorValue EMPTY = DIV0;
    public static final ErrorValue OUT_OF_RANGE = REF;
    public static final ErrorValue UNRESOLVED = NAME_ERROR;

    /** A marker told apart by identity: an argument left out. It reads as #N/A. */
    public static final ErrorValue placeholder = new ErrorValue(0x2A, "#N/A");

    private static final ErrorValue[] ALL = {NULL, DIV0, VALUE, REF, NAME_ERROR, NUM, NA};

    public final int code;

    public final String text;

    private ErrorValue(int code, String text) {
        this.code = code;
        this.text = text;
    }

    /** The error with this text, compared without case, or null. */
    public static ErrorValue parse(String text) {
        if (text != null) {
            for (ErrorValue e : ALL) {
                if (e.text.equalsIgnoreCase(text)) {
                    return e;
                }
            }
        }
        return null;
    }

    /** The error with this BIFF code, or #N/A for an unknown code. */
    public static ErrorValue fromCode(int code) {
        for (ErrorValue e : ALL) {
            if (e.code == code) {
                return e;
            }
        }
        return NA;
    }

    public int getCode() {
        return code;
    }

    /** The error's text (#NAME? ...), as a compile error message shows it. */
    public String getText() {
        return text;
    }

    @Override
    public byte getKind() {
        return 0;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getTag() {
        return text;
    }

    @Override
    public boolean isResolved() {
        return true;
    }

    @Override
    public void appendDescription(StringBuilder dst, NameResolver2 resolver) {
        dst.append(text);
    }

    @Override
    public String toString() {
        return text;
    }
}
