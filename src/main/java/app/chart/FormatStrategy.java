package app.chart;

/** One kind of effect a format holder carries (1 shape, 2 shadow, 3 picture). */
public abstract class FormatStrategy {
    public FormatHolder owner;

    protected FormatStrategy(FormatHolder owner) {
        this.owner = owner;
    }

    public abstract int getType();

    public abstract void copyFrom(FormatStrategy other, CopyOptions options);

    public abstract boolean isSameAs(FormatStrategy other);
}
