package app.biff.util;

/** How a context map treats the entries put in it; DEFAULT is the one maps start with. */
public class ContextPolicy {

    public static final ContextPolicy DEFAULT = new ContextPolicy();
}
