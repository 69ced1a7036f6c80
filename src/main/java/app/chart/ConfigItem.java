/*
 * Plain mutable holder for an item's name, enabled flag and integer priority, exposed both as
 * public fields and through getters and setters; priority starts at 0 and enabled at false.
 */
package app.chart;

public class ConfigItem {
    public String name;
    public boolean enabled;
    public int priority = 0;

    public String getName() {
        return name;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTooltip(String tooltip) {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getPriority() {
        return priority;
    }
    
}
