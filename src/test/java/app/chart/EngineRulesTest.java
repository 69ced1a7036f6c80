/*
 * Checks single engine behaviours on small hand-built inputs: string and quoted-printable
 * decoding, a date function and a statistics function, formula nodes, row and cell format records,
 * chart labels and entries, image and font reading, XML writing and inline PDF images. Several
 * tests open a workbook from an empty temporary CSV file to get a live context. Each test asserts
 * exact results, and the text helper turns a ByteStream's bytes into a UTF-8 string for
 * comparison.
 */
package app.chart;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.graphics.Bitmap2;
import app.biff.util.io.ByteStream;
import app.biff.util.io.SeekableInput;
import app.chart.drawing.ContentOutput;
import app.chart.drawing.FileFontSource;
import app.chart.drawing.NamedXObject;
import app.chart.drawing.PixelImage;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;

/** Rules the engine's reading, writing, functions and drawing rest on. */
public class EngineRulesTest {

    @Test
    public void textIsDecodedWhole() throws Exception {
        BiffSheetReader reader = new BiffSheetReader(null, null, null, null, (byte) 0, 0);
        reader.data = new byte[] {2, 0, 'A', 0, 'B', 0};
        // The bytes hold 2 and a zero, then A and B, each followed by a zero. Both characters must
        // come back, so reading must not stop after the first.
        assertEquals("AB", reader.readString(0));

        ByteEncoder utf8 = ByteEncoder.forName("UTF-8");
        // Encoding escapes '=' as =3D, its hex code, and decoding turns =41 back into 'A', so
        // "a=41" becomes "aA".
        assertEquals("a=3Db", text(QuotedPrintableCodec.encodeQuotedPrintable(new ByteStream("a=b".getBytes(UTF_8)), utf8)));
        assertEquals("aA", text(QuotedPrintableCodec.decodeQuotedPrintable(new ByteStream("a=41".getBytes(UTF_8)), utf8)));
    }

    @Test
    public void days360RaisesTheEndOfFebruaryAcrossAYear() {
        // Under the US rule the start date, the last day of February 2011, counts as day 30. One
        // year gives 360, minus 30 for going from month 2 to month 1, minus 15 for going from day
        // 30 to day 15, which is 315. Keeping day 28 would give 317.
        assertEquals(315, DateFunctions.days360(new Segment(2011, 2, 28), new Segment(2012, 1, 15), false));
    }

    @Test
    public void seriesOfSeveralAreasCountsEveryArea() {
        // Two areas of three cells each give 6; counting only the first area would give 3.
        assertEquals(6, new Selection(null, "=(Sheet1!$A$1:$A$3,Sheet1!$C$1:$C$3)", null).getCount());
    }

    @Test
    public void populationVarianceHoldsOverALongList() {
        ArrayList values = new ArrayList();
        for (int i = 0; i < 50000; i++) {
            values.add(i % 2 == 0 ? 1.0 : 3.0);
        }
        // Alternating 1 and 3 has mean 2 and every squared deviation equal to 1, so the population
        // variance is exactly 1. The 50,000 values, checked with zero tolerance, catch any drift
        // in the sums.
        assertEquals(1.0, ((NumberValue) StatisticsFunctions.varPop(values)).value, 0.0);
    }

    @Test
    public void operatorsBuildWhatTheyName() {
        BinaryNode lessThan = BinaryNode.createLessThan();
        lessThan.left = new NumberToken(1);
        lessThan.right = new NumberToken(1);
        // 1 < 1 is false; a node that compared the other way, or with <=, would give TRUE.
        assertEquals(BoolResult.FALSE, lessThan.evaluate(null, null).evaluate(null));

        // a list of plain numbers is no list of references: nothing is written
        BinaryNode list = BinaryNode.createUnion();
        list.left = new NumberToken(1);
        list.right = new NumberToken(2);
        assertNull(list.emit(new char[0], new FormulaContext(null, 0, false), new RecordBuffer()));

        // a range of constant ends needs dynamic ranges: it is reported and nothing is written
        BinaryNode range = BinaryNode.createRange();
        range.left = new ConstantNode(3);
        range.right = new ConstantNode(5);
        FormulaContext context = new FormulaContext(null, 0, false);
        assertNull(range.emit(new char[0], context, new RecordBuffer()));
        // Exactly one error entry is recorded, in the context that was passed to emit.
        assertEquals(1, context.errors.size());
    }

