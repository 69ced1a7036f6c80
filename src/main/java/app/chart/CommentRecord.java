/*
 * Declares a class with no fields or methods, holding only the implicit default constructor.
 */
package app.chart;

public class CommentRecord {
}
