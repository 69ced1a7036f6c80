/*
 * Columns requested by every MediaSearchTask query. buildFileItem looks each one up with
 * getColumnIndexOrThrow, so dropping a column makes that lookup throw.
 */
package pdf.media;

import android.provider.MediaStore;

public abstract class MediaProjection {

    public static String[] projection = new String[]{
            MediaStore.Files.FileColumns.TITLE,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.SIZE
    };
}
