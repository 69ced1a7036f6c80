/*
 * StepSequence models an icon set as a division type, a list of threshold steps and a lazily built
 * list of icons. create calls resetDivision(6), which asks FeatureFlags for the step count. When
 * the count differs from the current one, it clears the steps and refills them with evenly spaced
 * type 4 thresholds. getCache builds one icon for each step from the division and the step index,
 * and resetDivision drops the icons again. Once icons exist, hasEntries is true and
 * getEffectiveDivision returns 21 instead of division.
 */
package app.chart;

public class StepSequence {
    /**
     * division starts at 6, and getCache passes it to every icon it builds.
     */
    public int division;
    public boolean enabled;
    public CfvoList steps;
    public boolean dirty;
    /**
     * cache stays null until getCache or copyFrom fills it.
     */
    public IconSetList cache;
    public boolean visible;
    public ChartOwner context;

    public IconSetList getCache() {
        // The icons are built once, from the step count at that time. For example, 3 steps and
        // division 6 give IconEntry(6,0), (6,1) and (6,2). Later changes to steps do not rebuild
        // the icons until resetDivision clears them.
        if (this.cache == null) {
            final int count = this.steps.getCount();
            this.cache = new IconSetList();
            for (int i = 0; i < count; ++i) {
                this.cache.addIcon(new IconEntry(this.division, i));
            }
        }
        return this.cache;
    }

    public void setDivision(final int division) {
        this.division = division;
    }

    public void copyFrom(final StepSequence stepSequence, final CopyOptions copyOptions, final int rowOffset, final int columnOffset) {
        this.enabled = stepSequence.enabled;
        this.visible = stepSequence.visible;
        this.dirty = stepSequence.dirty;
        this.division = stepSequence.division;
        // The steps are copied with the given options and row and column offsets.
        this.steps.copyFrom(stepSequence.steps, copyOptions, rowOffset, columnOffset);
        // The icons are copied only when the source has some. Otherwise this object's cache is
        // left as it was, not cleared.
        if (stepSequence.cache != null && stepSequence.cache.getCount() > 0) {
            this.cache = new IconSetList();
            this.cache.addAll(stepSequence.cache);
        }
    }

    public StepSequence(final ChartOwner context) {
        this.division = 6;
        this.enabled = true;
        this.dirty = false;
        this.visible = true;
        this.cache = null;
        this.context = null;
        // The step list built next receives this context and is switched to icon-set mode. The
        // list starts empty.
        this.context = context;
        (this.steps = new CfvoList(this.context)).iconSetMode = true;
    }

    /** The icon set of a conditional format rule, as the sheet reader makes it: its values come from the file. */
    public StepSequence(final FormatCondition condition) {
        this(new ChartOwner(condition));
    }

    /** The icon set type (division), as read. */
    public void setIconSetType(final int type) {
        setDivision(type);
    }

    public CfvoList getValueObjects() {
        return getSteps();
    }

    /** The icons, one per value; the reader overrides them one by one (custom icons). */
    public IconSetList getIcons() {
        // Reading the icons builds the cache, so after this call hasEntries is true for any
        // non-empty steps list.
        return getCache();
    }

    public static StepSequence create(final ChartOwner chartOwner) {
        final StepSequence stepSequence = new StepSequence(chartOwner);
        // The constructor leaves steps empty, so this call fills them for division 6.
        stepSequence.resetDivision(6);
        return stepSequence;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public CfvoList getSteps() {
        return this.steps;
    }

    /**
     * Appends type 4 thresholds that split 0..100 evenly and are rounded, so 3 gives 0, 33, 67.
     * Any count other than 3, 4 or 5 adds nothing, and steps is never cleared here.
     */
    public final void fillSteps(final int count) {
        if (count == 3) {
            this.steps.add(new CellValue2(this.context, 4, Integer.valueOf(0)));
            this.steps.add(new CellValue2(this.context, 4, Integer.valueOf(33)));
            this.steps.add(new CellValue2(this.context, 4, Integer.valueOf(67)));
        }
        else if (count == 4) {
            this.steps.add(new CellValue2(this.context, 4, Integer.valueOf(0)));
            this.steps.add(new CellValue2(this.context, 4, Integer.valueOf(25)));
            this.steps.add(new CellValue2(this.context, 4, Integer.valueOf(50)));
            this.steps.add(new CellValue2(this.context, 4, Integer.valueOf(75)));
        }
        else if (count == 5) {
            this.steps.add(new CellValue2(this.context, 4, Integer.valueOf(0)));
            this.steps.add(new CellValue2(this.context, 4, Integer.valueOf(20)));
            this.steps.add(new CellValue2(this.context, 4, Integer.valueOf(40)));
            this.steps.add(new CellValue2(this.context, 4, Integer.valueOf(60)));
            this.steps.add(new CellValue2(this.context, 4, Integer.valueOf(80)));
        }
    }

    public void resetDivision(final int division) {
        this.division = division;
        this.cache = null;
        final int count = FeatureFlags.stepCountFor(division);
        // The steps are rebuilt only when the count differs, so existing threshold values survive
        // a change of division with the same count.
        if (this.steps.getCount() != count) {
            // An exception thrown by clear or fillSteps is caught here, so resetDivision itself
            // never throws.
            try {
                this.steps.clear();
                this.fillSteps(count);
            }
            catch (Exception ex) {}
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getEffectiveDivision() {
        // The division is replaced by 21 as soon as any icons exist.
        return this.hasEntries() ? 21 : this.division;
    }

    public boolean hasEntries() {
        return this.cache != null && this.cache.getCount() != 0;
    }
}
