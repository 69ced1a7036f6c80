package app.biff.util.format;

/** Writes formula token codes into messages. */
public final class TokenWriter {

    private TokenWriter() {
    }

    /** Appends the token code as two hex digits ("0x3B"). */
    public static void appendToken(StringBuilder sb, int code) {
        String hex = Integer.toHexString(code & 0xFF).toUpperCase();
        sb.append("0x");
        if (hex.length() < 2) {
            sb.append('0');
        }
        sb.append(hex);
    }
}
