/*
 * Holds a cell's grouping values, bounds and two fallback strings, and owns a StyleTable2 that is
 * created in the constructor with this cell as its owner. getFormulaText and getAltText read the
 * first record of that table and prefer its values. They fall back to the text and altText fields
 * only when the table is null or the record's type does not match.
 */
package app.chart;

import app.biff.util.Values;

/**
 * Formula cell data.
 */
public class FormulaCell {

    public StyleTable2 document;
    public int groupId = -1;
    public int level = -1;
    public String text;
    public String altText;
    public int minRow;
    public int minCol;
    public int maxRow;
    public int maxCol;
    public String label;

    public FormulaCell(Worksheet sheet) {
        // The table starts at reference "A1". getDocument stays non-null unless the public field
        // is reassigned.
        document = new StyleTable2(sheet, this);
        document.setReference("A1");
    }

    public StyleTable2 getDocument() {
        return document;
    }

    public int getGroupId() {
        return groupId;
    }


    public int getMinRow() {
        return minRow;
    }

    public int getMinCol() {
        return minCol;
    }


    public int getMaxCol() {
        return maxCol;
    }

    public String getFormulaText() {
        StyleTable2 formats = getDocument();

        String string = text;
        if (formats != null) {
            // This assumes the table holds at least one record, because get(0) on an empty list
            // throws.
            RecordOwner owner = formats.records.get(0);
            switch (owner.getType()) {
                case 1:
                    final ConditionGroup ruleGroup = (ConditionGroup) owner.getValue();
                    final ValueHolder3 rule = ruleGroup.get(0);

                    // For type 1, a null first rule value gives "" rather than the stored text
                    // field.
                    string = rule.getValue() == null ? "" : Values.formatValue(rule.getValue());
                    break;

                case 5:
                    final CellState2 cells = (CellState2) owner.getValue();
                    string = FeatureFlags.toText(cells.getValue());
                    break;
            }
        }
        return string;
    }


    public String getAltText() {
        StyleTable2 formats = getDocument();
        String string = altText;
        if (formats != null) {
            RecordOwner owner = formats.records.get(0);
            if (owner.getType() == 1) {
                ConditionGroup group = (ConditionGroup) owner.getValue();
                // Alt text comes from the second rule only. With a single rule, the altText field
                // is returned unchanged.
                if (group.getCount() > 1) {
                    ValueHolder3 rule = group.get(1);
                    string = Values.formatValue(rule.getValue());
                }
            }
        }
        return string;
    }
}
