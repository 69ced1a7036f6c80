package app.chart.support;

import java.io.File;
import java.util.ArrayList;

/** Settings from system properties, and the font files found in font directories. */
public class ConfigUtils {
    /** The folders searched for system fonts (Android, then desktop systems). */
    public static final String[] FONT_DIRECTORIES = {
        "/system/fonts", "/usr/share/fonts", "/Library/Fonts", "C:\\Windows\\Fonts"
    };

    public static String getSetting(String name) {
        return System.getProperty(name);
    }

    /** Adds the paths of the font files (.ttf, .otf, .ttc) in directory, going into subfolders when recursive. */
    public static void scanDirectory(String directory, Boolean recursive, ArrayList files) {
        File[] entries = new File(directory).listFiles();
        if (entries == null)
            return;
        for (File entry : entries) {
            if (entry.isDirectory()) {
                if (recursive)
                    scanDirectory(entry.getPath(), recursive, files);
            } else {
                String name = entry.getName().toLowerCase();
                if (name.endsWith(".ttf") || name.endsWith(".otf") || name.endsWith(".ttc"))
                    files.add(entry.getPath());
            }
        }
    }

    public static ArrayList listSystemFontFiles() {
        ArrayList files = new ArrayList();
        for (String directory : FONT_DIRECTORIES)
            scanDirectory(directory, Boolean.TRUE, files);
        return files;
    }
}
