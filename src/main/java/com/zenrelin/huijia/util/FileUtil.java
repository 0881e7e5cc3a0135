package com.zenrelin.huijia.util;

import java.io.File;

public class FileUtil {

    /**
     * Deletes the file, or the directory with everything in it. True when it is gone.
     */
    public static boolean deleteAllFile(File file) {
        // Children go first, because File.delete fails on a non-empty directory. Their results are
        // ignored; the final delete decides the return.
        if (file.isDirectory()) {
            // listFiles gives null on an I/O error, leaving the directory undeletable.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteAllFile(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * The directory part of a file path: ".../databases/hj.db" gives ".../databases".
     */
    public static String getFolderPath(String filePath) {
        // Null when the path has no directory part.
        return new File(filePath).getParent();
    }

    /**
     * Creates the missing parent directories of the file path. True when they exist afterwards.
     */
    public static boolean makeFolderPathSafe(String filePath) {
        File folder = new File(filePath).getParentFile();
        if (folder == null) {
            // A bare file name has no directory to create.
            return true;
        }
        // exists is checked first, because mkdirs returns false for a directory already present.
        return folder.exists() || folder.mkdirs();
    }
}
