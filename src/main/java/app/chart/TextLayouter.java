/*
 * Lays out one header or footer section for a page by running a state machine over its text. Each
 * ParseState works on parts[0]; plain text gathers in pending and is flushed as a font-scaled rich
 * text run into pageSpec. Picture codes are resolved through the page setup, loaded from the
 * workbook's picture store and cached by store index in the caller-supplied glyphCache, while
 * appendText changes the current font for later runs.
 */
package app.chart;

import java.util.ArrayList;
import java.util.HashMap;
import app.chart.drawing.ImageDecoders;
import app.biff.util.graphics.BitmapReader;
import app.biff.util.geom.Size;
import office.engine.core.support.base.graphics.image.EmfReader;
import app.biff.util.io.ByteStream;

public class TextLayouter {
    public Cell2 currentFont;
    public ParseState state;
    public HashMap glyphCache;
    public PageLayout pageSpec;
    public int pageNumber;
    public int pageCount;
    public double[] scales;
    public DialogSheet settings;
    public Worksheet context;
    /**
     * Each state is built with a reference to this layouter.
     */
    public ParseState plainTextState = new PlainTextState(this);
    public ParseState commandState = new HeaderFooterParser(this);
    public ParseState fontSizeState = new FontSizeState(this);
    public ParseState fieldState = new FieldState(this);
    public ParseState colorState = new ColorState(this);
    public ParseState quoteState = new QuotedState(this);
    /** The formatting codes (&B, &I, &K, a font or size), as HeaderFooterParser hands them over. */
    public ParseState formatState = new HeaderFooterCodeParser(this);
    /** The picture code (&G), as HeaderFooterParser hands it over. */
    public ParseState pictureState = new PictureState(this);
    public String pending;
    public boolean firstPass;
    public float fontSize;
    public float leading;

    public TextLayouter(PageLayout pageSpec, Worksheet context, HashMap glyphCache, int pageNumber, int pageCount, double sizeInches, double reserved) {
        this.context = context;
        this.currentFont = new Cell2(context.getDocument(), null, false);
        this.currentFont.copyFrom(this.context.getWorkbook().getStyles().getDefaultFont(), null);
        this.state = this.plainTextState;
        this.glyphCache = glyphCache;
        this.pageSpec = pageSpec;
        this.pageNumber = pageNumber;
        this.pageCount = pageCount;
        // scales[0] scales picture widths, and scales[1] scales picture heights and font sizes.
        this.scales = pageSpec.scale;
        this.settings = this.context.getPageSetup();
        this.pending = "";
        // Inches become points: a size of 0.5 gives 36, and for alignments 1, 7 and 8 the leading
        // is 0.8 of that, 28.8; other alignments leave it at 0.
        this.fontSize = (float) sizeInches * 72.0F;
        switch (this.pageSpec.alignment) {
            case 1:
            case 7:
            case 8:
                this.leading = this.fontSize * 0.8F;
                break;
            default:
                break;
        }

        // For sheet kind 2 the first sheet's page setup is used here, though resolveLayout reloads
        // settings from the context's own setup.
        if (this.context.getSheetKind() == 2) {
            this.settings = this.context.getSheets().get(0).getPageSetup();
        }

        this.init();
    }

    // Hands the input to the current state for as long as it returns 1.
    public int parse(String[] parts) throws Exception {
        // parts[0] holds the remaining input, and the loop also stops once it is empty; the text
        // direction is taken from the whole input before parsing starts.
        this.firstPass = TextDirection.isRightToLeft(parts[0]);
        int result = 1;
        try {
            while (parts[0].length() > 0 && result == 1) {
                result = this.state.process(parts);
            }
        } catch (Exception e) {
            // An exception ends parsing with the last result and skips flushing pending text.
            return result;
        }

        if (this.pending.length() > 0) {
            this.flushPending();
        }

        return result;
    }

    public final ByteStream loadGlyph(int index) throws Exception {
        ByteStream stream;
        ImageData image;
        // A cached stream is rewound so each caller reads it from the start.
        if (this.glyphCache.get(index) != null) {
            stream = (ByteStream) this.glyphCache.get(index);
            stream.seek(0L, 0);
            return stream;
        } else if (index >= this.context.getWorkbook().getDrawingGroup().getPictureStore().getEntries().getCount()) {
            return new ByteStream();
        } else {
            image = ImageDataReader.read(this.context.getWorkbook().getDrawingGroup().getPictureStore().getEntries().getEntry(index));
            stream = new ByteStream();
            if (image.getData() != null) {
                stream.write(image.getData(), 0, image.getData().length);
                stream.seek(0L, 0);
                BitmapReader reader = BitmapReader.read(stream);
                // EMF data is returned as stored and is not cached, so it is read again on the
                // next request.
                if (reader instanceof EmfReader) {
                    return stream;
                } else {
                    stream = new ByteStream();
                    // Other images are re-encoded: under 8 pixels on either side uncompressed,
                    // otherwise compressed at 100 for the two listed pixel formats and lossless
                    // for the rest.
                    if (reader.getWidth() >= 8 && reader.getHeight() >= 8) {
                        switch (reader.getPixelFormat()) {
                            case 137224:
                            case 139273:
                                ImageDecoders.writeCompressed(reader, stream, 100L);
                                break;
                            default:
                                ImageDecoders.writeLossless(reader, stream);
                        }
                    } else {
                        ImageDecoders.writeUncompressed(reader, stream);
                    }

                    reader.dispose();
                    this.glyphCache.put(index, stream);
                    stream.seek(0L, 0);
                    return stream;
                }
            } else {
                return new ByteStream();
            }
        }
    }

