package app.chart;

public class SummaryStreamCleaner {
    public static void saveWithoutSummaries(CompoundDocument serializer, WriteOptions options, ProgressListener listener) throws Exception {
        if (serializer == null) {
            return;
        }
        new PropertySetWriter().write(serializer.getRoot(), options, listener);
        // the OLE summary property streams are dropped from the storage after writing
        serializer.getRoot().remove2("\u0005SummaryInformation");
        serializer.getRoot().remove2("\u0005DocumentSummaryInformation");
    }
}
