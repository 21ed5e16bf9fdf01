package com.gartadex.lib_base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences helpers: the preferences file is {@code name}, the entry is {@code key}.
 */
public class SPUtil {

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The stored value as a String, "" when absent. A stored Boolean reads as "1" / "0".
     */
    public static String getString(Context context, String name, String key) {
        // Reads the entry through getAll, so an entry of any stored type is returned without the
        // ClassCastException a typed getter would throw.
        Object value = prefs(context, name).getAll().get(key);
        if (value == null) {
            return "";
        }
        if (value instanceof Boolean) {
            // For example, a stored true reads as "1".
            return ((Boolean) value) ? "1" : "0";
        }
        return String.valueOf(value);
    }

    /**
     * Stores a value: null removes the key, a Boolean is stored as a boolean,
     * anything else as its String.
     */
    public static void save(Context context, String name, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context, name).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // commit writes to disk before it returns, so it blocks the calling thread until the write
        // is done.
        editor.commit();
    }

    /**
     * A stored Boolean as is; a stored String "1"/"true" is true and "0"/"false" is false;
     * anything else (or nothing) gives def.
     */
    public static boolean getBoolean(Context context, String name, String key, boolean def) {
        Object value = prefs(context, name).getAll().get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            // Trimmed, so " true " and "1 " still count.
            String s = ((String) value).trim();
            if ("1".equals(s) || "true".equalsIgnoreCase(s)) {
                return true;
            }
            if ("0".equals(s) || "false".equalsIgnoreCase(s)) {
                return false;
            }
        }
        return def;
    }
}
