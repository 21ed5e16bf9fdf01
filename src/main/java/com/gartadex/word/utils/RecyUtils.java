package com.gartadex.word.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyUtils {

    /** A vertical list. */
    public static void setRyLayoutManagerVer(RecyclerView recyclerView, Context context) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
    }

    /** A horizontal list. */
    public static void setRyLayoutManagerHor(RecyclerView recyclerView, Context context) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
    }

    /** A grid of spanCount columns. */
    public static void setRyLaSpanCount(RecyclerView recyclerView, Context context, int spanCount) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
    }
}
