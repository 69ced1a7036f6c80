package app.chart;

import java.util.HashMap;

/**
 * The state of reading one sheet part: its worksheet, the part's relationships by id, the
 * relationship ids of its drawing, background and printer settings, and what was read by name.
 */
public class ParseContext2 {
    public Worksheet sheet;
    public HashMap relationships = new HashMap();
    public HashMap embeddedObjects = new HashMap();
    public HashMap layoutsByName = new HashMap();
    public String drawingRelId;
    public String legacyDrawingRelId;
    public String legacyDrawingHfRelId;
    public String backgroundRelId;
    public String printerSettingsRelId;

    /** The book whose formats and palette the part's records refer to. */
    public Workbook4 formatContext;

    public ParseContext2(Worksheet worksheet) {
        this.sheet = worksheet;
        this.formatContext = worksheet == null ? null : worksheet.getWorkbook();
    }

    public Relationship getRelationship(String id) {
        return (Relationship) relationships.get(id);
    }

    /** The target of the relationship with this id; null when there is none. */
    public String resolveTarget(String id) {
        Relationship relationship = getRelationship(id);
        return relationship == null ? null : relationship.target;
    }
}
