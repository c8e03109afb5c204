/*
 * Walks the app's internal and external cache directories recursively. size sums file lengths for
 * getTotalCacheSize, and deleteContents removes everything below a directory while keeping the
 * directory itself. Both treat a null directory, which getExternalCacheDir can return, as empty.
 */
package com.ixtazo.gdshopping.gdshoping.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders (internal and external).
 */
public class DataCleanManager {

    /** E.g. "0K", "35.2KB", "1.2MB". */
    public static String getTotalCacheSize(Context context) {
        long bytes = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        // Less than 1024 bytes reports "0K" rather than a fraction of a kilobyte.
        if (bytes < 1024) {
            return "0K";
        }
        double value = bytes / 1024.0;
        String unit = "KB";
        // Each step divides by 1024 once: 5,242,880 bytes gives 5120.0 KB, then 5.0 MB, formatted
        // as "5.0MB".
        if (value >= 1024) {
            value /= 1024;
            unit = "MB";
        }
        if (value >= 1024) {
            value /= 1024;
            unit = "GB";
        }
        return String.format(Locale.US, "%.1f%s", value, unit);
    }

    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long size(File file) {
        if (file == null) {
            return 0;
        }
        // listFiles returns null for a plain file or an unreadable directory, which ends the
        // recursion with that entry's own length.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long total = 0;
        for (File child : children) {
            total += size(child);
        }
        return total;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first because File.delete fails on a non-empty directory.
            deleteContents(child);
            child.delete();
        }
    }
}
