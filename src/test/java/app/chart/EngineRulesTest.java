package app.chart;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import app.biff.util.io.ByteStream;
import app.biff.util.io.SeekableInput;

import org.junit.Test;

/** Rules the engine's reading and date functions rest on. */
public class EngineRulesTest {

    @Test
    public void textIsDecodedWhole() throws Exception {
        BiffSheetReader reader = new BiffSheetReader(null, null, null, null, (byte) 0, 0);
        reader.data = new byte[] {2, 0, 'A', 0, 'B', 0};
        assertEquals("AB", reader.readString(0));

        ByteEncoder utf8 = ByteEncoder.forName("UTF-8");
        assertEquals("a=3Db", text(QuotedPrintableCodec.encodeQuotedPrintable(new ByteStream("a=b".getBytes(UTF_8)), utf8)));
        assertEquals("aA", text(QuotedPrintableCodec.decodeQuotedPrintable(new ByteStream("a=41".getBytes(UTF_8)), utf8)));
    }

    @Test
    public void days360RaisesTheEndOfFebruaryAcrossAYear() {
        assertEquals(315, DateFunctions.days360(new Segment(2011, 2, 28), new Segment(2012, 1, 15), false));
    }

    private static String text(SeekableInput stream) {
        return new String(((ByteStream) stream).toArray(), UTF_8);
    }
}
