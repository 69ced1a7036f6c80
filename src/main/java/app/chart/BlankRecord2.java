/*
 * A SubRecord that only sets its type to 161 when it is built.
 */
package app.chart;

public class BlankRecord2 extends SubRecord
{
    public BlankRecord2() {
        this.setType(161);
    }
}
