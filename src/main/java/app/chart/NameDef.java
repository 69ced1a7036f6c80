package app.chart;

/**
 * A defined name of the workbook: its name, the formula bytes it stands for, its sheet target and
 * the optional texts (label, shortcut, menu, help, description) written with it.
 */
public class NameDef {

    public String name;

    public byte[] formulaBytes;

    public int kind;

    public int index;

    public int target;

    public byte flags;

    public byte extraByte;

    public int options;

    public int tokenCount;

    public boolean compact;

    public boolean used;

    public String label;

    public String shortcut;

    public String menuText;

    public String helpText;

    public String customMenu;

    public String description;

    public String orderText;

    public String sheetText;

    public String getName() {
        return name;
    }

    /** The name as shown to the user; same as the name. */
    public String getDisplayName() {
        return name;
    }

    public byte[] getFormulaBytes() {
        return formulaBytes;
    }

    public int getKind() {
        return kind;
    }

    public int getIndex() {
        return index;
    }

    public int getTarget() {
        return target;
    }

    public byte getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = (byte) flags;
    }

    public byte getExtraByte() {
        return extraByte;
    }

    public int getOptions() {
        return options;
    }

    public int getTokenCount() {
        return tokenCount;
    }

    public boolean isCompact() {
        return compact;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    /** True when any of the description, help, order or sheet texts is set. */
    public boolean hasExtraTexts() {
        return description != null || helpText != null || orderText != null || sheetText != null;
    }

    public String getLabel() {
        return label;
    }

    public String getShortcut() {
        return shortcut;
    }

    public String getMenuText() {
        return menuText;
    }

    public String getHelpText() {
        return helpText;
    }

    public String getCustomMenu() {
        return customMenu;
    }

    public String getDescription() {
        return description;
    }

    public String getOrderText() {
        return orderText;
    }

    public String getSheetText() {
        return sheetText;
    }
}
