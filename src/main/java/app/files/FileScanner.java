/*
 * Lists the entries of a single directory level as MediaData items for the gallery screens.
 * scanAllFiles takes every entry, subfolders included, while the other scanners keep only file
 * names that end with a fixed suffix. Each item records the absolute path, the name, the text
 * before the first underscore as its category, the recursive size from computeSize and
 * lastModified as a millisecond string. Each scanner then sorts ascending by getFolderName and
 * reverses the list, which gives descending order. Nothing is cached, so every call reads the
 * directory again.
 */
package app.files;

import com.lorvirel.pdfcreator.gallery.MediaData;

import pdf.files.PdfFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileScanner {

    /**
     * Directories get setSelected(true) and plain files get false; GalleryAdapter reads that flag
     * to draw and open folder rows. A subdirectory whose total size is 0 is passed to
     * PdfFileUtils.deleteFolder by its last path segment, but an item is still built for it and
     * added in the same pass.
     */
    public static List<MediaData> scanAllFiles(String path) {

        List<MediaData> mediaDataList = new ArrayList<>();
        File directory = new File(path);

        // listFiles returns null when the path is not a readable directory, and then an empty list
        // is returned.
        File[] files = directory.listFiles();

        if (files != null) {

            for (File mediaFile : files) {
                String folderMessage = "Hello getAllDataFromFolder hjhjhjhjhjh>>>>001 " + mediaFile.getPath().substring(mediaFile.getPath().lastIndexOf("/") + 1);
                if (mediaFile.isDirectory()) {

                    if (computeSize(mediaFile) == 0) {
                        PdfFileUtils.deleteFolder((mediaFile.getPath().substring(mediaFile.getPath().lastIndexOf("/") + 1)));
                    }
                }
                MediaData data = new MediaData();
                // split("_")[0] is the whole name when there is no underscore, so "report.pdf"
                // stays "report.pdf", while "scan_01.pdf" gives "scan".
                data.setCategory(mediaFile.getName().split("_")[0]);
                data.setName(mediaFile.getName());
                data.setThumbnailPath(mediaFile.getAbsolutePath());
                data.setSelected(mediaFile.isDirectory());
                // For a directory this walks the whole subtree again, after the walk for the
                // zero-size check above.
                data.setFileSize(computeSize(mediaFile));
                data.setDateModified(Long.toString(mediaFile.lastModified()));

                if (!mediaDataList.contains(mediaFile)) {
                    mediaDataList.add(data);
                }
            }
        }

        // Collections.sort is stable, so items with equal keys keep their listFiles order until
        // the reverse flips them.
        Collections.sort(mediaDataList, (o1, o2) -> o1.getFolderName().compareTo(o2.getFolderName()));

        Collections.reverse(mediaDataList);

        return mediaDataList;
    }

    /**
     * The suffix test is case-sensitive: ".png", ".jpg" and ".JPEG" match, but ".PNG", ".JPG" and
     * ".jpeg" do not. No isDirectory check is made, so a folder whose name ends this way is
     * included as well.
     */
    public static ArrayList<MediaData> scanImages(String path) {

        ArrayList<MediaData> mediaDataList = new ArrayList<>();
        File directory = new File(path);
        File[] files = directory.listFiles();

        if (files != null) {

            for (File mediaFile : files) {
                if (mediaFile.getName().endsWith(".png") || mediaFile.getName().endsWith(".jpg") || mediaFile.getName().endsWith(".JPEG")) {
                    String sizeMessage = "Hello getAllDataFromFolder file sizeee  " + mediaFile.getParent();
                    MediaData data = new MediaData();

                    data.setThumbnailPath(mediaFile.getAbsolutePath());
                    data.setName(mediaFile.getName());
                    data.setCategory(mediaFile.getName().split("_")[0]);
                    data.setFileSize(computeSize(mediaFile));
                    data.setDateModified(Long.toString(mediaFile.lastModified()));

                    if (!mediaDataList.contains(mediaFile)) {
                        mediaDataList.add(data);
                    }
                }
            }

        }

        Collections.sort(mediaDataList, (o1, o2) -> o1.getFolderName().compareTo(o2.getFolderName()));

        Collections.reverse(mediaDataList);

        return mediaDataList;
    }

    /**
     * Apart from the "_fromExcel.pdf" suffix, items are built and ordered exactly as in
     * scanImagePdfs, scanEncryptedPdfs and scanTextPdfs.
     */
    public static List<MediaData> scanExcelPdfs(String path) {

        ArrayList<MediaData> mediaDataList = new ArrayList<>();
        File directory = new File(path);
        File[] files = directory.listFiles();

        if (files != null) {
            for (File mediaFile : files) {
                if (mediaFile.getName().endsWith("_fromExcel.pdf")) {

                    MediaData data = new MediaData();

                    data.setThumbnailPath(mediaFile.getAbsolutePath());
                    data.setName(mediaFile.getName());
                    data.setCategory(mediaFile.getName().split("_")[0]);
                    data.setFileSize(computeSize(mediaFile));
                    data.setDateModified(Long.toString(mediaFile.lastModified()));

                    if (!mediaDataList.contains(mediaFile)) {
                        mediaDataList.add(data);
                    }
                }
            }

        }

        Collections.sort(mediaDataList, new Comparator<MediaData>() {
            @Override
            public int compare(MediaData o1, MediaData o2) {
                return o1.getFolderName().compareTo(o2.getFolderName());
            }
        });
        Collections.reverse(mediaDataList);

        return mediaDataList;
    }

    public static List<MediaData> scanImagePdfs(String path) {

        ArrayList<MediaData> mediaDataList = new ArrayList<>();
        File directory = new File(path);
        File[] files = directory.listFiles();

        if (files != null) {
            for (File mediaFile : files) {
                if (mediaFile.getName().endsWith("_fromImg.pdf")) {

                    MediaData data = new MediaData();


                    data.setThumbnailPath(mediaFile.getAbsolutePath());
                    data.setCategory(mediaFile.getName().split("_")[0]);
                    data.setName(mediaFile.getName());
                    data.setFileSize(computeSize(mediaFile));
                    data.setDateModified(Long.toString(mediaFile.lastModified()));

                    if (!mediaDataList.contains(mediaFile)) {
                        mediaDataList.add(data);
                    }
                }
            }

        }

        Collections.sort(mediaDataList, new Comparator<MediaData>() {
            @Override
            public int compare(MediaData o1, MediaData o2) {
                return o1.getFolderName().compareTo(o2.getFolderName());
            }
        });
        Collections.reverse(mediaDataList);

        return mediaDataList;
    }

    public static List<MediaData> scanEncryptedPdfs(String path) {

        ArrayList<MediaData> mediaDataList = new ArrayList<>();
        File directory = new File(path);
        File[] files = directory.listFiles();

        if (files != null) {
            for (File mediaFile : files) {
                // The suffix has no underscore, so "a_encrypted.pdf" and "unencrypted.pdf" both
                // match. GalleryAdapter uses the same suffix test to choose between the password
                // actions.
                if (mediaFile.getName().endsWith("encrypted.pdf")) {

                    MediaData data = new MediaData();

                    data.setThumbnailPath(mediaFile.getAbsolutePath());
                    data.setName(mediaFile.getName());
                    data.setCategory(mediaFile.getName().split("_")[0]);
                    data.setFileSize(computeSize(mediaFile));
                    data.setDateModified(Long.toString(mediaFile.lastModified()));

                    if (!mediaDataList.contains(mediaFile)) {
                        mediaDataList.add(data);
                    }
                }
            }

        }

        Collections.sort(mediaDataList, new Comparator<MediaData>() {
            @Override
            public int compare(MediaData o1, MediaData o2) {
                return o1.getFolderName().compareTo(o2.getFolderName());
            }
        });
        Collections.reverse(mediaDataList);

        return mediaDataList;
    }

    public static List<MediaData> scanTextPdfs(String path) {

        ArrayList<MediaData> mediaDataList = new ArrayList<>();
        File directory = new File(path);
        File[] files = directory.listFiles();

        if (files != null) {
            for (File mediaFile : files) {
                if (mediaFile.getName().endsWith("_fromText.pdf")) {

                    MediaData data = new MediaData();

                    data.setThumbnailPath(mediaFile.getAbsolutePath());
                    data.setName(mediaFile.getName());
                    data.setCategory(mediaFile.getName().split("_")[0]);
                    data.setFileSize(computeSize(mediaFile));
                    data.setDateModified(Long.toString(mediaFile.lastModified()));

                    if (!mediaDataList.contains(mediaFile)) {
                        mediaDataList.add(data);
                    }
                }
            }

        }


        Collections.sort(mediaDataList, new Comparator<MediaData>() {
            @Override
            public int compare(MediaData o1, MediaData o2) {
                return o1.getFolderName().compareTo(o2.getFolderName());
            }
        });
        Collections.reverse(mediaDataList);

        return mediaDataList;
    }

    /**
     * Returns a regular file's length, or for a directory the recursive sum of the lengths of all
     * files beneath it. A directory that holds only empty subfolders, or cannot be listed, totals
     * 0, which is the value scanAllFiles checks. The recursion goes as deep as the folders are
     * nested.
     */
    public static long computeSize(File file) {
        long size = 0;

        if (file.isDirectory()) {

            File[] fileList = file.listFiles();

            // listFiles() is null for directories that cannot be read
            if (fileList != null) {
                for (File currentFile : fileList) {

                    size += computeSize(currentFile);
                }
            }

        } else {

            size = file.length();
        }

        return size;
    }
}