    public void init() {
    }

    public void appendText(String spec) {
        // spec is a font name, optionally followed by a comma and space-separated style words; for
        // "Arial,Bold Italic" the name becomes Arial and Bold and Italic are applied in turn, and
        // a name starting with + is swapped for the default font's name.
        int comma = spec.indexOf(',');
        if (comma == -1) {
            this.currentFont.setName(spec);
        } else {
            this.currentFont.setName(spec.substring(0, comma + 0));
            if (this.currentFont.getName().startsWith("+")) {
                this.currentFont.setName(this.context.getWorkbook().getStyles().getDefaultFont().getName());
            }

            FontStyleNames styleNames = this.context.getWorkbook().getSettings().getFontStyleNames();
            String[] words = app.biff.util.IdentifierCheck.split(spec.substring(comma + 1), ' ');

            for (int i = 0; i < words.length; ++i) {
                String word = words[i];
                styleNames.lookup(word);
                FontStyles.apply(this.currentFont, word);
            }

        }
    }

    public void finish() {
        this.pageSpec.newLine();
    }

    public void emitGlyph() throws Exception {
        TextObject picture = this.resolveLayout();
        if (picture == null) {
            return;
        }
        // The link index counts from 1 while the store counts from 0, and the picture's size is
        // scaled by the horizontal and vertical factors.
        ByteStream data = this.loadGlyph(picture.getLinkIndex() - 1);
        this.pageSpec.addShape(data, new Size((float) (picture.getWidth() * this.scales[0]), (float) (picture.getHeight() * this.scales[1])));
    }

    public void flushPending() throws Exception {
        ArrayList runs = new ArrayList();
        RichTextRun2 run = new RichTextRun2();
        app.util.collections.ListUtils.addAndIndex(runs, run);
        run.font = new Cell2(this.context.getDocument(), null, false);
        run.font.copyFrom(this.currentFont, null);
        // The size is scaled vertically but never below 1: a 10 point font at scale 0.05 gives 1,
        // not 0.5.
        run.font.setSize(Math.max(1.0, run.font.getSize() * this.scales[1]));
        run.text = this.pending;
        // When the font cannot show the text, a substitute name from the font resolver replaces
        // it; without one, splitRuns works on the run list, and every run in it is then added.
        if (!FontMetricsRegistry.getInstance().canRender(run.font.getName(), run.font.getStyle(), run.text)) {
            this.context.getWorkbook().getStyles().getDefaultFont();
            String fallback = this.pageSpec.owner.getFontResolver().findFont(run.font.getName(), run.font.getStyle(), false, run.text);
            if (fallback != null) {
                run.font.setName(fallback);
            } else {
                FontFallback.splitRuns(runs, this.context.getWorkbook(), false, this.pageSpec.owner.getFontResolver());
            }
        }

        for (RichTextRun2 item : (ArrayList<RichTextRun2>) runs) {
            this.pageSpec.addText(item, this.firstPass);
        }

        // Clearing pending keeps the same text from being added again on the next flush.
        this.pending = "";
    }

    public final TextObject resolveLayout() {
        this.settings = this.context.getPageSetup();
        int section = 0;
        ShapeCollection pictures = this.settings.getPictures();
        // Alignment 1 picks section 1, alignment 8 section 2 and any other alignment section 0.
        switch (this.pageSpec.alignment) {
            case 1:
                section = 1;
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            default:
                section = 0;
                break;
            case 7:
                section = 0;
                break;
            case 8:
                section = 2;
        }

        boolean hasOffset = this.pageSpec.offset != 0;
        // The first-page picture applies only on page 1 when the setup has a different first page,
        // and the even picture only on even pages when odd and even pages differ.
        boolean firstPage = this.settings.isDifferentFirst() && this.pageNumber == 1;
        boolean evenPage = this.settings.isDifferentOddEven() && this.pageNumber % 2 == 0;
        // Returns null when the page setup has no pictures, and emitGlyph then skips the picture.
        return pictures != null ? this.settings.getPicture(firstPage, evenPage, hasOffset, section) : null;
    }
}
