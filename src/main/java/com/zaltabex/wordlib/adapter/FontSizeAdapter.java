/*
 * Lists every FontSize as its whole point value in a RecyclerView. The selected position shows
 * white text on blue and the others dark grey on transparent. A click reports position and size to
 * the listener without changing the highlight. The caller moves the highlight with
 * setSelectPosition, which rebinds all items.
 */
package com.zaltabex.wordlib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltabex.wordlib.FontConstant;
import com.zaltabex.wordlib.R;
import com.zaltabex.wordlib.interfaces.OnItemClickListener;

/**
 * 字号选择
 */
public class FontSizeAdapter extends RecyclerView.Adapter<FontSizeAdapter.FontSizeViewHolder> {
    private Context mContext;
    private FontConstant.FontSize[] fontSizes = FontConstant.FontSize.values();
    /**
     * fontSizes comes from values() in the same order, so an ordinal is a position. XiaoSi's
     * ordinal is 9.
     */
    private int selectPosition = FontConstant.FontSize.XiaoSi.ordinal();//默认12号
    private OnItemClickListener<FontConstant.FontSize> onItemClickListener;

    public FontSizeAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener<FontConstant.FontSize> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 设置选中的位置
     */
    public void setSelectPosition(int position) {
        // Not range-checked. Outside 0..15 no item is highlighted.
        this.selectPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public FontSizeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_font_size, parent, false);
        return new FontSizeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FontSizeViewHolder holder, int position) {
        final FontConstant.FontSize fontSize = fontSizes[position];
        // Shows whole points, so the 10.5 pt size appears as 11.
        holder.tvFontSize.setText(String.valueOf(fontSize.getPound()));
        if (position == selectPosition) {
            holder.tvFontSize.setTextColor(Color.parseColor("#ffffff"));
            holder.tvFontSize.setBackgroundColor(Color.parseColor("#1e88e5"));
        } else {
            holder.tvFontSize.setTextColor(Color.parseColor("#333333"));
            // Colours are reset explicitly on every bind, because a recycled view may still carry
            // the blue background and white text from an earlier selected bind.
            holder.tvFontSize.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                // Clicks are dropped while the position is NO_POSITION, and the listener, replaced
                // on every bind, gets the position read at click time.
                if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(adapterPosition, fontSizes[adapterPosition]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return fontSizes.length;
    }

    static class FontSizeViewHolder extends RecyclerView.ViewHolder {
        TextView tvFontSize;

        FontSizeViewHolder(View itemView) {
            super(itemView);
            tvFontSize = itemView.findViewById(R.id.tvFontSize);
        }
    }
}
