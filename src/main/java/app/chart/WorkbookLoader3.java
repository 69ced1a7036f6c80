/*
 * Loads a workbook from a seekable input. When customLayout is on, it first scans the opening
 * lines for a meta charset and picks a ByteCodec from it. A LoadContext then reads the input into
 * a Book. The result is attached to the Workbook only when the book has at least one non-null
 * entry. The constructor turns any options into a ViewSettings.
 */
package app.chart;

import app.biff.util.io.LineReader;
import app.biff.util.io.SeekableInput;
import com.aspose.cells.Workbook;

import java.util.Iterator;

public class WorkbookLoader3 {

    public Workbook workbook;
    public ViewSettings options;

    public WorkbookLoader3(Workbook workbook, LoadOptions options) {
        this.workbook = workbook;

        // Null options get fresh defaults, and other LoadOptions go through copyFrom into a new
        // ViewSettings. An existing ViewSettings is kept as is, so it is shared with the caller.
        if (options == null)
            options = this.options = new ViewSettings();
        else if (!(options instanceof ViewSettings)) {
            this.options = new ViewSettings();
            this.options.copyFrom(options);
        } else {
            this.options = (ViewSettings) options;
        }

        workbook.i0().c().a(15).o(1);
    }

    public void load(SeekableInput io) throws Exception {
        if (this.options.customLayout) {
            // An unknown charset name falls back to the default codec. When no charset is found,
            // the configured layout is kept.
            String locale = detectCharset(io);
            if (locale != null)
                try {
                    this.options.setLayout(ByteCodec.forName(locale));
                } catch (Exception exc) {
                    this.options.setLayout(ByteCodec.defaultCodec());
                }
        }

        this.workbook.h0().a(this.options.getLayout());
        LoadContext loadContext = new LoadContext(io, this.workbook, this.options);
        loadContext.read();
        loadContext.getBook().getCells().finish();

        // pending is cleared after a successful read, whether or not anything was attached.
        if (this.hasContent(loadContext)) {
            loadContext.attach(this.workbook);
            Book book = loadContext.getBook();
            loadContext.attach(book, this.workbook, this.workbook.h0()
                    .g());
        }
        loadContext.pending.clear();
    }

    public final boolean hasContent(LoadContext res) {

        // Returns true at the first non-null entry value. An empty map, or one whose values are
        // all null, gives false.
        Iterator it = res.getBook().getEntries().values().iterator();
        while (it.hasNext()) {
            SeekableInput input = (SeekableInput) it.next();
            if (input != null) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks up to six lines for one that, trimmed, starts with <meta and contains charset. It
     * returns null at the end of input, or once six lines have failed; a seventh line is read but
     * then discarded.
     */
    public final String detectCharset(SeekableInput input) throws Exception {
        LineReader version = new LineReader(input);
        String line = null;

        int index = 0;
        do {
            line = version.readLine();
            if (null == line || index > 5) {
                line = null;
                break;
            }

            // count lines without a meta charset declaration
            int refer = line.indexOf("charset");
            if (!line.trim().startsWith("<meta") ||
                    refer <= -1)
                ++index;
            else {
                // The end index works out to length − 1, so this keeps everything from charset
                // onward except the line's last character.
                line = line.substring(refer, (line.length() - refer - 1 + refer));
                // trim meta values
                String charset = line.trim();
                // Keeps the text after the first '=' and cuts it at a double quote or a slash. For
                // example, content="text/html; charset=windows-1252"> yields windows-1252.
                charset = charset.substring(charset.indexOf("=") + 1);
                int end = charset.indexOf('"');
                if (end != -1)
                    charset = charset.substring(0 + 0, end + 0);
                end = charset.indexOf('/');
                if (end != -1)
                    charset = charset.substring(0 + 0, end + 0);
                line = charset;
                break;
            }
        } while (true);

        // The input is rewound on every return, including null, so the loader reads from the
        // start.
        input.seek(0L);
        return line;
    }
}