    @Test
    public void aRowStyleIsReadBackAsTheRowsOwnFormat() throws Exception {
        File csv = File.createTempFile("book", ".csv");
        csv.deleteOnExit();
        // The workbook opened from the empty temporary CSV supplies the sheet whose first row is
        // used.
        Worksheet sheet = new com.aspose.cells.Workbook(csv.getPath()).i0().get(0);
        Row2 row = sheet.getCells().getRow(0);
        row.setStyleIndex(20);
        assertEquals(20, row.getRowIndex());
        // Setting a style alone must not mark the row's height as custom.
        assertFalse(Row2.isCustomHeight(row.rowData));
    }

    @Test
    public void fillsWithOtherGradientStopsDiffer() {
        StyleHelper fill = new StyleHelper(null);
        StyleHelper other = new StyleHelper(null);
        for (StyleHelper helper : new StyleHelper[] {fill, other}) {
            GradientStop stop = new GradientStop();
            stop.setColor(Color.fromArgb(helper == fill ? 0xFF000000 : 0xFFFFFFFF));
            helper.gradient.getStops().add(stop);
        }
        // Only the single stop's colour differs, opaque black against opaque white, so sameAs must
        // compare gradient stops.
        assertFalse(fill.sameAs(other));
    }

    @Test
    public void anElementWritesTheTextOfItsChildrenOnce() throws Exception {
        ValueKey document = new ValueKey(9, "#document");
        ValueKey outer = new ValueKey(1, "a");
        ValueKey inner = new ValueKey(1, "b");
        ValueKey text = new ValueKey(3, "#text");
        // 9, 1 and 3 are the DOM node types for document, element and text, so the text node sits
        // inside b, which sits inside a.
        text.text = "x";
        document.addChild(outer);
        outer.addChild(inner);
        inner.addChild(text);
        XmlText root = new XmlText();
        new XmlPartWriter("part.xml").parseChildren(document, root);
        String[] written = {""};
        // The one-element array lets appendTo build the output string in place.
        root.appendTo(written);
        assertEquals("<a><b>x</b></a>", written[0]);
    }

    @Test
    public void aCopiedFormatKeepsItsOwnCustomValues() throws Exception {
        File csv = File.createTempFile("book", ".csv");
        csv.deleteOnExit();
        com.aspose.cells.Workbook book = new com.aspose.cells.Workbook(csv.getPath());
        CellFormatRecord2 source = new CellFormatRecord2(0, 0, book, null);
        source.getCustomValues().add("a", "1");
        CellFormatRecord2 copy = new CellFormatRecord2(0, 0, book, null);
        copy.copyFrom(source, null);
        copy.getCustomValues().add("b", "2");
        // Adding "b" to the copy must leave the source with its single value, so the copy must
        // hold its own collection rather than share the source's.
        assertEquals(1, source.getCustomValues().getCount());
        assertEquals(2, copy.getCustomValues().getCount());
    }

    @Test
    public void labelOptionBitsSurviveTheHeader() {
        HeaderRecord6 record = new HeaderRecord6();
        record.applyFlags(new CellStyle(new Chart(null, null, 0), null));
        // The masks check only these bits: 0x80 in byte 28 and 0x3A in byte 29 must be set after
        // applying a default chart's cell style.
        assertEquals(0x80, record.data[28] & 0x80);
        assertEquals(0x3A, record.data[29] & 0x3A);
    }

    @Test
    public void anOutOfRangeLabelTakesItsEntryFromEverySeries() throws Exception {
        PlotContext plots = new PlotContext(null);
        ItemList11 entries = plots.createItem(0).getShapes();
        entries.items.add("first");
        entries.items.add("second");
        ChartUtil.removeEntriesAt(plots, 1);
        // The first item holds two entries; removing index 1 through the plot context must leave
        // one entry in that item's list.
        assertEquals(1, entries.getCount());
    }

    @Test
    public void aBitmapBlipReadsItsSizeFromTheBitmapHeader() throws Exception {
        byte[] blip = new byte[8 + 16 + 1 + 12];
        // The first two bytes store 1960 shifted left by 4, low byte first; everything else stays
        // zero except the width and height bytes.
        blip[0] = (byte) (1960 << 4);
        blip[1] = (byte) (1960 << 4 >> 8);
        blip[25 + 4] = 3; // the bitmap's width
        blip[25 + 8] = 2; // and height
        WmfImage image = new WmfImage();
        image.readFrom(blip, 96);
        assertEquals(7, image.format);
        assertEquals(3, image.width);
        assertEquals(2, image.height);

        // no data leaves a placeholder with no record and so no bytes
        image.load(null, 96, 96, null);
        assertNull(image.getOutputBytes());
        assertEquals(0, image.toBytes().length);
    }

    @Test
    public void strictPartsNameThe3dModelExtensionByItsOneNamespace() {
        assertEquals("http://schemas.microsoft.com/office/drawing/2017/model3d", new OoxmlNamespaces().model3dUri());
    }

