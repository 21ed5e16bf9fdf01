// Stand-in for XBanner (com.xhb:xbanner, not served): only the members this app calls; a plain pager, no auto-play.
package com.stx.xhb.androidx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.androidx.entity.BaseBannerInfo;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends FrameLayout {

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    private final ViewPager pager;
    private final List<Object> models = new ArrayList<>();
    private final List<View> itemViews = new ArrayList<>();
    private XBannerAdapter bannerAdapter;
    private OnItemClickListener itemClickListener;

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** One view of {@code layoutResId} per entry, shown in order in the pager. */
    public void setBannerData(@LayoutRes int layoutResId, List<? extends BaseBannerInfo> data) {
        models.clear();
        itemViews.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                final int position = i;
                final Object model = data.get(i);
                final View view = inflater.inflate(layoutResId, pager, false);
                view.setOnClickListener(v -> {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(XBanner.this, model, v, position);
                    }
                });
                models.add(model);
                itemViews.add(view);
            }
        }
        fillItems();
        pager.setAdapter(new BannerPagerAdapter());
    }

    /** Fills every item view through the adapter now and whenever data is set later. */
    public void loadImage(XBannerAdapter adapter) {
        bannerAdapter = adapter;
        fillItems();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private void fillItems() {
        if (bannerAdapter == null) {
            return;
        }
        for (int i = 0; i < itemViews.size(); i++) {
            bannerAdapter.loadBanner(this, models.get(i), itemViews.get(i), i);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return itemViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = itemViews.get(position);
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
