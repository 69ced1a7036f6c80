package app.chart.drawing;

/** A named object written after the entries that refer to it. */
public interface DeferredWriter {
    void write(ObjectWriter writer) throws Exception;
}
