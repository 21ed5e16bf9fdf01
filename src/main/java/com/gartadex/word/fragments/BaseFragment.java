package com.gartadex.word.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.gartadex.word.net.Api;

import butterknife.ButterKnife;

/**
 * 所有 Fragment 的基类
 */
public abstract class BaseFragment extends Fragment {
    public Context mContext;
    public Api api;

    public abstract int getLayoutId();

    public abstract Api onApiCreate();

    public void viewCreated(View view, Bundle savedInstanceState) {
    }

    public void created(View rootView) {
    }

    public void loadData() {
    }

    public View getTitleView() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = requireContext();
        api = onApiCreate();
        ButterKnife.bind(this, view);
        viewCreated(view, savedInstanceState);
        created(view);
        loadData();
    }
}
