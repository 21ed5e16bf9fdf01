package com.gartadex.word.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WpsUtils {

    private static final String TAG = "WpsUtils";

    /**
     * Copies the template assets/assetName to destPath, making its parent directories.
     * The name may come with or without ".docx". A file already at destPath (the user's
     * own copy, possibly edited) is kept as it is. A missing asset is logged.
     */
    public static void save(Context context, String destPath, String assetName) {
        File dest = new File(destPath);
        // An empty file counts as absent and is written over, so a copy left at zero bytes gets
        // another try.
        if (dest.isFile() && dest.length() > 0) {
            return;
        }
        InputStream in = openAsset(context, assetName);
        if (in == null) {
            Log.w(TAG, "no asset " + assetName);
            return;
        }
        // parent is null for a bare file name. If mkdirs fails, the FileOutputStream below throws,
        // and the copy is logged and deleted.
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        boolean copied = false;
        try {
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            copied = true;
        } catch (IOException e) {
            Log.e(TAG, "cannot copy " + assetName + " to " + destPath, e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            // A partly written file is removed. Otherwise its non-zero length would make the next
            // save keep it as the user's copy.
            if (!copied) {
                dest.delete();
            }
        }
    }

    private static InputStream openAsset(Context context, String assetName) {
        // The name as given is tried first, then the other form: "a.docx" falls back to "a", and
        // "a" to "a.docx".
        String other = assetName.endsWith(".docx")
                ? assetName.substring(0, assetName.length() - ".docx".length())
                : assetName + ".docx";
        for (String name : new String[]{assetName, other}) {
            try {
                return context.getAssets().open(name);
            } catch (IOException ignored) {
            }
        }
        return null;
    }
}
