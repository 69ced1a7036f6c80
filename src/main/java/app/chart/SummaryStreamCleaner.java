package app.chart;

public class SummaryStreamCleaner {
    public static void saveWithoutSummaries(ProjectSerializer serializer, WriteOptions options, ProgressListener listener) throws Exception {
        if (serializer == null) {
            return;
        }
        new PropertySetWriter().write(serializer.getStorage(), options, listener);
        // the OLE summary property streams are dropped from the storage after writing
        serializer.getStorage().removeEntry("\u0005SummaryInformation");
        serializer.getStorage().removeEntry("\u0005DocumentSummaryInformation");
    }
}
