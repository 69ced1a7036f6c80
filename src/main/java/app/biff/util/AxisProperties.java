package app.biff.util;

/**
 * An engine object that holds resources (painters, chart parts, cell storage) and releases them
 * when dispose is called.
 */
public interface AxisProperties {

    void dispose() throws Exception;
}
