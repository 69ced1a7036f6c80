package app.chart;


public class ShapeFormula {
}
