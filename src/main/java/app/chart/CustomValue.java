/*
 * Evaluates a path equation by recursive descent: sum handles + and -, product * and /, and unary
 * signs, parentheses, numbers, names and calls, so * and / bind tighter and each level is
 * left-associative. Names that are not numbers go to the owning SvgPath.
 */
package app.chart;

/**
 * A named value. As a path equation (owner set) the value is a formula text that getValue
 * evaluates: numbers, "?name" and "$n" references and shape property names, with + - * /,
 * parentheses and the functions abs, sqrt, sin, cos, tan, atan, atan2, min, max and if.
 */
public class CustomValue {
    public Object key;
    public Object value;
    public SvgPath owner;
    /**
     * text and pos are the parse state, overwritten by each getValue call.
     */
    private String text;
    private int pos;

    public CustomValue(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    public CustomValue(SvgPath owner, String expression) {
        this.owner = owner;
        this.key = expression;
        this.value = expression;
    }

    /**
     * Casts value to String, so it needs a String value such as the equation constructor gives.
     * Example: "2+3*4" gives 2 + 12 = 14, narrowed to float.
     */
    public float getValue() {
        text = (String) value;
        pos = 0;
        return (float) sum();
    }

    private double sum() {
        double v = product();
        while (true) {
            skip();
            if (peek('+')) { pos++; v += product(); }
            else if (peek('-')) { pos++; v -= product(); }
            else return v;
        }
    }

    private double product() {
        double v = unary();
        while (true) {
            skip();
            if (peek('*')) { pos++; v *= unary(); }
            else if (peek('/')) { pos++; v /= unary(); }
            else return v;
        }
    }

    private double unary() {
        skip();
        // Unary signs recurse, so "--2" gives 2 and "-2*3" is (-2)*3.
        if (peek('-')) { pos++; return -unary(); }
        if (peek('+')) { pos++; return unary(); }
        if (peek('(')) {
            pos++;
            double v = sum();
            skip();
            // A missing closing parenthesis is tolerated.
            if (peek(')')) pos++;
            return v;
        }
        int start = pos;
        // A token runs to the next operator, parenthesis, comma or space, so "$1" or "?w" stays
        // whole.
        while (pos < text.length() && "+-*/(), ".indexOf(text.charAt(pos)) < 0)
            pos++;
        String token = text.substring(start, pos);
        skip();
        if (peek('(')) {
            pos++;
            java.util.ArrayList<Double> args = new java.util.ArrayList<>();
            skip();
            while (pos < text.length() && !peek(')')) {
                args.add(sum());
                skip();
                if (peek(',')) pos++;
                skip();
            }
            // Steps past the closing parenthesis; the name is lower-cased, so "MAX" also works.
            pos++;
            return call(token.toLowerCase(), args);
        }
        // An empty token, as after a trailing "+", counts as 0.
        if (token.length() == 0)
            return 0;
        char c = token.charAt(0);
        // A malformed number such as "1.2.3" throws NumberFormatException.
        if (Character.isDigit(c) || c == '.')
            return Double.parseDouble(token);
        return owner.evaluate(token);
    }

    private double call(String name, java.util.ArrayList<Double> a) {
        switch (name) {
            case "abs": return Math.abs(a.get(0));
            case "sqrt": return Math.sqrt(a.get(0));
            case "sin": return Math.sin(a.get(0));
            case "cos": return Math.cos(a.get(0));
            case "tan": return Math.tan(a.get(0));
            case "atan": return Math.atan(a.get(0));
            case "atan2": return Math.atan2(a.get(0), a.get(1));
            case "min": return Math.min(a.get(0), a.get(1));
            case "max": return Math.max(a.get(0), a.get(1));
            // Takes the second argument when the first is above zero, else the third; missing
            // arguments make get throw.
            case "if": return a.get(0) > 0 ? a.get(1) : a.get(2);
            default: throw new IllegalArgumentException(name);
        }
    }

    private boolean peek(char c) {
        return pos < text.length() && text.charAt(pos) == c;
    }

    private void skip() {
        while (pos < text.length() && text.charAt(pos) == ' ')
            pos++;
    }
}
