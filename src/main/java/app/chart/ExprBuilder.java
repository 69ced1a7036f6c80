/*
 * Contract for collecting font rules and color settings, switching the builder on or off, and
 * returning the built ExprResult.
 */
package app.chart;

import app.biff.util.AxisProperties;
import app.biff.util.graphics.Font;

public interface ExprBuilder
extends AxisProperties {
    ExprResult getResult();

    void addRule(Font font);

    void addSetting(Color color);

    void setEnabled(boolean enabled);
}
