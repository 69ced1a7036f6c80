/*
 * Single-method interface mapping a ValueKey to its resolved FlagPair.
 */
package app.chart;

public interface ValueProvider2
{
	FlagPair resolve(ValueKey key);
}
