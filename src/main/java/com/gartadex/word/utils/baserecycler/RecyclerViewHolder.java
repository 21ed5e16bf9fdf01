/*
 * Holds one item view and caches child lookups by id in a SparseArray, so a recycled holder that
 * is bound again skips the view search. setText goes through that cache to fill a TextView.
 */
package com.gartadex.word.utils.baserecycler;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /** The view with this id inside the item, looked up once and then cached. */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // A missing id is not cached, so each later call searches again and returns null
            // again.
            if (view != null) {
                views.put(id, view);
            }
        }
        // The cast is unchecked. Asking for the wrong view type fails with ClassCastException at
        // the caller's assignment, not here.
        return (T) view;
    }

    public void setText(int id, String text) {
        TextView textView = findViewById(id);
        // Throws NullPointerException if the id is not in the item.
        textView.setText(text);
    }
}
