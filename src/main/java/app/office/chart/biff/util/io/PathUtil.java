package app.office.chart.biff.util.io;

/** Parts of file paths. */
public class PathUtil {

    /** The last part of a path, after the final '/' or '\\'; the path itself when it has none. */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int cut = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return path.substring(cut + 1);
    }
}
