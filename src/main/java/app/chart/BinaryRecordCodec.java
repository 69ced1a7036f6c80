package app.chart;

public class BinaryRecordCodec {
}
