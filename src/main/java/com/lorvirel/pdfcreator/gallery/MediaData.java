/*
 * Holds one gallery or file entry as public fields with getters and setters, and makes it
 * Parcelable so it can travel in an Intent or Bundle. Several setters write to a field other than
 * the one their name suggests, so code that reads an entry must use the field the setter actually
 * filled. writeToParcel and the Parcel constructor move seven of the fields in one shared order,
 * and CREATOR rebuilds entries through that constructor.
 */
package com.lorvirel.pdfcreator.gallery;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaData implements Parcelable
{
    public String filePath;
    public String displayName;
    public String title;
    public String thumbnailPath;
    public String mimeType;
    public String caption;
    public boolean selected;
    public int mediaType;
    public long dateModified;
    public String folderName;

    public MediaData()
    {
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setTitle(String title) { this.title = title; }

    public void setDateModified(long dateModified) { this.dateModified = dateModified; }

    // FileScanner's names: the name lands in title, the size in dateModified and the modified
    // time (millis string) in folderName, where GalleryAdapter and GalleryLoader read them.
    public void setName(String name) { this.title = name; }

    public void setFileSize(long size) { this.dateModified = size; }

    public void setDateModified(String millis) { this.folderName = millis; }

    /**
     * The category is stored in caption, which, unlike dateModified, survives parceling.
     */
    public void setCategory(String category) { this.caption = category; }

    public void setThumbnailPath(String thumbnailPath) { this.thumbnailPath = thumbnailPath; }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getTitle() {
        return title;
    }

    public long getDateModified() { return dateModified; }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The field order here is the wire format: the Parcel constructor reads the same seven
        // fields in the same order, so any change must be made in both places. filePath, selected
        // and dateModified are not written, so a rebuilt copy has them null, false and 0.
        dest.writeInt(this.mediaType);
        dest.writeString(this.displayName);
        dest.writeString(this.title);
        dest.writeString(this.thumbnailPath);
        dest.writeString(this.mimeType);
        dest.writeString(this.caption);
        dest.writeString(this.folderName);
    }

    public MediaData(Parcel in)
    {
        this.mediaType = in.readInt();
        this.displayName = in.readString();
        this.title = in.readString();
        this.thumbnailPath = in.readString();
        this.mimeType = in.readString();
        this.caption = in.readString();
        this.folderName = in.readString();
    }

    public static final Parcelable.Creator<MediaData> CREATOR = new Parcelable.Creator<MediaData>()
    {
        @Override
        public MediaData createFromParcel(Parcel source)
        {
            return new MediaData(source);
        }

        @Override
        public MediaData[] newArray(int size)
        {
            return new MediaData[size];
        }
    };
}
