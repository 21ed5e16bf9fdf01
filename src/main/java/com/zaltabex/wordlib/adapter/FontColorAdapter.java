/*
 * Shows every FontColor as a round swatch in a RecyclerView. The selected position gets a thick
 * blue ring and the others a thin grey one. A click does not move the selection: it only reports
 * the clicked position and colour to the listener. The caller calls setSelectedPosition to move
 * the highlight, which rebinds all items.
 */
package com.zaltabex.wordlib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.zaltabex.wordlib.FontConstant;
import com.zaltabex.wordlib.R;
import com.zaltabex.wordlib.interfaces.OnItemClickListener;

/**
 * 字体颜色选择
 */
public class FontColorAdapter extends RecyclerView.Adapter<FontColorAdapter.FontColorViewHolder> {
    private Context mContext;
    /**
     * Built from values(), so it follows enum declaration order and a position equals a FontColor
     * ordinal.
     */
    private FontConstant.FontColor[] fontColors = FontConstant.FontColor.values();
    private int selectedPosition = 0;//默认黑色
    private OnItemClickListener<FontConstant.FontColor> onItemClickListener;

    public FontColorAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener<FontConstant.FontColor> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 设置选中的位置
     */
    public void setSelectedPosition(int position) {
        // Not range-checked. A value outside 0..8 leaves no swatch highlighted, and
        // notifyDataSetChanged rebinds all nine.
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public FontColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's, so that
        // context's theme applies.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_font_color, parent, false);
        return new FontColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FontColorViewHolder holder, int position) {
        final FontConstant.FontColor fontColor = fontColors[position];
        // A fresh drawable on each bind gives each swatch its own fill and stroke.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor(fontColor.getColor()));
        if (position == selectedPosition) {//选中的颜色加边框
            // ConvertUtils.dp2px converts dp for the current screen density. For example, 3 dp at
            // density 2 is 6 px.
            drawable.setStroke(ConvertUtils.dp2px(3), Color.parseColor("#1e88e5"));
        } else {
            drawable.setStroke(ConvertUtils.dp2px(1), Color.parseColor("#cccccc"));
        }
        holder.viewFontColor.setBackground(drawable);
        // The listener is replaced on every bind. It reads the position at click time, not the
        // bound position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                // getAdapterPosition returns NO_POSITION while changes are pending, and such
                // clicks are dropped.
                if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(adapterPosition, fontColors[adapterPosition]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return fontColors.length;
    }

    static class FontColorViewHolder extends RecyclerView.ViewHolder {
        View viewFontColor;

        FontColorViewHolder(View itemView) {
            super(itemView);
            viewFontColor = itemView.findViewById(R.id.viewFontColor);
        }
    }
}
