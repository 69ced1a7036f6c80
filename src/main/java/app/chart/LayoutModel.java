package app.chart;

/** The layout applied to rendered output; FormatSettings holds one, null when none is set. */
public interface LayoutModel {
    /** Gives the linked resource the entry names (its name is the link's source) its data: sets link and level (1 skips it). */
    void resolve(NamedEntry entry) throws Exception;
}