    @Test
    public void pathCurveStartsAtThePen() {
        SvgPath svg = new SvgPath();
        svg.bounds = new Bounds(0, 0, 10, 10);
        svg.setPathString("M 0 0 C 0 10 10 10 10 0");
        // The path opens with a move to 0 0, so the first built point must be the pen position,
        // not the curve's first control point (0, 10).
        Point start = svg.buildPath(new Bounds(0, 0, 10, 10), false, false).getPoints()[0];
        assertEquals(0f, start.getX(), 0f);
        assertEquals(0f, start.getY(), 0f);
    }

    @Test
    public void tileRunIteratorFindsTheNonBlankCells() {
        Value one = new NumberValue(1.0);
        Value blank = EmptyValue.INSTANCE;
        // In the single row, column 0 is blank and columns 1 and 2 hold 1, so the first non-blank
        // column is 1.
        assertEquals(1, new TileRunIterator(new Value[][] {{blank, one, one}}).getFirstColumn());
        // Row 0 is blank, row 1 holds 1 and row 2 is null, so the null row must be passed over and
        // the last row is 1.
        assertEquals(1, new TileRunIterator(new Value[][] {{blank}, {one}, null}).getLastRow());
    }

    @Test
    public void binaryCellFormatReadsReadingOrderAndProtectionFromTheirOwnBits() throws Exception {
        File csv = File.createTempFile("book", ".csv");
        csv.deleteOnExit();
        WorkbookLoader2 loader = new WorkbookLoader2(new ParseContext(new com.aspose.cells.Workbook(csv.getPath())));
        byte[] record = new byte[17];
        record[0] = 16; // the payload's length
        record[14] = 0x10 | 0x4; // payload byte 13: locked, left-to-right
        loader.stream = new RecordStream(record);
        ArrayList formats = new ArrayList();
        loader.readCellFormat(formats, true);
        CellFormatRecord3 format = (CellFormatRecord3) formats.get(0);
        // Every other payload byte is zero, so only the bits in byte 13 can turn options on, and
        // hidden must stay false.
        assertEquals(1, format.textDirection);
        assertTrue(format.locked);
        assertFalse(format.hidden);
    }

    @Test
    public void defaultNamespaceIsDeclaredAsXmlns() {
        ByteStream out = new ByteStream();
        XmlWriter writer = new XmlWriter(out, ByteEncoder.forName("UTF-8"));
        writer.writeStartElement("Relationships");
        writer.writeQualifiedAttribute(null, "", null, "urn:r");
        writer.close();
        // An empty local name with a null prefix must be written as a plain xmlns declaration, and
        // the element with no content closes as an empty tag.
        assertEquals("<Relationships xmlns=\"urn:r\"/>", text(out));
    }

    @Test
    public void aColourImageIsWrittenInRgb() throws Exception {
        Bitmap2 bitmap = new Bitmap2(1, 1);
        bitmap.setPixel(0, 0, Color.fromArgb(0xFF102030));
        ContentOutput output = new ContentOutput();
        NamedXObject.writeInline(output, new PixelImage(bitmap, false));
        // The opaque pixel 0x102030 must come out as the three hex bytes 102030 under DeviceRGB
        // with 8 bits per component. The alpha byte is dropped, and '>' closes the ASCII hex data.
        assertEquals("BI /W 1 /H 1 /CS /DeviceRGB /BPC 8 /F /AHx ID 102030> EI\n", output.toString());
    }

    @Test
    public void aFontIsNamedByItsEnglishFamily() throws Exception {
        // one 'name' table whose family is given in Chinese (0x0404) before US English (0x0409)
        File font = File.createTempFile("font", ".ttf");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(font))) {
            out.writeInt(0x00010000); out.writeShort(1); out.writeShort(0); out.writeInt(0);
            out.writeInt(0x6E616D65); out.writeInt(0); out.writeInt(28); out.writeInt(38);
            out.writeShort(0); out.writeShort(2); out.writeShort(30);
            out.writeShort(3); out.writeShort(1); out.writeShort(0x0404); out.writeShort(1); out.writeShort(2); out.writeShort(0);
            out.writeShort(3); out.writeShort(1); out.writeShort(0x0409); out.writeShort(1); out.writeShort(8); out.writeShort(2);
            out.writeChars("\u5b8bSong");
        }
        try {
            // getFamily must give the US English name even though the Chinese record comes first;
            // the finally block deletes the temporary font even when the assertion fails.
            assertEquals("Song", new FileFontSource(font.getPath()).getFonts()[0].getFamily());
        } finally {
            font.delete();
        }
    }

    private static String text(SeekableInput stream) {
        // Works only for ByteStream instances, because the cast fails for any other SeekableInput.
        return new String(((ByteStream) stream).toArray(), UTF_8);
    }
}
