/*
 * Wraps a text string for display: the constructor feeds the whole string, or the domain's text
 * when none is given, through formatting and a WrapWriter, then emits the wrapped result.
 */
package app.chart;

import app.biff.util.Converter;
import app.biff.util.Values;

public class WrappedText extends TextLayoutBase {
    public WrappedText(Domain domain, String text) {
        super(domain);
        char[] chars = (text == null ? domain.getText() : text).toCharArray();
        layoutText(chars, 0, chars.length);
    }

    @Override
    public char[] transform(char[] chars, int[] offsets, int[] lengths) {
        return chars;
    }

    public final void layoutText(char[] tokens, int start, int end) {
        applyStyle(this.context.getStyle());
        StringBuilder builder = new StringBuilder(end - start);
        super.appendRange(tokens, start, end, builder);
        char[] formatted = Values.formatValue(builder).toCharArray();
        // The builder is emptied and reused as WrapWriter's working buffer once its contents are
        // captured.
        builder.setLength(0);
        int length = formatted.length;
        StringBuilder wrapped = new StringBuilder(length + 0);
        WrapWriter wrapWriter = new WrapWriter(this.context, builder, wrapped);
        this.cursor.setLimit(-1);
        int position = 0;
        while (position < length) {
            // advance must return a later position, or this loop does not end.
            position = advance(formatted, position, length, wrapWriter);
        }
        wrapWriter.flush(false, 0);
        emit(wrapWriter, Values.formatValue(wrapped));
    }

    @Override
    public double scale(double value) {
        return Converter.convert(value);
    }
}
