package com.gartadex.word.utils;

import android.content.Context;

import java.io.File;

public class CacheUtils {

    /** Deletes everything inside the app's internal cache directory. */
    public static void cleanInternalCache(Context context) {
        File[] files = context.getCacheDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteAll(file);
        }
    }

    private static void deleteAll(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteAll(child);
                }
            }
        }
        file.delete();
    }
}
