/*
 * Groups a list of entries with up to three comparison operands, and supports a deep copy and a
 * structural equality check. copyFrom builds a new list and new operand objects for each source
 * field that is not null. isSameAs treats null on both sides as equal and null on one side as
 * different.
 */
package app.chart;

import app.util.collections.ListUtils;
import java.util.ArrayList;

public class ComparisonGroup {
    public ArrayList entries;
    public ComparisonOperand primary;
    public ComparisonOperand secondary;
    public ComparisonOperand tertiary;

    public void copyFrom(ComparisonGroup comparisonGroup) {
        // Fields that are null in the source are left untouched, so a value this group already
        // holds survives the copy.
        if (comparisonGroup.entries != null) {
            this.entries = new ArrayList();
            ListUtils.addAllCollection(this.entries, comparisonGroup.entries);
        }
        if (comparisonGroup.primary != null) {
            // A fresh operand is filled from the source, so the two groups never share the same
            // operand object.
            this.primary = new ComparisonOperand();
            this.primary.copyFrom(comparisonGroup.primary);
        }
        if (comparisonGroup.secondary != null) {
            this.secondary = new ComparisonOperand();
            this.secondary.copyFrom(comparisonGroup.secondary);
        }
        if (comparisonGroup.tertiary != null) {
            this.tertiary = new ComparisonOperand();
            this.tertiary.copyFrom(comparisonGroup.tertiary);
        }
    }

    public boolean isSameAs(ComparisonGroup comparisonGroup) {
        // Entry lists are compared by size only
        if (this.entries != null || comparisonGroup.entries != null) {
            // Example: two groups whose lists both hold three different elements still pass this
            // check.
            if (this.entries == null || comparisonGroup.entries == null) {
                return false;
            }
            if (this.entries.size() != comparisonGroup.entries.size()) {
                return false;
            }
        }
        // Each operand follows the same rule: both null passes, one null fails, and otherwise the
        // operand's own isSameAs decides.
        if (this.primary != null || comparisonGroup.primary != null) {
            if (this.primary == null || comparisonGroup.primary == null) {
                return false;
            }
            if (!this.primary.isSameAs(comparisonGroup.primary)) {
                return false;
            }
        }
        if (this.secondary != null || comparisonGroup.secondary != null) {
            if (this.secondary == null || comparisonGroup.secondary == null) {
                return false;
            }
            if (!this.secondary.isSameAs(comparisonGroup.secondary)) {
                return false;
            }
        }
        if (this.tertiary != null || comparisonGroup.tertiary != null) {
            if (this.tertiary == null || comparisonGroup.tertiary == null) {
                return false;
            }
            if (!this.tertiary.isSameAs(comparisonGroup.tertiary)) {
                return false;
            }
        }
        return true;
    }
}
