package com.gartadex.word.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartadex.word.R;

public class Tab4Fragment_ViewBinding implements Unbinder {
  private Tab4Fragment target;

  private View feedbackClickView;

  private View clearClickView;

  private View privacyrightsClickView;

  private View aboutUsClickView;

  private View editClickView;

  private View encourageClickView;

  private View vipClickView;

  private View outClickView;

  private View accountTransferClickView;

  public Tab4Fragment_ViewBinding(final Tab4Fragment target, View source) {
    this.target = target;

    View view;
    target.mineHeadImg = Utils.findRequiredViewAsType(source, R.id.mine_head_img, "field 'mineHeadImg'", ImageView.class);
    target.mineNameTv = Utils.findRequiredViewAsType(source, R.id.mine_name_tv, "field 'mineNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vip_click, "field 'vipClick' and method 'onViewClicked'");
    target.vipClick = Utils.castView(view, R.id.vip_click, "field 'vipClick'", LinearLayout.class);
    vipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.out_click, "field 'outClick' and method 'onViewClicked'");
    target.outClick = Utils.castView(view, R.id.out_click, "field 'outClick'", Button.class);
    outClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.views = Utils.findRequiredView(source, R.id.views, "field 'views'");
    view = Utils.findRequiredView(source, R.id.feedback_click, "method 'onViewClicked'");
    feedbackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_click, "method 'onViewClicked'");
    clearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacyrights_click, "method 'onViewClicked'");
    privacyrightsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us_click, "method 'onViewClicked'");
    aboutUsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_click, "method 'onViewClicked'");
    editClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.encourage_click, "method 'onViewClicked'");
    encourageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_transfer_click, "method 'onViewClicked'");
    accountTransferClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Tab4Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mineHeadImg = null;
    target.mineNameTv = null;
    target.vipClick = null;
    target.outClick = null;
    target.views = null;

    feedbackClickView.setOnClickListener(null);
    feedbackClickView = null;
    clearClickView.setOnClickListener(null);
    clearClickView = null;
    privacyrightsClickView.setOnClickListener(null);
    privacyrightsClickView = null;
    aboutUsClickView.setOnClickListener(null);
    aboutUsClickView = null;
    editClickView.setOnClickListener(null);
    editClickView = null;
    encourageClickView.setOnClickListener(null);
    encourageClickView = null;
    vipClickView.setOnClickListener(null);
    vipClickView = null;
    outClickView.setOnClickListener(null);
    outClickView = null;
    accountTransferClickView.setOnClickListener(null);
    accountTransferClickView = null;
  }
}
