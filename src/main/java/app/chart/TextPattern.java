/*
 * Declares no members of its own, so it behaves exactly as PlainContent.
 */
package app.chart;

public class TextPattern extends PlainContent {
}
