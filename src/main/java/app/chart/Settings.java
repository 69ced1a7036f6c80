/*
 * Settings holds a label, a description and nine boolean flags, and the constructor sets all the
 * flags to false. Only enabled and expanded have setters. The other flags have getters only, or
 * for pinned a getter alone, so they change only by writing the public fields. Label and
 * description start as null until their setters are called.
 */
package app.chart;

public class Settings
{
    public String label;
    public String description;
    /**
     * These flags are read by the getters below. None of them depends on another, and no method
     * changes two of them together.
     */
    public boolean enabled;
    public boolean cached;
    public boolean readOnly;
    public boolean visible;
    public boolean required;
    public boolean expanded;
    public boolean pinned;
    public boolean locked;
    public boolean modified;
    
    public void setDescription(final String description) {
        this.description = description;
    }
    
    public void setExpanded(final boolean expanded) {
        this.expanded = expanded;
    }
    
    public boolean isPinned() {
        return this.pinned;
    }
    
    public void setLabel(final String label) {
        this.label = label;
    }
    
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
    
    public boolean isVisible() {
        return this.visible;
    }
    
    public boolean isLocked() {
        return this.locked;
    }
    
    public boolean isExpanded() {
        return this.expanded;
    }
    
    public boolean isReadOnly() {
        return this.readOnly;
    }
    
    public boolean isRequired() {
        return this.required;
    }
    
    public boolean isModified() {
        return this.modified;
    }
    
    public boolean isCached() {
        return this.cached;
    }
    
    public String getDescription() {
        return this.description;
    }
    
    public boolean isEnabled() {
        return this.enabled;
    }
    
    public String getLabel() {
        return this.label;
    }
    
    /**
     * Every flag is set to false explicitly here, which matches the Java default for boolean
     * fields.
     */
    public Settings() {
        this.enabled = false;
        this.cached = false;
        this.readOnly = false;
        this.visible = false;
        this.required = false;
        this.expanded = false;
        this.pinned = false;
        this.locked = false;
        this.modified = false;
    }
}
