package app.biff.util.text;

/** The words a locale writes for the morning and the afternoon in 12-hour times. */
public class AmPmNames {
    public String amDesignator;
    public String pmDesignator;

    public AmPmNames(String amDesignator, String pmDesignator) {
        this.amDesignator = amDesignator;
        this.pmDesignator = pmDesignator;
    }
}
