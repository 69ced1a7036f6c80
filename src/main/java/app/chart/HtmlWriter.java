/*
 * Builds an HTML fragment from a RichTextDocument. write walks the runs in order and cuts each
 * run's span out of the document text. It writes that span either as bare text or inside a span
 * styled from the run's font, and appendText escapes the characters in both cases.
 */
package app.chart;

/** Writes formatted text as HTML: one span a run, styled from the run's font. */
public class HtmlWriter {
    /** Each run's text (start at rowIndex, length columnIndex) in a span; line breaks become br. */
    public static String write(RichTextDocument document) {
        String text = document.getText();
        // A null text gives an empty string before any run is read.
        if (text == null) {
            return "";
        }
        StringBuilder html = new StringBuilder();
        for (int i = 0; i < document.getCount(); i++) {
            CellFormat2 run = document.get(i);
            // Start and end are clamped to the text length; e.g. with 5 characters, start 3 and
            // length 10 the span is 3..5.
            int start = Math.min(run.getRowIndex(), text.length());
            int end = Math.min(start + run.getColumnIndex(), text.length());
            // Runs of kind 2 and empty spans are skipped and add nothing to the output.
            if (run.getKind() == 2 || end <= start) {
                continue;
            }
            Cell2 font = run.getFontObject();
            // Without a font object the text is written with no span around it.
            if (font == null) {
                appendText(html, text, start, end);
                continue;
            }
            // String.valueOf turns a null font name into the text null before it is escaped.
            html.append("<span style=\"font-family:").append(XmlWriter.escape(String.valueOf(font.getName()), true))
                .append(";font-size:").append(font.getSize()).append("pt");
            if (font.isBold()) {
                html.append(";font-weight:bold");
            }
            if (font.isItalic()) {
                html.append(";font-style:italic");
            }
            // Underline and strikeout share one text-decoration value, joined by a space when both
            // are set.
            if (font.underline != 0 || font.isStrikeout()) {
                html.append(";text-decoration:").append(font.underline != 0 ? "underline" : "")
                    .append(font.underline != 0 && font.isStrikeout() ? " " : "")
                    .append(font.isStrikeout() ? "line-through" : "");
            }
            // Superscript wins when both superscript and subscript flags are set.
            if ((font.flags & Cell2.SUPERSCRIPT) != 0) {
                html.append(";vertical-align:super");
            } else if ((font.flags & Cell2.SUBSCRIPT) != 0) {
                html.append(";vertical-align:sub");
            }
            // Only colour index 32767 writes a colour, from the low 24 bits of rgb; e.g. rgb
            // 0xFF336699 gives #336699.
            if (font.colorIndex == 32767) {
                html.append(String.format(";color:#%06X", font.rgb & 0xFFFFFF));
            }
            html.append("\">");
            appendText(html, text, start, end);
            html.append("</span>");
        }
        return html.toString();
    }

    private static void appendText(StringBuilder html, String text, int start, int end) {
        for (int i = start; i < end; i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': html.append("&lt;"); break;
                case '>': html.append("&gt;"); break;
                case '&': html.append("&amp;"); break;
                case '"': html.append("&quot;"); break;
                case '\n': html.append("<br>"); break;
                // Carriage returns are dropped, so a CR LF pair yields a single br.
                case '\r': break;
                default: html.append(c);
            }
        }
    }
}
