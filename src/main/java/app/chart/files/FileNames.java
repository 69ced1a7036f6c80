package app.chart.files;

/** File name parts of a path (either separator). */
public class FileNames {
    public static String fileNameOf(String path) {
        if (path == null) {
            return null;
        }
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return path.substring(slash + 1);
    }

    /** The extension with its dot, or "" when the name has none. */
    public static String getExtension(String path) {
        String name = fileNameOf(path);
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    /** The file name without its extension. */
    public static String getBaseName(String path) {
        String name = fileNameOf(path);
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }
}
