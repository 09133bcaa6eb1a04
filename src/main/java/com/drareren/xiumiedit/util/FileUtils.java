package com.drareren.xiumiedit.util;

import java.io.File;
import java.util.Locale;

public class FileUtils {

    /** The file's size in bytes; 0 when it does not exist. */
    public static long getFileSize(File file) {
        return file.isFile() ? file.length() : 0;
    }

    /** Bytes as text: "512 B", "1.5 KB", "2.0 MB" or "1.2 GB". */
    public static String convertFileSize(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        if (size >= gb) {
            return String.format(Locale.US, "%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            return String.format(Locale.US, "%.1f MB", (float) size / mb);
        } else if (size >= kb) {
            return String.format(Locale.US, "%.1f KB", (float) size / kb);
        }
        return size + " B";
    }
}
