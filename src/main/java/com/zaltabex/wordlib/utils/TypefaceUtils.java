/*
 * Loads the serif font asset once and caches it in a static field.
 */
package com.zaltabex.wordlib.utils;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceUtils {
    public static Typeface songTiTypeface;

    public static Typeface getSongTiTypeface(Context context) {
        // The context is used only on the first call, when the cache is still empty.
        if (songTiTypeface==null){
            songTiTypeface = Typeface.createFromAsset(context.getAssets(), "SourceHanSerifSC-Light.otf");
        }
        return songTiTypeface;
    }
}
