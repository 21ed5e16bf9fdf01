/*
 * Builds a home tab that pages through three child fragments in a ViewPager2 and labels them with
 * a TabLayout; the header image opens the document screen. created calls initView, which fills
 * baseFragments, installs an adapter that serves those stored instances, and then attaches a
 * TabLayoutMediator that takes each tab label from a fixed array by position.
 */
package com.gartadex.word.fragments;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.gartadex.word.R;
import com.gartadex.word.activity.DocumentActivity;
import com.gartadex.word.net.Api;

import java.util.ArrayList;

public class Tab1Fragment extends BaseFragment {

    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager2 viewPager2;
    /**
     * Holds the child pages in tab order. The adapter and the title array both index by the same
     * position, so the three titles must stay in step with this list.
     */
    private ArrayList<BaseFragment> baseFragments = new ArrayList<>();

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public void created(View root) {
        initView();
    }

    private void initView() {
        baseFragments.add(new HomeItem1Fragment());
        baseFragments.add(new HomeItem2Fragment());
        baseFragments.add(new HomeItem3Fragment());
        // createFragment returns the stored instance rather than building a new one, and
        // getItemCount follows the list size, so adding a page to the list adds a tab.
        viewPager2.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                return baseFragments.get(position);
            }

            @Override
            public int getItemCount() {
                return baseFragments.size();
            }
        });
        final String[] tabTitles = new String[]{"办公必备", "速成达人", "新手避坑"};
        // The mediator reads the adapter when it is attached, so the adapter must already be set.
        // Attaching creates one tab per page.
        new TabLayoutMediator(tablayout, viewPager2, (tab, position) -> tab.setText(tabTitles[position])).attach();
    }

    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_tab1_layout;
    }

    @Override
    public View getTitleView() {
        return null;
    }

    @OnClick(R.id.top_img_click)
    public void onViewClicked() {
        DocumentActivity.startActivity(mContext);
    }
}
