/*
 * Writes a rich-text paragraph as text:p elements containing text:span pieces styled by font
 * index. writeParagraph cuts the text into runs and fills any gap before, between or after them
 * with the paragraph font. writeTextLines emits each piece and closes and reopens text:p at every
 * newline, so a paragraph element is open whenever it returns, and the final endElement closes it.
 */
package app.chart;

import app.biff.util.IdentifierCheck;
import java.util.ArrayList;

public class TextParagraphWriter
{
  public static void writeParagraph(XmlWriter writer, RichTextDocument paragraph, String defaultP)
    throws Exception
  {
    // Null or empty text writes nothing, not even an empty paragraph.
    if (paragraph == null || paragraph.getText() == null || "".equals(paragraph.getText()))
    {
      return;
    }

    String text = paragraph.getText();

    writer.startElement("text:p");

    if (defaultP != null && !"".equals(defaultP))
    {
      writer.writeAttribute("text", "style-name", null, defaultP);
    }

    ArrayList runs = paragraph.getRuns(false, false);

    if (runs.size() == 0)
    {
      writeTextLines(writer, text, paragraph.getFont().getIndex(), defaultP);
    }
    else
    {
      // last is the index of the final character written so far, and -1 means none.
      int last = -1;
      for (int i = 0; i < runs.size(); i++)
      {
        CellFormat2 format = (CellFormat2)runs.get(i);

        // The loop stops at the first run that starts past the end, so runs must be in start
        // order.
        if (format.getRowIndex() >= text.length())
        {
          break;
        }

        // Text between the previous run and this one uses the paragraph font.
        if (format.getRowIndex() - last != 1)
        {
          writeTextLines(writer, text.substring(last + 1, format.getRowIndex()), paragraph.getFont().getIndex(), defaultP);
        }

        // getRowIndex is the run start and getColumnIndex its length; for example, text of length
        // 10 with a run starting at 8 of length 5 writes characters 8 and 9.
        writeTextLines(writer, format.getRowIndex() + format.getColumnIndex() >= text.length() ? text.substring(format.getRowIndex()) : text.substring(format.getRowIndex(), format.getRowIndex() + format.getColumnIndex()), format.getFontObject() == null ? 0 : format.getFontObject().getIndex(), defaultP);

        last = format.getRowIndex() + format.getColumnIndex() - 1;

        if (last >= text.length())
        {
          break;
        }
      }

      // Text after the last run uses the paragraph font.
      if (last + 1 < text.length())
      {
        writeTextLines(writer, text.substring(last + 1), paragraph.getFont().getIndex(), defaultP);
      }
    }

    writer.endElement();
  }

  public static void writeTextLines(XmlWriter writer, String run, int fontIndex, String defaultP)
    throws Exception
  {
    String[] lines = IdentifierCheck.split(run, '\n');

    for (int i = 0; i < lines.length; i++)
    {
      // Empty or null pieces write no span but still count as paragraph breaks.
      if (!(lines[i] == null) && !"".equals(lines[i]))
      {
        writer.startElement("text:span");
        // The style name is "T" followed by the formatted font index.
        writer.writeAttribute("text", "style-name", null, "T" + IndexText.format(fontIndex));

        writer.writeText(lines[i]);

        writer.endElement();
      }

      // Each line break closes the paragraph and opens a new one.
      if (i != lines.length - 1)
      {
        writer.endElement();

        writer.startElement("text:p");
        if (defaultP != null && !"".equals(defaultP))
        {
          writer.writeAttribute("text", "style-name", null, defaultP);
        }
      }
    }
  }
}
