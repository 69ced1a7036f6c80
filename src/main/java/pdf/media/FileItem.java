/*
 * Holds one file's metadata for list display. MediaSearchTask.buildFileItem fills it from
 * MediaStore rows and FileListAdapter reads it.
 */
package pdf.media;

import android.content.pm.ApplicationInfo;

public class FileItem {
    /**
     * buildFileItem stores the MIME type here, while the title goes to displayName.
     */
    public String name;
    public String filePath;   // File path
    public long size;        // File size in bytes
    /**
     * buildFileItem stores milliseconds here, converted from MediaStore's seconds.
     */
    public long dateAdded;   // Date added
    public String mimeType;  // mime type
    public String displayName;
    /**
     * Category code, which buildFileItem sets to 6, 7, 8 or 11. FileListAdapter treats 4 specially
     * by drawing the app icon from appInfo.
     */
    public int type;
    public boolean selected;
    public ApplicationInfo appInfo;

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getName() {
        return name;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getSize() {
        return size;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setModified(long modified) {
    }



}
