/*
 * A base RecyclerView adapter that shows items from a list it holds by reference, without copying
 * it. Subclasses map a view type to a layout id and bind one item. This class inflates that
 * layout, wraps it in a RecyclerViewHolder, and sets one click listener per created view that
 * reports the holder's current position to the registered OnItemClickListener.
 */
package com.gartadex.word.utils.baserecycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * An adapter over the caller's own list: the caller changes the list and calls
 * notifyDataSetChanged(). Subclasses give the item layout and bind one item.
 * (No member is named mContext: anonymous subclasses use their outer class's one.)
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * May be null. In that case getItemCount reports 0, so onBindViewHolder is never asked for a
     * position.
     */
    private final List<T> adapterItems;
    private OnItemClickListener itemClickListener;

    public RecyclerAdapter(List<T> list) {
        this.adapterItems = list;
    }

    protected abstract int getLayoutIdType(int viewType);

    protected abstract void bindData(RecyclerViewHolder holder, T data, int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutIdType(viewType), parent, false);
        final RecyclerViewHolder holder = new RecyclerViewHolder(itemView);
        // The listener is set once per created view, not on every bind. It reads the position at
        // click time, so it stays right after the holder is recycled for another item.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getBindingAdapterPosition();
                // NO_POSITION is returned while the item is being removed or before a pending
                // change is laid out. Clicks in that window are dropped.
                if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // The position is valid only for this bind, since later inserts or removes shift items.
        // Clicks get their position from the listener set at creation instead.
        bindData(holder, adapterItems.get(position), position);
    }

    @Override
    public int getItemCount() {
        return adapterItems == null ? 0 : adapterItems.size();
    }

    /**
     * Receives the clicked item view and its adapter position as read at click time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
