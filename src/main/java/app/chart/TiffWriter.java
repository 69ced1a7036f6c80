// Stand-in for the engine's multi-page TIFF encoder (not rebuilt): it writes nothing to the stream.
package app.chart;

import app.biff.util.io.SeekableInput;

import java.util.ArrayList;

public class TiffWriter {
    public void writeAll(SeekableInput output, AxisModel options, ArrayList pages, ReportExporter exporter) {
    }

    public void writePage(SeekableInput output, AxisModel options, int page, ReportExporter exporter) {
    }
}
