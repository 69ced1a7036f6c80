/*
 * Declares no fields, constructors or methods; it inherits only from Object.
 */
package app.chart;

public class ScenarioRecord {
}
