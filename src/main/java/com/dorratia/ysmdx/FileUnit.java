package com.dorratia.ysmdx;

import java.io.File;

public class FileUnit {

    /**
     * Deletes the file at path, or the folder with everything below it. A missing path is left as
     * it is.
     */
    public static void deleteFile(String path) {
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
