package com.gartadex.word.utils;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

public class FileUtils {

    /**
     * The names (with extension, without the directory) of the .doc/.docx files in dir,
     * sorted by name; empty when dir cannot be read.
     */
    public static Vector<String> getFileData(String dir) {
        Vector<String> names = new Vector<>();
        if (dir == null) {
            return names;
        }
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return names;
        }
        Arrays.sort(files);
        for (File file : files) {
            String lower = file.getName().toLowerCase();
            if (file.isFile() && (lower.endsWith(".docx") || lower.endsWith(".doc"))) {
                names.add(file.getName());
            }
        }
        return names;
    }
}
