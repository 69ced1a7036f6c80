package app.chart;

public class LegacyRecordCodec {
}
