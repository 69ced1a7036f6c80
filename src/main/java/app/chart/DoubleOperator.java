/*
 * Declares four binary arithmetic operations on doubles, each taking two operands and returning
 * one result.
 */
package app.chart;

public interface DoubleOperator {

    double add(double v1, double v2);

    double subtract(double v1, double v2);

    double multiply(double v1, double v2);

    double divide(double v1, double v2);
}
