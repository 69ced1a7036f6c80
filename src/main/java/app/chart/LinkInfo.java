package app.chart;

/** A hyperlink's parts: its target (address), the location inside it, a tooltip and the link type. */
public class LinkInfo {
    public String target;
    public String location;
    public String tooltip;
    public int linkType;

    public String getTarget() {
        return target;
    }

    public String getLocation() {
        return location;
    }

    public int getLinkType() {
        return linkType;
    }
}
