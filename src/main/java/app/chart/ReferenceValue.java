package app.chart;

/** A formula argument that refers to cells; getValue gives the value it stands for. */
public interface ReferenceValue {
    Object getValue();
}
