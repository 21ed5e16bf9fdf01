/*
 * Pages a ViewPager through a caller-supplied list of ready-made views, one view per page, adding
 * each view to the container when its page is created and removing it when destroyed.
 */
package com.gartadex.word.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

public class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    private Context context;//上下文
    private List<View> viewList;//装载View的集合

    public PagerAdapter(Context context, List<View> viewList) {
        this.context = context;
        this.viewList = viewList;
    }


    @Override
    public int getCount() {
        // The page count follows the list size, so an empty list gives no pages.
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This identity check works because instantiateItem returns the page's View itself as its
        // key object.
        return view == object;
    }

    @NonNull
    @Override
    //初始化item布局
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    /* 销毁预加载以外的item */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view to remove is looked up by position, so the list must not be reordered while
        // pages are live.
        container.removeView(viewList.get(position));
    }
}
