/*
 * An empty class: it declares no fields, constructors or methods.
 */
package app.cells.core.drawing.shape;

public class DrawingDataWriter {
}
